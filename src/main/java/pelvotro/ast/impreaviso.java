/*
 * Builds and runs a settings screen for the printer used for notices, as its subtitle says: a
 * Yes/No switch, six label-and-field rows and a drop-down list of devices. The chosen setting is
 * saved to a text file in the internal folder. The lifecycle methods create processBA once per
 * process and wait in WaitForLayout until the layout has a size. afterFirstLayout then runs the
 * globals and activity_create steps, which build the rows through _rellenapanel and load the saved
 * file through _leo. Tapping the device label runs _revisaimusb, which gathers /dev/ttyS ports,
 * USB printer or communication devices (with per-device permission rounds driven by a one-second
 * timer) and Bluetooth devices through the ResumableSub_saca_BlueT state machine; _spiti_itemclick
 * copies the picked entry into the fields, and the accept menu item writes the file and exits. The
 * static methods share state through mostCurrent and the static fields, so they assume a current
 * instance whose views already exist.
 */
package pelvotro.ast;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.UsbSerial;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * One instance at a time is current, reached by the static event methods through mostCurrent,
 * while the device lists, USB slot arrays and file location live in static fields that outlive a
 * single instance.
 */
public class impreaviso extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume, cleared in onPause unless dontPause is set; every static
	 * method below dereferences it, so they only work while an instance is current.
	 */
	public static impreaviso mostCurrent;
	/**
	 * Reset to false in each onCreate and set by WaitForLayout once the layout has a width, so
	 * afterFirstLayout runs once per created instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised in the process, and that value is
	 * what the create event receives as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; onCreate finishes it if a
     * different instance is created, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises the pause event but neither marks the process as paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    /**
     * Becomes true only after _sacapermisos finds every USB device already permitted; while false,
     * _revisaimusb runs a permission round instead of listing devices. _globals resets it on each
     * create.
     */
    public static boolean _pedidopermisos = false;
/**
 * Folder and file name of the saved printer setting, filled in _activity_create and used by both
 * _leo and _guardarimpresora.
 */
public static String _carpeta = "";
public static String _fileimp = "";
/**
 * These five arrays run in parallel over 11 slots: slot k describes the k-th accepted USB device,
 * which sits at spinner position k+1, and _xnumeusb keeps the 1-based device number used with
 * usb1.
 */
public static float[] _xprodid = null;
public static float[] _xvendid = null;
public static String[] _xmanuusb = null;
public static String[] _xseriusb = null;
public static int[] _xnumeusb = null;
/**
 * Only slot 0 of these three arrays is written: the serial text, vendor id and product id of the
 * device the user picked.
 */
public static String[] _nuseriusb = null;
public static int[] _nuvendusb = null;
public static int[] _nuprodusb = null;
/**
 * Parallel lists: _lisblue2 holds the names shown in the spinner and matched against field 1, and
 * the entry of _lisblue1 at the same index is copied into field 2 as the MAC address.
 */
public static List _lisblue1 = null;
public static List _lisblue2 = null;
/**
 * Armed with a one-second interval by _sacapermisos while a USB permission request is pending; its
 * tick re-enters _revisaimusb.
 */
public static Timer _seguirpidiendo = null;
/**
 * Count of /dev/ttyS entries found by _saca_ttys; _spiti_itemclick subtracts it from the spinner
 * size to bound the positions treated as USB devices.
 */
public static int _totttys = 0;
public anywheresoftware.b4a.objects.collections.List _listtys = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public static UsbSerial _usb1 = null;
public anywheresoftware.b4a.objects.StdActionBar _toolbar = null;
/**
 * Ten slots are allocated for each row array, but only indices 0 to 6 are laid out and read; the
 * index of a row is the same in _lbl, _edi and _contadores.
 */
public anywheresoftware.b4a.objects.LabelWrapper[] _lbl = null;
public anywheresoftware.b4a.objects.EditTextWrapper[] _edi = null;
public pelvotro.ast.switchview[] _swi = null;
public pelvotro.ast.slspinner _spiti = null;
public njdude.charcounter.sample.charcounter[] _contadores = null;
/**
 * Label drawn over row 1's label; tapping it raises the Dispo click that starts the device scan.
 */
public anywheresoftware.b4a.objects.LabelWrapper _dispo = null;
public anywheresoftware.b4a.objects.IME _ime1 = null;
public b4a.example.dateutils _dateutils = null;
public pelvotro.ast.main _main = null;
public pelvotro.ast.registro _registro = null;
public pelvotro.ast.usbdetails _usbdetails = null;
public pelvotro.ast.imprimir _imprimir = null;
public pelvotro.ast.serverservice _serverservice = null;
public pelvotro.ast.ciflet _ciflet = null;
public pelvotro.ast.dbutils _dbutils = null;
public pelvotro.ast.im _im = null;
public pelvotro.ast.s _s = null;
public pelvotro.ast.starter _starter = null;

/**
 * Passed as the event target class when the switch and the spinner are initialized.
 */
public static Class<?> getObject() {
		return impreaviso.class;
	}
	/**
	 * Cached results of the subExists lookups; null until the first key event, then fixed for the
	 * life of the instance.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {  
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// On API 18 and later Back is reported as consumed at once and the keypress
				// handling runs later from the posted Runnable, so the outcome, such as finish(),
				// happens outside this callback.
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Turns the Boolean returned by raiseEvent2 into a key decision: null or true means handled,
	 * false on Back finishes the activity, and false on any other key lets onKeyDown fall through
	 * to the superclass.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
	            return true;
	        }
			else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
	/**
	 * Same pattern as onKeyDown, without deferral: a null or true result from activity_keyup
	 * consumes the key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return the newest one rather
		// than the intent that created the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }
    /**
     * Ignores pauses of an instance that never finished its layout step (_activity still null) or
     * that is no longer mostCurrent. The pause event gets isFinishing as its argument and is
     * raised before mostCurrent is cleared, so handlers still see this instance.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (impreaviso) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (impreaviso) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered weakly, so that the next onCreate can
        // finish it if a different instance shows up.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * On the very first resume activityBA is still null, and afterFirstLayout raises
     * activity_resume itself; later resumes are posted so they run after this callback returns.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * When the posted message finally runs, it checks that the instance it was made for is still
     * mostCurrent; a pause or a newer instance in between makes it return without raising the
     * resume event.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			impreaviso current = mostCurrent;
			if (current == null || current != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (impreaviso) Resume **");
            if (current == mostCurrent)
                processBA.raiseEvent(current._activity, "activity_resume", (Object[])null);			
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    /**
     * Raises one activity_permissionresult per permission with its name and a granted flag, in
     * that order; ResumableSub_saca_BlueT reads result[0] as the String and result[1] as the
     * Boolean, so the array order must stay as built here.
     */
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
        }
        
    }

/**
 * Items are kept in the order they are added, which is the order onCreateOptionsMenu puts them
 * into the menu.
 */
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
	/**
	 * Enables the action bar home button by reflection only when a home-click sub exists, lets the
	 * hook short-circuit, and returns false when no items were added so that no menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            // setShowAsAction is called by reflection and only from API 11; a failure there is
            // printed and the item stays in the overflow menu.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Every click passes the item title and the lowercase event name plus "_click"; both
			// items added in _activity_create use "Menu", so they end in _menu_click, which tells
			// them apart by comparing Sender with the titles.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 /**
  * Only the home button is handled here; it raises activity_actionbarhomeclick and reports the
  * selection as consumed.
  */
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
 @Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}

   /**
    * The first create in a process builds processBA and stores the display density; a later create
    * instead finishes any remembered previous instance. The process counts as paused until
    * afterFirstLayout clears the flag.
    */
   public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mostCurrent = this;
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "pelvotro.ast", "pelvotro.ast.impreaviso");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			// The previous instance is finished only when it is still alive and is not this same
			// object.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (impreaviso).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (fullScreen) {
        	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // The shared activityBA reference is cleared here and only set again in afterFirstLayout,
        // once this instance has its own activityBA.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is scheduled 5 ms later only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the root layout has a non-zero width, then pins its size and runs
	 * afterFirstLayout on the current instance; it stops quietly if the flag is already set or no
	 * instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured size into the layout params so later views are placed against
			// fixed dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * The order matters: activityBA and _activity must exist before process globals, the globals
	 * step and activity_create run, because _globals creates the view wrappers that
	 * _activity_create initializes. The resume event follows the create event.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pelvotro.ast", "pelvotro.ast.impreaviso");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarting the view id counter gives each new instance's views the same id sequence.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "pelvotro.ast.impreaviso", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Runs before the globals and create events, so _activity_create can read the main
        // module's colours and sizes.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (impreaviso) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have finished or replaced this instance, so the resume step only
		// runs if it is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (impreaviso) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Asks Android to rebuild the options menu so the items added during activity_create
        // appear.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }

/**
 * Invokes the static initializeProcessGlobals of the package's main class by reflection; a missing
 * class or method, or anything the call throws, comes out as a RuntimeException wrapping the
 * cause.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    
    }
/**
 * Sets the file location, styles the screen, builds the rows through _rellenapanel (which also
 * loads the saved file) and adds the two action bar items, both sending the "Menu" event.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.object.XmlLayoutBuilder _xml = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _b = null;
_xml = new anywheresoftware.b4a.object.XmlLayoutBuilder();
_b = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
// The keyboard helper must be ready before any Back key or menu press, since both hide the
// keyboard.
mostCurrent._ime1.Initialize("IME1");
_carpeta = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_fileimp = "xConfig.im6";
mostCurrent._activity.setColor(mostCurrent._main._colorbac);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Impresora"));
mostCurrent._toolbar.Initialize("ToolBar",mostCurrent.activityBA);
mostCurrent._toolbar.setNavigationMode(mostCurrent._toolbar.NAVIGATION_MODE_STANDARD);
mostCurrent._toolbar.setSubtitle(BA.ObjectToCharSequence("para avisos de platos elaborados"));
mostCurrent._dispo.Initialize(mostCurrent.activityBA,"Dispo");
mostCurrent._dispo.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._dispo.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._dispo.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._dispo.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio2));
mostCurrent._dispo.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The device label is placed at 40% of the width and 2% of the height, 30% wide and 8% tall;
// _rellenapanel later moves it onto row 1's label.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._dispo.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
// Kept hidden while _rellenapanel lays out the rows and reads the file, and shown again once that
// is done.
mostCurrent._dispo.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._dispo.setText(BA.ObjectToCharSequence("Dispositivo"));
_rellenapanel();
mostCurrent._dispo.setVisible(anywheresoftware.b4a.keywords.Common.True);
_b = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_check_white_24dp")));
// Both items use the "Menu" event name with a drawable from the app's resources; their titles are
// what _menu_click switches on.
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Aceptar"),"Menu",_b.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
_b = (anywheresoftware.b4a.objects.drawable.BitmapDrawable) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.BitmapDrawable(), (android.graphics.drawable.BitmapDrawable)(_xml.GetDrawable("ic_exit_to_app_white_24dp")));
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Finalizar"),"Menu",_b.getBitmap(),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * On Back, hides the keyboard and finishes the activity. It returns True for every key code, so no
 * key reaches the default handling through this path. _menu_click also calls it for the Finalizar
 * item.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Runs when the Bluetooth search ends or fails to start. An empty _lisblue1 gives a toast;
 * otherwise the names in _lisblue2 are appended. In both cases the list is opened over field 1 and
 * field 1 is hidden until an item is picked or the list is dismissed.
 */
public static String  _discoverfinished() throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_lisblue1.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No dispone de dispositivos BlueTooth "),anywheresoftware.b4a.keywords.Common.True);
 }else {
mostCurrent._spiti._addall(_lisblue2);
 };
mostCurrent._spiti._setleft(mostCurrent._edi[(int) (1)].getLeft());
mostCurrent._spiti._settop(mostCurrent._edi[(int) (1)].getTop());
mostCurrent._spiti._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiti._togglelist();
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Scanning only starts while the enable switch is on; passing False skips the confirmation
 * question, so _revisaimusb goes straight to the full USB and Bluetooth scan.
 */
public static String  _dispo_click() throws Exception{
if (mostCurrent._swi[(int) (0)]._getchecked()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";
 };
_revisaimusb(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _edi_textchanged(String _old,String _new) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _ed = null;
int _posic = 0;
_ed = new anywheresoftware.b4a.objects.EditTextWrapper();
_ed = (anywheresoftware.b4a.objects.EditTextWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_ed, anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
// The tag is the row index stored by _preparalabel, so a change in row 3's field updates
// _contadores[3].
_posic = (int)(BA.ObjectToNumber(_ed.getTag()));
// Only rows 2 to 6 have counters (see _rellenapanel), so changes in rows 0 and 1 are ignored.
if (_posic==2 || _posic==3 || _posic==4 || _posic==5 || _posic==6) { 
mostCurrent._contadores[_posic]._update(_old,_new);
 };
return "";
}
/**
 * Creates fresh wrappers for every row slot and resets the USB slot arrays and the permission
 * flag. It runs before _activity_create, which is why the folder and file name are cleared here
 * and only set there.
 */
public static String  _globals() throws Exception{
mostCurrent._toolbar = new anywheresoftware.b4a.objects.StdActionBar();
mostCurrent._lbl = new anywheresoftware.b4a.objects.LabelWrapper[(int) (10)];
{
int d0 = mostCurrent._lbl.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._lbl[i0] = new anywheresoftware.b4a.objects.LabelWrapper();
}
}
mostCurrent._edi = new anywheresoftware.b4a.objects.EditTextWrapper[(int) (10)];
{
int d0 = mostCurrent._edi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._edi[i0] = new anywheresoftware.b4a.objects.EditTextWrapper();
}
}
mostCurrent._swi = new pelvotro.ast.switchview[(int) (10)];
{
int d0 = mostCurrent._swi.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._swi[i0] = new pelvotro.ast.switchview();
}
}
mostCurrent._spiti = new pelvotro.ast.slspinner();
mostCurrent._contadores = new njdude.charcounter.sample.charcounter[(int) (10)];
{
int d0 = mostCurrent._contadores.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._contadores[i0] = new njdude.charcounter.sample.charcounter();
}
}
mostCurrent._dispo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._ime1 = new anywheresoftware.b4a.objects.IME();
_carpeta = "";
_fileimp = "";
// The USB arrays have 11 slots, matching the 0 to 10 reset loop in _revisaimusb, although at most
// 10 devices are ever stored.
_xprodid = new float[(int) (11)];
_xvendid = new float[(int) (11)];
_xmanuusb = new String[(int) (11)];
java.util.Arrays.fill(_xmanuusb,"");
_xseriusb = new String[(int) (11)];
java.util.Arrays.fill(_xseriusb,"");
_xnumeusb = new int[(int) (11)];
_pedidopermisos = anywheresoftware.b4a.keywords.Common.False;
_nuseriusb = new String[(int) (3)];
java.util.Arrays.fill(_nuseriusb,"");
_nuvendusb = new int[(int) (3)];
_nuprodusb = new int[(int) (3)];
_totttys = (int) (0);
mostCurrent._listtys = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Writes the setting in the format _leo reads: a first line "0" when the switch is off, otherwise
 * "1" followed by the text of fields 1 to 6, one per line. Then it tells the user and exits the
 * application.
 */
public static String  _guardarimpresora() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _nw = null;
int _n = 0;
_nw = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
// Append is False, so the previous file is replaced rather than extended.
_nw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_carpeta,_fileimp,anywheresoftware.b4a.keywords.Common.False).getObject()));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Cambio guardado..."),anywheresoftware.b4a.keywords.Common.True);
if (mostCurrent._swi[(int) (0)]._getchecked()==anywheresoftware.b4a.keywords.Common.False) { 
_nw.WriteLine("0");
 }else {
_nw.WriteLine("1");
{
final int step17 = 1;
final int limit17 = 6;
_n = (int) (1) ;
// Fields are written in order 1 to 6, and _leo restores them in the same order, so both loops must
// stay aligned.
for (;_n <= limit17 ;_n = _n + step17 ) {
_nw.WriteLine(mostCurrent._edi[_n].getText());
 }
};
 };
_nw.Close();
// The message says the program will restart to finish the change, and the process is ended right
// after the dialog.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Para completar la configuración se reiniciará "+mostCurrent._main._nprogram),BA.ObjectToCharSequence("ATENCION"),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
/**
 * Restores the screen from the saved file and picks the row 2 label from the kind of device stored
 * in field 1. A missing file leaves the switch off.
 */
public static String  _leo() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _nr = null;
String _sd = "";
int _i = 0;
_nr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_carpeta,_fileimp)) { 
_nr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_carpeta,_fileimp).getObject()));
_sd = _nr.ReadLine();
// When _s._val gives 0 for the first line, the switch goes off and the remaining lines are not
// read; otherwise the next six lines go into fields 1 to 6.
if (mostCurrent._s._val(mostCurrent.activityBA,_sd)==0) { 
mostCurrent._swi[(int) (0)]._setchecked(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._swi[(int) (0)]._setchecked(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(_nr.ReadLine()));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(_nr.ReadLine()));
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(_nr.ReadLine()));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(_nr.ReadLine()));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(_nr.ReadLine()));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence(_nr.ReadLine()));
 };
_nr.Close();
 }else {
mostCurrent._swi[(int) (0)]._setchecked(anywheresoftware.b4a.keywords.Common.False);
 };
// With the switch off, rows 0 to 6 are blanked. Otherwise a field 1 containing "." with a field 2
// lacking ":" counts as a network entry, so field 1 is unlocked and row 2 is labelled Puerto; a
// field 1 containing "Bt:" stays locked with the MacAddress label. Any other value, such as a USB
// name, keeps the MacAddress label set by _rellenapanel.
if (mostCurrent._swi[(int) (0)]._getchecked()==anywheresoftware.b4a.keywords.Common.False) { 
{
final int step11 = 1;
final int limit11 = (int) (6);
_i = (int) (0) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
mostCurrent._edi[_i].setText(BA.ObjectToCharSequence(""));
 }
};
 }else if(mostCurrent._edi[(int) (1)].getText().indexOf(".")!=-1 && mostCurrent._edi[(int) (2)].getText().indexOf(":")==-1) { 
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._lbl[(int) (2)].setText(BA.ObjectToCharSequence("Puerto:"));
 }else if(mostCurrent._edi[(int) (1)].getText().indexOf("Bt:")!=-1) { 
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbl[(int) (2)].setText(BA.ObjectToCharSequence("MacAddress:"));
 };
return "";
}
/**
 * The keyboard is hidden first, because both actions leave the screen.
 */
public static String  _menu_click() throws Exception{
mostCurrent._ime1.HideKeyboard(mostCurrent.activityBA);
// Sender is matched against the two item titles: Aceptar saves the setting, and Finalizar takes
// the same path as the Back key.
switch (BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA),"Aceptar","Finalizar")) {
case 0: {
_guardarimpresora();
 break; }
case 1: {
_activity_keypress(anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK);
 break; }
}
;
return "";
}
/**
 * Undoes the list opening done by _discoverfinished and _revisaimusb, which hid field 1 to show
 * the list in its place.
 */
public static String  _ocultarspi() throws Exception{
mostCurrent._spiti._oculta();
if (mostCurrent._edi[(int) (1)].getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Initializes the label and field of one row with the "lbl" and "edi" event prefixes; the "edi"
 * prefix pairs with _edi_textchanged. Row 0 also gets the switch, whose prefix "swi" pairs with
 * _swi_checkedchange.
 */
public static String  _preparalabel(int _pcual) throws Exception{
mostCurrent._lbl[_pcual].Initialize(mostCurrent.activityBA,"lbl");
mostCurrent._lbl[_pcual].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT);
mostCurrent._lbl[_pcual].setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._lbl[_pcual].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._lbl[_pcual].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio2));
mostCurrent._lbl[_pcual].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.RIGHT);
// The row index is stored as the tag of the label and the field; _edi_textchanged reads it back to
// choose a counter.
mostCurrent._lbl[_pcual].setTag((Object)(_pcual));
mostCurrent._edi[_pcual].Initialize(mostCurrent.activityBA,"edi");
mostCurrent._edi[_pcual].setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._edi[_pcual].setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio2));
mostCurrent._edi[_pcual].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
mostCurrent._edi[_pcual].setTag((Object)(_pcual));
mostCurrent._edi[_pcual].setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
// Only row 0 has a switch; its inner view gets the same row tag.
if (_pcual==0) { 
mostCurrent._swi[(int) (0)]._initialize(mostCurrent.activityBA,getObject(),"swi");
mostCurrent._swi[(int) (0)]._switch.setTag((Object)(_pcual));
 };
return "";
}
/**
 * Runs once per process, so the USB object, the timer and the two Bluetooth lists keep their
 * contents across instances of the screen.
 */
public static String  _process_globals() throws Exception{
_usb1 = new anywheresoftware.b4a.objects.UsbSerial();
_seguirpidiendo = new anywheresoftware.b4a.objects.Timer();
_lisblue1 = new anywheresoftware.b4a.objects.collections.List();
_lisblue2 = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Visits positions 1 to the input's length and appends each piece returned by _s._mid, except
 * pieces equal to a single space. An empty input gives "", and a null input throws at length().
 */
public static String  _quita_espacios(String _dato) throws Exception{
String _qui = "";
int _i = 0;
_qui = "";
{
final int step1 = 1;
// The positions are 1-based, so the loop runs from 1 up to and including the length.
final int limit1 = _dato.length();
_i = (int) (1) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
if ((mostCurrent._s._mid(mostCurrent.activityBA,_dato,_i,(int) (1))).equals(" ") == false) { 
_qui = _qui+mostCurrent._s._mid(mostCurrent.activityBA,_dato,_i,(int) (1));
 };
 }
};
return _qui;
}
/**
 * Lays out rows 0 to 6, places the device label and the spinner, disables every row and then loads
 * the saved file. The first row starts at 7% of the height (5% times 1.4) and each row adds 11.2%
 * (8% times 1.4). On a 1000-pixel-tall screen that gives tops 70, 182, 294, 406, 518, 630 and 742.
 */
public static String  _rellenapanel() throws Exception{
int _pos = 0;
int _i = 0;
_pos = 0;
_pos = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (5),mostCurrent.activityBA)*1.4);
{
final int step2 = 1;
final int limit2 = (int) (6);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
_preparalabel(_i);
// Row 1 gets a blank label because the device label is moved on top of it at the end.
switch (BA.switchObjectToInt(_i,(int) (0),(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Activar avisos:"));
 break; }
case 1: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence(""));
 break; }
case 2: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("MacAddress:"));
 break; }
case 3: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Inicializa:"));
 break; }
case 4: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Activa doble ancho:"));
 break; }
case 5: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Desactiva doble ancho:"));
 break; }
case 6: {
mostCurrent._lbl[_i].setText(BA.ObjectToCharSequence("Corte de papel:"));
 break; }
}
;
// Labels sit at 10% of the width, 28% wide and 14% of the height tall; fields sit at 40%, 50% wide
// and 12% tall, at the same top.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbl[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),_pos,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (28),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*1.4));
// The listed values 1 to 6 map to cases 0 to 5, so case 2 is row 3. Rows 1 and 2 get an empty
// hint, rows 3 to 6 get the hint strings that _spiti_itemclick later uses as defaults, and row 0
// is not among the listed values.
switch (BA.switchObjectToInt(_i,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
mostCurrent._edi[_i].setHint("");
 break; }
case 1: {
mostCurrent._edi[_i].setHint("");
 break; }
case 2: {
mostCurrent._edi[_i].setHint("27,33,0,");
 break; }
case 3: {
mostCurrent._edi[_i].setHint("27,33,32,0,");
 break; }
case 4: {
mostCurrent._edi[_i].setHint("27,33,0,");
 break; }
case 5: {
mostCurrent._edi[_i].setHint("27,105,");
 break; }
}
;
mostCurrent._edi[_i].setInputType(mostCurrent._edi[_i].INPUT_TYPE_TEXT);
mostCurrent._edi[_i].setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL+anywheresoftware.b4a.keywords.Common.Gravity.LEFT);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._edi[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_pos,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
// Here the listed values 0, 2, 3, 4, 5 and 6 map to cases 0 to 5. Row 0 gets the switch in the
// place of its hidden field, rows 2 to 6 get a counter tied to their field on the activity's root
// panel, and row 1 gets neither.
switch (BA.switchObjectToInt(_i,(int) (0),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
mostCurrent._activity.AddView((android.view.View)(mostCurrent._swi[_i]._switch.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),(int) (_pos+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._swi[(int) (0)]._settextoff("No");
mostCurrent._swi[(int) (0)]._settexton("Si");
 break; }
case 1: {
mostCurrent._contadores[_i]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_i],(int) (50),"D","L","");
 break; }
case 2: {
mostCurrent._contadores[_i]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_i],(int) (50),"D","L","");
 break; }
case 3: {
mostCurrent._contadores[_i]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_i],(int) (50),"D","L","");
 break; }
case 4: {
mostCurrent._contadores[_i]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_i],(int) (50),"D","L","");
 break; }
case 5: {
mostCurrent._contadores[_i]._initialize(mostCurrent.activityBA,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(mostCurrent._activity.getObject()))),mostCurrent._edi[_i],(int) (50),"D","L","");
 break; }
}
;
// Counters are shown only for rows 2 to 6, the same rows _edi_textchanged updates.
if (_i>1) { 
mostCurrent._contadores[_i]._setvisible(anywheresoftware.b4a.keywords.Common.True);};
// The step is truncated to an int after every row, so small rounding losses add up down the
// screen.
_pos = (int) (_pos+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA)*1.4);
 }
};
// Putting the device label on row 1's blank label makes it the tap target that starts the scan.
mostCurrent._dispo.setTop(mostCurrent._lbl[(int) (1)].getTop());
mostCurrent._dispo.setLeft(mostCurrent._lbl[(int) (1)].getLeft());
// Field 1, the device, starts locked; choosing Ethernet/Wifi or a saved IP unlocks it for typing.
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Row 0's field stays hidden because the switch occupies its place.
mostCurrent._edi[(int) (0)].setVisible(anywheresoftware.b4a.keywords.Common.False);
{
final int step63 = 1;
final int limit63 = (int) (6);
_i = (int) (0) ;
// Every row starts disabled; _swi_checkedchange enables them again, and _leo unlocks field 1 for a
// saved network entry.
for (;_i <= limit63 ;_i = _i + step63 ) {
mostCurrent._lbl[_i].setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[_i].setEnabled(anywheresoftware.b4a.keywords.Common.False);
 }
};
// The spinner takes field 1's geometry (40% of the width, 50% wide, 12% tall) so it can open in
// that field's place.
mostCurrent._spiti._initialize(mostCurrent.activityBA,getObject(),"SpiTI");
mostCurrent._spiti._setup(mostCurrent._activity,(anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), anywheresoftware.b4a.keywords.Common.Null)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),mostCurrent._edi[(int) (1)].getTop(),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._spiti._settextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spiti._setlistcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._nr1,mostCurrent._main._ng1,mostCurrent._main._nb1));
mostCurrent._spiti._setlistbordersize((int) (0));
mostCurrent._spiti._setdropdowntextcolor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._br1,mostCurrent._main._bg1,mostCurrent._main._bb1));
mostCurrent._spiti._settextsize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio2));
mostCurrent._spiti._setvisible(anywheresoftware.b4a.keywords.Common.False);
// Position 0 is always "Ethernet/Wifi", which _spiti_itemclick treats as the network choice.
mostCurrent._spiti._clear();
mostCurrent._spiti._add("Ethernet/Wifi");
// _leo runs last because it fills the fields and labels created above.
_leo();
return "";
}
/**
 * Rebuilds the device list: spinner position 0 is "Ethernet/Wifi", then accepted USB devices, then
 * tty ports, and Bluetooth names are added when the search ends. With conpregunta the user is
 * asked first; without it the full scan runs. Permission rounds re-enter this method through
 * _sacapermisos and the timer.
 */
public static String  _revisaimusb(boolean _conpregunta) throws Exception{
int _respuesta = 0;
int _tops = 0;
int _n = 0;
{
// Every one of the 11 USB slots is cleared, so entries from an earlier scan can never map to the
// new spinner positions.
final int step2 = 1;
final int limit2 = (int) (10);
_n = (int) (0) ;
for (;_n <= limit2 ;_n = _n + step2 ) {
_xprodid[_n] = (float) (0);
_xvendid[_n] = (float) (0);
_xmanuusb[_n] = "";
_xseriusb[_n] = "";
_xnumeusb[_n] = (int) (0);
 }
};
// The spinner is reset to its single network entry before anything else is added, keeping USB
// entries at positions 1 onward.
mostCurrent._spiti._clear();
mostCurrent._spiti._add("Ethernet/Wifi");
// The tty list is refreshed first, so _totttys is current for every exit path below.
_saca_ttys();
_respuesta = 0;
if (_conpregunta) { 
_respuesta = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("¿Desea que "+mostCurrent._main._nprogram+" busque todos los dispositivos conectados en puertos USB´s y BlueTooth?"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),"SI","","NO",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
 }else {
_respuesta = anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE;
 };
// Answering NO skips USB and Bluetooth scanning and opens the list with the tty ports and the
// Bluetooth names kept from the last search.
if (_respuesta==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
mostCurrent._spiti._addall(mostCurrent._listtys);
mostCurrent._spiti._addall(_lisblue2);
mostCurrent._spiti._setleft(mostCurrent._edi[(int) (1)].getLeft());
mostCurrent._spiti._settop(mostCurrent._edi[(int) (1)].getTop());
mostCurrent._spiti._setvisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._spiti._togglelist();
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
// The USB data comes from usbdetails; a count of zero skips to tty ports and the Bluetooth search.
mostCurrent._usbdetails._initialize(mostCurrent.activityBA);
mostCurrent._usbdetails._getdevices(mostCurrent.activityBA);
if (mostCurrent._usbdetails._numberofdevices(mostCurrent.activityBA)==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No dispone de dispositivos USB conectados"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._spiti._addall(mostCurrent._listtys);
_saca_bluet();
if (true) return "";
 };
// Until the flag is set, this call only starts a permission round and returns; _sacapermisos calls
// back here with False once every device is permitted.
if (_pedidopermisos==anywheresoftware.b4a.keywords.Common.False) { 
if (_conpregunta) { 
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Pidiendo permiso dispositivos..."));
 };
_sacapermisos();
if (true) return "";
 };
_tops = (int) (0);
{
final int step48 = 1;
// Device numbers run 1-based here, while every usbdetails call gets n-1.
final int limit48 = mostCurrent._usbdetails._numberofdevices(mostCurrent.activityBA);
_n = (int) (1) ;
for (;_n <= limit48 ;_n = _n + step48 ) {
// If a device lost its permission since the round ended, the flag is reset and a new round starts,
// ending this pass.
if (mostCurrent._usbdetails._checkpermission(mostCurrent.activityBA,(int) (_n-1))==anywheresoftware.b4a.keywords.Common.False) { 
_pedidopermisos = anywheresoftware.b4a.keywords.Common.False;
_sacapermisos();
if (true) return "";
 };
// The class and name fields read below are the ones in main after _devicetipo; on an exception
// they keep earlier values and only the class is overwritten.
try {
mostCurrent._usbdetails._devicetipo(mostCurrent.activityBA,(int) (_n-1));
 } 
       catch (Exception e60) {
			processBA.setLastException(e60);
// A device whose type cannot be read gets class 15, so it fails the printer or communication
// class test and is skipped.
mostCurrent._main._clasid = (int) (15);
 };
// Only printer and communication class devices are listed.
if (mostCurrent._main._clasid==android.hardware.usb.UsbConstants.USB_CLASS_PRINTER || mostCurrent._main._clasid==android.hardware.usb.UsbConstants.USB_CLASS_COMM) { 
// At most 10 devices are kept, in slots 0 to 9.
if (_tops<10) { 
// Null or empty serial and manufacturer texts become "no disponible" so the placeholder tests
// below catch them.
if (mostCurrent._main._seriusb== null) { 
mostCurrent._main._seriusb = "no disponible";}
if ((mostCurrent._main._seriusb).equals("")) { 
mostCurrent._main._seriusb = "no disponible";}
if (mostCurrent._main._manuusb== null) { 
mostCurrent._main._manuusb = "no disponible";}
if ((mostCurrent._main._manuusb).equals("")) { 
mostCurrent._main._manuusb = "no disponible";}
// When the serial is only a placeholder, in Spanish or English, permission is requested through
// usb1 with the 1-based number and the DeviceInfo text is parsed by _sacaprve, which may replace
// the manufacturer and serial.
if ((mostCurrent._main._seriusb.toLowerCase()).equals("no disponible") || (mostCurrent._main._seriusb.toLowerCase()).equals("not available")) { 
_usb1.RequestPermission(_n);
_sacaprve(_usb1.DeviceInfo(_n));
 };
// Placeholder names left after parsing, in either language, are replaced by "ProduID" or "VendID"
// with the numeric id, so every entry has some readable text.
if ((mostCurrent._main._manuusb.toLowerCase()).equals("no disponible no disponible")) { 
mostCurrent._main._manuusb = "ProduID "+BA.NumberToString(mostCurrent._main._prodid);
 };
if ((mostCurrent._main._seriusb.toLowerCase()).equals("no disponible")) { 
mostCurrent._main._seriusb = "VendID "+BA.NumberToString(mostCurrent._main._vendid);
 };
if ((mostCurrent._main._manuusb.toLowerCase()).equals("not available not available")) { 
mostCurrent._main._manuusb = "ProduID "+BA.NumberToString(mostCurrent._main._prodid);
 };
if ((mostCurrent._main._seriusb.toLowerCase()).equals("not available")) { 
mostCurrent._main._seriusb = "VendID "+BA.NumberToString(mostCurrent._main._vendid);
 };
// The spinner shows "manufacturer serial"; _spiti_itemclick rebuilds the same text from the
// trimmed slot values.
mostCurrent._spiti._add(mostCurrent._main._manuusb+" "+mostCurrent._main._seriusb);
// Slot tops corresponds to spinner position tops+1, because position 0 is the network entry and
// USB entries come before any tty or Bluetooth entry; _spiti_itemclick relies on this with its
// position-1 lookups.
_xprodid[_tops] = mostCurrent._main._prodid;
_xvendid[_tops] = mostCurrent._main._vendid;
_xmanuusb[_tops] = mostCurrent._main._manuusb.trim();
_xseriusb[_tops] = mostCurrent._main._seriusb.trim();
// Device numbers are stored 1-based, as the usb1 calls take them, while the usbdetails calls take n-1.
_xnumeusb[_tops] = _n;
_tops = (int) (_tops+1);
 };
 };
 }
};
// A zero count also covers devices present but of another class.
if (_tops==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No dispone de dispositivos USB conectados"),anywheresoftware.b4a.keywords.Common.False);
 };
// tty paths follow the USB entries; Bluetooth names arrive later through _discoverfinished.
mostCurrent._spiti._addall(mostCurrent._listtys);
_saca_bluet();
return "";
}
/**
 * Creates the state machine with no parent and runs it until its first wait; the rest continues
 * when the permission result arrives.
 */
public static void  _saca_bluet() throws Exception{
ResumableSub_saca_BlueT rsub = new ResumableSub_saca_BlueT(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the Bluetooth search: state 0 asks for coarse location and waits, 15 reads the
 * answer, 1 branches on it, 3 stops on refusal, 4 to 9 start the search with an exception path, 11
 * and 13 report the outcome, and -1 ends.
 */
public static class ResumableSub_saca_BlueT extends BA.ResumableSub {
public ResumableSub_saca_BlueT(pelvotro.ast.impreaviso parent) {
this.parent = parent;
}
pelvotro.ast.impreaviso parent;
String _permission = "";
boolean _result = false;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        // Each case sets the next state before doing its work, and a break loops back to this
        // switch, so states chain within one resume call until a return.
        switch (state) {
            case -1:
return;

// Both Bluetooth lists are emptied before the search, so the earlier names are gone from then on,
// including in a NO answer later on.
case 0:
this.state = 1;
_lisblue1.Initialize();
_lisblue2.Initialize();
mostCurrent._main._rp.CheckAndRequest(processBA,mostCurrent._main._rp.PERMISSION_ACCESS_COARSE_LOCATION);
// Execution stops here and resumes in state 15 with the event arguments as result.
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 15;
return;
// result[0] is the permission name and result[1] the granted flag, in the order
// onRequestPermissionsResult builds them.
case 15:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

// A refusal goes to state 3, which shows a toast and returns without opening the list or showing a
// progress dialog.
case 1:
this.state = 4;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Sin permiso para conectar con blueTooth.."),anywheresoftware.b4a.keywords.Common.False);
return ;

// Setting catchState to 8 before state 6 runs means an exception from starting the search lands in
// state 8 instead of leaving resume.
case 4:
this.state = 9;
this.catchState = 8;
this.state = 6;
if (true) break;

// _success is the value returned by _searchfordevices; states 8 and 9 treat false and an exception
// alike.
case 6:
this.state = 9;
this.catchState = 8;
_success = mostCurrent._starter._managerbt._searchfordevices();
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
_success = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 9:
this.state = 14;
this.catchState = 0;
// A failed start shows an error toast and opens the list at once with _discoverfinished; a
// successful start shows a progress dialog that _discoverfinished hides.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 11;
}else { 
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error iniciando proceso de busqueda."),anywheresoftware.b4a.keywords.Common.True);
_discoverfinished();
 if (true) break;

// The progress dialog is shown with False as its last argument and stays until _discoverfinished
// hides it.
case 13:
this.state = 14;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Buscando dispositivos bluetooth..."),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 14:
this.state = -1;
if (true) break;

}
        } catch (Exception e0) {
            if (catchState == 0)
                throw e0;
            state = catchState;
            processBA.setLastException(e0);
        }
    }
}
}
/**
 * Collects serial ports from a shell listing of /dev into _listtys and stores their count in
 * _totttys.
 */
public static String  _saca_ttys() throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _shell_str = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _err_str = null;
String _terminal_outputs = "";
int _posic1 = 0;
int _postty = 0;
_p = new anywheresoftware.b4a.phone.Phone();
_shell_str = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_err_str = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_terminal_outputs = "";
_posic1 = 0;
_postty = 0;
_shell_str.Initialize();
_err_str.Initialize();
mostCurrent._listtys.Initialize();
// Standard output goes to shell_str and error output to err_str; only standard output is scanned.
_p.Shell("ls /dev",(String[])(anywheresoftware.b4a.keywords.Common.Null),(java.lang.StringBuilder)(_shell_str.getObject()),(java.lang.StringBuilder)(_err_str.getObject()));
_terminal_outputs = _shell_str.ToString();
// collects the /dev/ttyS* serial ports whose name has no "0"
while (_postty!=-1) {
// Each pass finds the next "ttyS" starting from the end of the previous name's line.
_postty = _terminal_outputs.indexOf("ttyS",_posic1);
if (_postty==-1) { 
if (true) break;};
// The name runs from the match to the next newline. For output "ttyS0\nttyS1\n" the first pass
// takes "ttyS0", which is skipped, and the second adds "/dev/ttyS1".
_posic1 = _terminal_outputs.indexOf("\n",_postty);
if (_terminal_outputs.substring(_postty,_posic1).indexOf("0")==-1) { 
mostCurrent._listtys.Add((Object)("/dev/"+_terminal_outputs.substring(_postty,_posic1)));
 };
 }
;
// _spiti_itemclick uses this count to tell USB positions apart from the tty entries added after
// them.
_totttys = mostCurrent._listtys.getSize();
return "";
}
/**
 * Runs one step of the USB permission round: the first device without permission gets a request
 * and the one-second timer is armed, whose tick calls _revisaimusb(False), which lands back here
 * while the flag is false. When no device lacks permission, the round ends and _revisaimusb runs
 * again to list devices.
 */
public static String  _sacapermisos() throws Exception{
int _n = 0;
{
final int step2 = 1;
final int limit2 = mostCurrent._usbdetails._numberofdevices(mostCurrent.activityBA);
_n = (int) (1) ;
// Devices are checked in order and at most one request is made per call; with three devices where
// the second lacks permission, only index 1 is requested.
for (;_n <= limit2 ;_n = _n + step2 ) {
if (mostCurrent._usbdetails._checkpermission(mostCurrent.activityBA,(int) (_n-1))==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._usbdetails._requestpermission(mostCurrent.activityBA,(int) (_n-1));
// The timer is re-initialized on each request with the "SeguirPidiendo" event name and a 1000 ms
// interval.
_seguirpidiendo.Initialize(processBA,"SeguirPidiendo",(long) (1000));
_seguirpidiendo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 }
};
// The progress dialog that _revisaimusb showed when asking the user is hidden before the flag is
// set and the timer stopped.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_pedidopermisos = anywheresoftware.b4a.keywords.Common.True;
_seguirpidiendo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_revisaimusb(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Reads the manufacturer, product and serial values from a device info text, matching the labels
 * case-insensitively. Labels that are not found leave the main fields as they were.
 */
public static String  _sacaprve(String _cadena) throws Exception{
int _n = 0;
int _position = 0;
String _res = "";
int _longi = 0;
String _v = "";
int _l = 0;
_position = 0;
_res = "";
_longi = 0;
_v = "";
_l = 0;
{
final int step6 = 1;
final int limit6 = (int) (3);
_n = (int) (1) ;
// Pass 1 looks for the manufacturer, pass 2 the product and pass 3 the serial; the order matters
// because pass 2 appends to the text pass 1 stored.
for (;_n <= limit6 ;_n = _n + step6 ) {
switch (_n) {
case 1: {
_position = _cadena.toLowerCase().indexOf("manufacturer :",(int) (0));
 break; }
case 2: {
_position = _cadena.toLowerCase().indexOf("product :",(int) (0));
 break; }
case 3: {
_position = _cadena.toLowerCase().indexOf("serial :",(int) (0));
 break; }
}
;
if (_position!=-1) { 
switch (_n) {
case 1: {
// The offsets 14, 9 and 8 are the lengths of "manufacturer :", "product :" and "serial :", so each
// substring starts right after its label. Each one takes only the text up to 30 characters past
// the label start. For example, "manufacturer :" found at 5 gives the substring from 19 to 35.
// There must be at least 30 characters from the label's start, or substring throws.
_res = _cadena.substring((int) (_position+14),(int) (_position+30));
 break; }
case 2: {
_res = _cadena.substring((int) (_position+9),(int) (_position+30));
 break; }
case 3: {
_res = _cadena.substring((int) (_position+8),(int) (_position+30));
 break; }
}
;
// Because the text is lowercased here and uppercased when stored, the values always come out in
// capitals.
_res = _res.toLowerCase().trim();
// For an empty value longi is -1 and the loop does not run, so an empty string is stored. For "
// abc\nproduct : x" the trim gives "abc\nproduct : x", the loop stops at the newline and "ABC" is
// stored.
_longi = (int) (_res.length()-1);
_v = "";
// keeps the value up to the end of its line
{
final int step20 = 1;
final int limit20 = _longi;
_l = (int) (0) ;
for (;_l <= limit20 ;_l = _l + step20 ) {
if (anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_res.substring(_l,(int) (_l+1))))==10) { 
if (true) break;};
_v = _v+_res.substring(_l,(int) (_l+1));
 }
};
switch (_n) {
case 1: {
mostCurrent._main._manuusb = _v.toUpperCase();
 break; }
case 2: {
// The product is appended to the manufacturer with one space; when no manufacturer was found, it
// is appended to whatever manuusb held before.
mostCurrent._main._manuusb = mostCurrent._main._manuusb.trim()+" "+_v.toUpperCase();
 break; }
case 3: {
mostCurrent._main._seriusb = _v.toUpperCase();
 break; }
}
;
 };
 }
};
return "";
}
/**
 * The timer is stopped before re-entering, so each request gets one tick; _sacapermisos arms it
 * again if a device still lacks permission.
 */
public static String  _seguirpidiendo_tick() throws Exception{
_seguirpidiendo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_revisaimusb(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Going back from the list restores field 1 without changing any field.
 */
public static String  _spiti_backclick() throws Exception{
_ocultarspi();
return "";
}
/**
 * Fills the fields from the picked spinner entry: position 0 is the network choice, entries
 * containing "/dev/" are tty ports, entries containing "bt: " are Bluetooth, and the rest are USB
 * devices. Each kind stores different data in slot 0 of the arrays.
 */
public static String  _spiti_itemclick(int _position,Object _value) throws Exception{
int _presente = 0;
int _n = 0;
String _s1 = "";
int _result = 0;
// Row 2 returns to its port label and narrow width on each pick; the tty and Bluetooth branches
// change it again.
mostCurrent._lbl[(int) (2)].setText(BA.ObjectToCharSequence("Puerto:"));
mostCurrent._edi[(int) (2)].setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA));
_s1 = "";
// Spinner positions from 1 up to size minus the tty count are treated as USB entries, and position
// 1 maps to array slot 0. _s1 stays empty for the other positions, and Double.parseDouble below
// needs it to be numeric by the time the USB branch is reached.
if (_position>0 && _position<mostCurrent._spiti._getsize()-_totttys) { 
// With two USB devices, three tty ports and no Bluetooth names, the list is [Ethernet/Wifi, usb A,
// usb B, tty 1, tty 2, tty 3], size 6; positions 1 and 2 satisfy 0 < p < 3 and read slots 0 and 1.
_s1 = BA.NumberToString(_xnumeusb[(int) (_position-1)]);
 };
// The network choice clears the stored USB identity and fills default values: port 9100 and the
// same hint strings shown in rows 3 to 6.
if (_position<1) { 
mostCurrent._spiti._oculta();
mostCurrent._spiti._setvisible(anywheresoftware.b4a.keywords.Common.False);
// Slot 0 of the arrays always describes the current pick, so it is cleared when the pick is not a
// USB or Bluetooth device.
_nuseriusb[(int) (0)] = "";
_nuvendusb[(int) (0)] = (int) (0);
_nuprodusb[(int) (0)] = (int) (0);
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
_n = 0;
// proposes the network prefix of the configured IP, up to its last dot
{
// n ends at the position where the comparison matched "." or at 0 when nothing matched; only a
// non-zero n puts the prefix into field 1.
final int step18 = -1;
final int limit18 = (int) (1);
_n = mostCurrent._main._c_serip.length() ;
for (;_n >= limit18 ;_n = _n + step18 ) {
if ((mostCurrent._s._mid(mostCurrent.activityBA,mostCurrent._main._c_serip,_n,(int) (1))).equals(".")) { 
if (true) break;};
 }
};
if (_n!=0) { 
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(mostCurrent._s._left(mostCurrent.activityBA,mostCurrent._main._c_serip,_n)));};
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence("9100"));
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("27,33,0,"));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("27,33,32,0,"));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence("27,33,0,"));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence("27,105,"));
if (true) return "";
 };
// A tty port keeps its device path in field 1, and row 2 becomes a speed with the default 19200.
if ((mostCurrent._spiti._getselecteditem().toLowerCase()).indexOf("/dev/")!=-1) { 
mostCurrent._spiti._oculta();
mostCurrent._spiti._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(mostCurrent._spiti._getselecteditem()));
mostCurrent._lbl[(int) (2)].setText(BA.ObjectToCharSequence("Velocidad:"));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence("19200"));
_nuvendusb[(int) (0)] = (int) (0);
_nuprodusb[(int) (0)] = (int) (0);
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("27,33,0,"));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("27,33,32,0,"));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence("27,33,0,"));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence("27,105,"));
if (true) return "";
 };
// The test lowercases the selected text, so any capitalization of "Bt: " matches; the saved entry
// keeps its original text.
if ((mostCurrent._spiti._getselecteditem().toLowerCase()).indexOf("bt: ")!=-1) { 
mostCurrent._spiti._oculta();
mostCurrent._spiti._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(mostCurrent._spiti._getselecteditem()));
mostCurrent._lbl[(int) (2)].setText(BA.ObjectToCharSequence("MacAddress:"));
{
final int step52 = 1;
final int limit52 = (int) (_lisblue2.getSize()-1);
_n = (int) (0) ;
for (;_n <= limit52 ;_n = _n + step52 ) {
// Every matching name overwrites slot 0 and field 2, so with duplicate names the last match wins.
if ((_lisblue2.Get(_n)).equals((Object)(mostCurrent._edi[(int) (1)].getText()))) { 
_nuseriusb[(int) (0)] = BA.ObjectToString(_lisblue1.Get(_n));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(_lisblue1.Get(_n)));
mostCurrent._edi[(int) (2)].setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (25),mostCurrent.activityBA));
 };
 }
};
_nuvendusb[(int) (0)] = (int) (0);
_nuprodusb[(int) (0)] = (int) (0);
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence("27,33,0,"));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence("27,33,32,0,"));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence("27,33,0,"));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence("27,105,"));
if (true) return "";
 };
// Only USB picks reach this point, so _s1 holds the 1-based device number from the slot.
_presente = _usb1.UsbPresent((int)(Double.parseDouble(_s1)));
if (_presente==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No dispone de dispositivos USB conectados"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
mostCurrent._spiti._oculta();
mostCurrent._spiti._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence(""));
if (true) return "";
 };
// Without permission the request is made and the list stays open; the user must pick the device
// again once it is granted.
if (_usb1.HasPermission((int)(Double.parseDouble(_s1)))) { 
// The vendor and product ids of the picked slot are registered before opening, with 2 as the first
// argument.
_usb1.SetCustomDevice((int) (2),(int) (_xvendid[(int) (_position-1)]),(int) (_xprodid[(int) (_position-1)]));
_result = 0;
// An exception while opening counts as result 0, so it takes the same path as a failed open.
try {
_result = _usb1.Open(processBA,(int) (115200),(int)(Double.parseDouble(_s1)));
 } 
       catch (Exception e71) {
			processBA.setLastException(e71);
_result = 0;
 };
// A non-zero result fills field 1 with the names, field 2 with the device number and slot 0 with
// the identity that the saved setting refers to.
if (_result!=0) { 
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(_xmanuusb[(int) (_position-1)]+" "+_xseriusb[(int) (_position-1)]));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(_xnumeusb[(int) (_position-1)]));
_nuseriusb[(int) (0)] = _xseriusb[(int) (_position-1)];
_nuvendusb[(int) (0)] = (int) (_xvendid[(int) (_position-1)]);
_nuprodusb[(int) (0)] = (int) (_xprodid[(int) (_position-1)]);
 }else {
// The message includes the result value; every field and slot 0 is cleared, so nothing from the
// failed device can be saved.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No es posible abrir el dispositivo "+_xmanuusb[(int) (_position-1)]+" "+_xseriusb[(int) (_position-1)]+" en Puerto "+BA.NumberToString(_result)),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
mostCurrent._edi[(int) (1)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (2)].setText(BA.ObjectToCharSequence(""));
_nuseriusb[(int) (0)] = "";
_nuvendusb[(int) (0)] = (int) (0);
_nuprodusb[(int) (0)] = (int) (0);
mostCurrent._edi[(int) (3)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (4)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (5)].setText(BA.ObjectToCharSequence(""));
mostCurrent._edi[(int) (6)].setText(BA.ObjectToCharSequence(""));
 };
// The port is closed in both outcomes; the open only serves as a check that the device can be
// used.
_usb1.Close();
mostCurrent._spiti._oculta();
mostCurrent._spiti._setvisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._edi[(int) (1)].setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
// The request uses the same 1-based device number as the UsbPresent and HasPermission checks.
_usb1.RequestPermission((int)(Double.parseDouble(_s1)));
 };
return "";
}
/**
 * Enables or disables rows 0 to 6 together with the switch, then always locks field 1 again
 * because its value comes from the device list.
 */
public static String  _swi_checkedchange(boolean _checked) throws Exception{
int _n = 0;
_n = 0;
{
final int step2 = 1;
final int limit2 = (int) (6);
_n = (int) (0) ;
for (;_n <= limit2 ;_n = _n + step2 ) {
mostCurrent._lbl[_n].setEnabled(_checked);
mostCurrent._edi[_n].setEnabled(_checked);
 }
};
mostCurrent._edi[(int) (1)].setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}

/**
 * The parameters follow the argument order built in onRequestPermissionsResult;
 * ResumableSub_saca_BlueT reads the same event through its result array.
 */
public static void _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static String  _activity_resume() throws Exception{
return "";
}
}
