/*
 * Sends prepared text documents to a chain of printers, described by parallel arrays in main and
 * indexed by _sigue from 1, on a full-screen activity. _activity_create connects to entry 1 over
 * USB serial, a tty device path, Bluetooth or a TCP socket; the choice comes from the entry's
 * name, port and vendor/product ids. Connection events then call _imprime, which streams the
 * document file line by line and calls _siguiente to advance. _mirasihaymas, a resumable state
 * machine, handles each later entry and keeps the open link when the printer name repeats. Three
 * 500 ms timers coordinate: Reintenta retries a connection, tiSihayMas signals through _continuo
 * that output has drained, and Tiempo finishes the activity once nothing is left to send.
 */
package pelvotro.ast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class imprimir extends Activity implements B4AActivity{
	/**
	 * The instance that currently owns the screen. It is set in onCreate and onResume and cleared
	 * in onPause unless dontPause is set. The static subs below reach views and activityBA through
	 * it, so it must be non-null while they run.
	 */
	public static imprimir mostCurrent;
	/**
	 * Set once WaitForLayout sees a measured layout. Each onCreate resets it to false, so every
	 * new instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It is passed to that
	 * event as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA created by the first onCreate and reused by every later instance. Events and
	 * hooks are raised through it.
	 */
	public static BA processBA;
    /**
     * Per-instance BA built in afterFirstLayout and null until then. onResume uses this to tell an
     * instance still being created from one that is resumed.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Items registered through addMenuItem. It stays null when none are added, and
     * onCreateOptionsMenu then returns false.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public  static final boolean fullScreen = true;
	public  static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing, so a later onCreate can finish it
     * and leave one live instance.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the process paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Compared with "PAT110" in _mirasihaymas and _tisihaymas_tick; _globals sets it to an empty
 * string.
 */
public static String _rs232c = "";
/**
 * TCP socket used for IP printers; its connect result arrives in _ip_impresora_connected.
 */
public static anywheresoftware.b4a.objects.SocketWrapper _ip_impresora = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblespera = null;
/**
 * Index into main's printer arrays. _activity_create starts it at 1, _siguiente adds 1, and
 * _mirasihaymas stops trying entries at 100.
 */
public static int _sigue = 0;
/**
 * Copy of main._hayima taken in _activity_create. When false, nothing is printed and only Tiempo
 * runs.
 */
public static boolean _envioimpre = false;
/**
 * Number of passes _imprime makes over a document; _activity_create sets it to 1.
 */
public static int _copias = 0;
/**
 * Gate for the waits in _mirasihaymas. It is cleared before tiSihayMas is enabled and set by
 * _tisihaymas_tick once output has drained or there is no socket stream to watch.
 */
public static boolean _continuo = false;
/**
 * Timer interval in milliseconds shared by the three timers. It is 500 after _activity_create, and
 * Tiempo uses twice that in one branch.
 */
public static long _ntien = 0L;
public static anywheresoftware.b4a.objects.Timer _tiempo = null;
public static anywheresoftware.b4a.objects.Timer _reintenta = null;
/**
 * Count of Reintenta ticks for the current entry; _siguiente resets it.
 */
public static int _vecesrei = 0;
public static anywheresoftware.b4a.objects.Timer _tisihaymas = null;
public static anywheresoftware.b4a.objects.UsbSerial _usb_impresora = null;
/**
 * AsyncStreams wrapper that carries output to whichever link is open: USB serial, tty files or the
 * socket. The timers read its output queue size to tell whether sending is finished.
 */
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _ip_linea = null;
/**
 * Output and input streams on a tty device path, closed on pause or when the printer changes, but
 * only when _estty is set.
 */
public anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _sout = null;
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _sinp = null;
/**
 * Set when the tty path was chosen; pause and _mirasihaymas then also close _sinp and _sout.
 */
public static boolean _estty = false;
/**
 * Set when any step of opening the tty device or its streams throws.
 */
public static boolean _noesta = false;
/**
 * Set once a Bluetooth printer is chosen. Pause and _tiempo_tick then poll the Bluetooth manager
 * instead of _ip_linea.
 */
public static boolean _tipobt = false;
public b4a.example.dateutils _dateutils = null;
public pelvotro.ast.main _main = null;
public pelvotro.ast.registro _registro = null;
public pelvotro.ast.impreaviso _impreaviso = null;
public pelvotro.ast.usbdetails _usbdetails = null;
public pelvotro.ast.serverservice _serverservice = null;
public pelvotro.ast.ciflet _ciflet = null;
public pelvotro.ast.dbutils _dbutils = null;
public pelvotro.ast.im _im = null;
public pelvotro.ast.s _s = null;
public pelvotro.ast.starter _starter = null;

/**
 * Runs main's initializeProcessGlobals through reflection, so process globals are set up from that
 * class. Any failure, including a missing method, is rethrown unchecked.
 */
public static void initializeProcessGlobals() {
        try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
}
/**
 * Raises one activity_permissionresult event per permission, carrying its name and whether it was
 * granted. grantResults is read at the same index, so both arrays must have the same length.
 */
public void onRequestPermissionsResult(int requestCode,
	String permissions[], int[] grantResults) {
	for (int i = 0;i < permissions.length;i++) {
		Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
		processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
	}
		
}

/**
 * Builds the process BA on the first creation and otherwise finishes a lingering previous
 * instance. Setup that needs views waits for layout: WaitForLayout is posted after 5 ms here when
 * startFromActivity returns true.
 */
@Override
	 public void onCreate(Bundle savedInstanceState) {
        
		  super.onCreate(savedInstanceState);
          // Set before anything else so WaitForLayout and the static subs see the newest instance.
          mostCurrent = this;
		  if (processBA == null) {
			  processBA = new BA(this.getApplicationContext(), null, null, "pelvotro.ast", "pelvotro.ast.imprimir");
              processBA.loadHtSubs(this.getClass());
              // Stores the display density once for BALayout, so dip-based sizes scale on this
              // device.
              float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
              BALayout.setDeviceScale(deviceScale);
           }
          else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
               BA.LogInfo("Killing previous instance (imprimir).");
               p.finish();
            }
		  }
          // The activity counts as paused until afterFirstLayout raises the resume event.
          processBA.setActivityPaused(true);
          processBA.runHook("oncreate", this, null);
          if (fullScreen) {
        	   getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        	      android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
          }
          // Clears the shared activity BA so nothing reaches the old layout's views before
          // afterFirstLayout sets a new one.
          processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a nonzero width, then pins its layout params to the
	 * measured size and runs afterFirstLayout once. It stops without action if layout already
	 * happened or no instance is current.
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
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and wrapper, runs process globals, raises the globals and
	 * activity_create events, and then resumes. The currency checks before create and after it
	 * stop a superseded instance from raising these events.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pelvotro.ast", "pelvotro.ast.imprimir");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance adds.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, the create data is handed over through events and the wrapper is
        // reinitialized for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "pelvotro.ast.imprimir", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run before globals so activity_create sees both. _globals sets _ntien to
        // 0, and _activity_create then sets it to 500.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (imprimir) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the event, so only the first activity_create in the process receives true.
		isFirst = false;
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (imprimir) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is reached through reflection, only on Honeycomb or later, so the
        // menu is rebuilt from menuItems.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Creates the list on first use; items keep the order in which they were added.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Lets a hook take over first. Otherwise it adds each item with its icon, shows it in the
	 * action bar when requested and room allows, and attaches a click listener using the
	 * lowercased event name.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled through reflection only when an
            // activity_actionbarhomeclick sub exists to handle the click.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true owns the menu, so the items below are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button raises activity_actionbarhomeclick; every other item falls back
    // to the platform.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}

@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The hook is told before the menu shows, and the menu is always shown.
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    
    }
 /**
  * Forwards start to hooks registered on the process BA; onStop below does the same for stop.
  */
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * The event is raised only when an activity_windowfocuschanged sub exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises eventName_click on the UI thread, with the item title as sender.
	 */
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
    public static Class<?> getObject() {
		return imprimir.class;
	}
	/**
	 * Cached results of subExists, looked up on the first key event; null means not checked yet.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	/**
	 * A hook can consume the key first. When activity_keypress exists, Back on API 18 and later is
	 * consumed at once and handled on a later message through HandleKeyDelayed. Other keys are
	 * handled directly and reach the platform only when the sub returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress and reads its Boolean. Null or true consumes the key; false on Back
	 * finishes the activity; false on any other key returns false so the platform acts.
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
     * Follows the same pattern as onKeyDown for activity_keyup, without the Back case; a null or
     * true result consumes the key.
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
	/**
	 * Stores the new intent so later getIntent calls see it, before hooks run.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	/**
	 * Ignored before afterFirstLayout has created _activity and for instances that are no longer
	 * current. Any open message box is dismissed and activity_pause is raised with the finishing
	 * flag. Unless dontPause is set, the process is then marked paused and mostCurrent is cleared.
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
            BA.LogInfo("** Activity (imprimir) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (imprimir) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is kept weakly, so the next onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

    /**
     * Clears previousOne so a later onCreate does not act on a destroyed instance.
     */
    @Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * mostCurrent is restored at once. The resume event is posted only for an instance that has
     * completed its first layout, because creation raises resume itself.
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
     * Raises activity_resume only if the posted instance is still current when the message runs,
     * checked before and after the process is marked unpaused.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			imprimir mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (imprimir) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * The result goes to BA first, which dispatches it to the waiting caller; hooks then receive
	 * only the request and result codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which runs _globals and resets per-instance variables.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Starts at entry 1 with no retries and copies main._hayima into _envioimpre. When entry 1 has a
 * printer name and printing is on, it builds the waiting label and opens the link that the name
 * calls for. The USB and tty paths print at once, while Bluetooth and IP print from their connect
 * events.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
int _devusb = 0;
bluetoothmanager._nameandmac _devicebt = null;
// The same _ntien of 500 ms serves as the interval for tiSihayMas, Reintenta and Tiempo.
_ntien = (long) (500);
_sigue = (int) (1);
_vecesrei = (int) (0);
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._main._hayima)) { 
_envioimpre = anywheresoftware.b4a.keywords.Common.False;
 }else {
_envioimpre = anywheresoftware.b4a.keywords.Common.True;
 };
// Entry 1 needs a non-empty printer name and printing enabled; otherwise only the final else
// branch runs and starts Tiempo.
if ((mostCurrent._main._ximpres[_sigue]).equals("") == false && _envioimpre) { 
_tisihaymas.Initialize(processBA,"tiSihayMas",_ntien);
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_continuo = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._activity.setColor(mostCurrent._main._colorbac);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Imprime nota aviso"));
// The label sits in a centered band 20% from the left, 45% from the top, 60% wide and 10% high,
// using the colors and text size from main.
mostCurrent._lblespera.Initialize(mostCurrent.activityBA,"lblEspera");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblespera.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (45),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._lblespera.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
mostCurrent._lblespera.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._lblespera.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),mostCurrent._main._cr1,mostCurrent._main._cg1,mostCurrent._main._cb1));
mostCurrent._lblespera.setTextSize((float) (mostCurrent._main._fzglo*mostCurrent._main._textsizeratio));
mostCurrent._lblespera.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// Both timers start stopped, and each branch below enables at most one of them.
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_copias = (int) (1);
if (_envioimpre==anywheresoftware.b4a.keywords.Common.False) { 
_tiempo.Initialize(processBA,"Tiempo",_ntien*2);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 }else {
// USB printer: vendor and product ids set, not a tty device nor bluetooth
if (mostCurrent._main._xvendim[_sigue]!=0 && mostCurrent._main._xprodim[_sigue]!=0 && (mostCurrent._main._ximpres[_sigue].toLowerCase()).indexOf("/dev/")==-1 && (mostCurrent._main._ximpres[_sigue].toLowerCase()).indexOf("bt: ")==-1) { 
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con USB "+mostCurrent._main._ximpres[_sigue]));
// Port 0 is treated as port 1 for USB serial.
if (mostCurrent._main._xpuerim[_sigue]==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (1);};
try {
// Without permission, the request is made and Reintenta checks again after 500 ms through
// _reintenta_tick; create ends here.
if (anywheresoftware.b4a.keywords.Common.Not(_usb_impresora.HasPermission((int) (mostCurrent._main._xpuerim[_sigue])))) { 
_usb_impresora.RequestPermission((int) (mostCurrent._main._xpuerim[_sigue]));
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 } 
       catch (Exception e18) {
			// Any exception while checking permission is reported as the device missing at that
			// port, and Tiempo is started so the screen can close.
			processBA.setLastException(e18);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra conectado en el puerto "+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
// Registers the vendor and product ids as custom device type 2 before opening the port at 9600
// baud. A failed Open leaves _devusb at 0.
_usb_impresora.SetCustomDevice((int) (2),mostCurrent._main._xvendim[_sigue],mostCurrent._main._xprodim[_sigue]);
try {
_devusb = _usb_impresora.Open(processBA,(int) (9600),(int) (mostCurrent._main._xpuerim[_sigue]));
 } 
       catch (Exception e29) {
			processBA.setLastException(e29); };
// A nonzero Open result means the device opened. Its streams replace any open AsyncStreams and
// entry 1's document is sent with _lan true; a zero result schedules Reintenta instead.
if (_devusb!=0) { 
if (_ip_linea.IsInitialized()) { 
_ip_linea.Close();};
_ip_linea.Initialize(processBA,_usb_impresora.GetInputStream(),_usb_impresora.GetOutputStream(),"ip_lineas");
mostCurrent._main._nodocumento = mostCurrent._main._xdocume[_sigue];
// The document file lives in TempM6C under the external storage root and is named by the entry's
// _xdocume value.
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempM6C",mostCurrent._main._nodocumento,anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 }else {
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 };
// A name containing "bt: " selects Bluetooth. Only the connection starts here; _bt_afterconnect
// sends the document.
if ((mostCurrent._main._ximpres[_sigue].toLowerCase()).indexOf("bt: ")!=-1) { 
_tipobt = anywheresoftware.b4a.keywords.Common.True;
_devicebt = new bluetoothmanager._nameandmac();
_devicebt.Mac = mostCurrent._main._xaddres[_sigue];
_devicebt.Name = mostCurrent._main._xaliasi[_sigue];
mostCurrent._starter._managerbt._connectto(_devicebt);
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+_devicebt.Mac));
 }else {
// A name containing "/dev/" is a tty device path. The port value goes to _s._baudiostty as text,
// then the path is opened for input and for appended output and wrapped in AsyncStreams. Each step
// runs only if every earlier one succeeded.
if ((mostCurrent._main._ximpres[_sigue].toLowerCase()).indexOf("/dev/")!=-1) { 
_noesta = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._main._ximpres[_sigue]));
_estty = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._s._baudiostty(mostCurrent.activityBA,mostCurrent._main._ximpres[_sigue],BA.NumberToString(mostCurrent._main._xpuerim[_sigue]));
try {
mostCurrent._sinp = anywheresoftware.b4a.keywords.Common.File.OpenInput("",mostCurrent._main._ximpres[_sigue]);
 } 
       catch (Exception e68) {
			processBA.setLastException(e68);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
if (anywheresoftware.b4a.keywords.Common.Not(_noesta)) { 
try {
mostCurrent._sout = anywheresoftware.b4a.keywords.Common.File.OpenOutput("",mostCurrent._main._ximpres[_sigue],anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e71) {
			processBA.setLastException(e71);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
 };
if (anywheresoftware.b4a.keywords.Common.Not(_noesta)) { 
try {
_ip_linea.Initialize(processBA,(java.io.InputStream)(mostCurrent._sinp.getObject()),(java.io.OutputStream)(mostCurrent._sout.getObject()),"ip_Lineas");
 } 
       catch (Exception e76) {
			processBA.setLastException(e76);
_noesta = anywheresoftware.b4a.keywords.Common.True;
 };
 };
// If any tty step failed, the user chooses: SI retries through Reintenta, NO starts Tiempo.
if (_noesta) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra disponible"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\u00bfDesea reintentar la conexi\u00f3n?"),BA.ObjectToCharSequence(mostCurrent._main._nprogram),"SI","","NO",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==DialogResponse.POSITIVE) { 
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (true) return "";
 }else {
mostCurrent._main._nodocumento = mostCurrent._main._xdocume[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempM6C",mostCurrent._main._nodocumento,anywheresoftware.b4a.keywords.Common.True);
 };
 }else {
// Any other name is treated as an IP host. Port 0 becomes 9100 and the connect times out after
// 30000 ms; _ip_impresora_connected then prints or moves on.
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con IP "+mostCurrent._main._ximpres[_sigue]));
if (mostCurrent._main._xpuerim[_sigue]==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (9100);};
if (_ip_impresora.IsInitialized()) { 
_ip_impresora.Close();};
// Connect runs only when the socket reports itself uninitialized after the close above.
if (_ip_impresora.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_ip_impresora.Initialize("ip_Impresora");
_ip_impresora.Connect(processBA,mostCurrent._main._ximpres[_sigue],(int) (mostCurrent._main._xpuerim[_sigue]),(int) (30000));
 };
 };
 };
 };
 }else {
// No printer name for entry 1, or printing disabled: Tiempo starts, and its tick closes the screen
// once nothing is queued.
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Runs the pause logic as a resumable sub so it can wait with Sleep without blocking. parent is
 * null, and the sub uses static state only.
 */
public static void  _activity_pause(boolean _userclosed) throws Exception{
ResumableSub_Activity_Pause rsub = new ResumableSub_Activity_Pause(null,_userclosed);
rsub.resume(processBA, null);
}
/**
 * Each case is one step and state names the next. A Sleep(0) followed by return suspends the sub
 * until it resumes with the saved state, and state -1 ends it.
 */
public static class ResumableSub_Activity_Pause extends BA.ResumableSub {
public ResumableSub_Activity_Pause(pelvotro.ast.imprimir parent,boolean _userclosed) {
this.parent = parent;
this._userclosed = _userclosed;
}
pelvotro.ast.imprimir parent;
boolean _userclosed;
boolean _ya = false;

// Waits until all pending output is sent, then closes the connections if the user closed the activity
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_ya = false;
_ya = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

// The wait depends on the link: the Bluetooth manager's pending check when _tipobt is set,
// otherwise _ip_linea's output queue.
case 1:
state = 26;
if (_tipobt) { 
state = 3;
}else {
state = 15;
}if (true) break;

case 3:
state = 4;
if (true) break;

case 4:
state = 13;
if (_ya==anywheresoftware.b4a.keywords.Common.False) { 
state = 6;
}if (true) break;

case 6:
state = 7;
if (true) break;

case 7:
state = 12;
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._starter._managerbt._quedaporimprimir())) { 
state = 9;
}if (true) break;

case 9:
state = 12;
_ya = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 12:
state = 4;
// Sleep(0) yields to the message loop; resuming at state 45 returns to state 4 to test again.
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 45;
return;
case 45:
this.state = 4;
 if (true) break;

case 13:
this.state = 26;
 if (true) break;

case 15:
state = 16;
if (true) break;

case 16:
state = 25;
if (_ya==anywheresoftware.b4a.keywords.Common.False) { 
state = 18;
}if (true) break;

case 18:
state = 19;
if (true) break;

case 19:
state = 24;
// An empty output queue ends the wait; the queue is checked once per pass of the message loop.
if (_ip_linea.getOutputQueueSize()==0) { 
state = 21;
}if (true) break;

case 21:
state = 24;
_ya = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 24:
state = 16;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 46;
return;
case 46:
this.state = 16;
 if (true) break;

case 25:
this.state = 26;
 if (true) break;

case 26:
this.state = 44;
// Links are torn down only when the activity is finishing; a pause without finishing leaves them
// open.
if (_userclosed) { 
state = 28;
}if (true) break;

case 28:
state = 29;
// _ip_linea closes first, then the socket if initialized, the USB port, the tty streams when
// _estty is set, and the Bluetooth link when _tipobt is set.
anywheresoftware.b4a.keywords.Common.LogImpl("517039382","Cierro",0);
imprimir._ip_linea.Close();
if (true) break;

case 29:
state = 34;
if (imprimir._ip_impresora.IsInitialized()) { 
state = 31;
}if (true) break;

case 31:
state = 34;
imprimir._ip_impresora.Close();
 if (true) break;

case 34:
state = 35;
imprimir._usb_impresora.Close();
 if (true) break;

case 35:
state = 38;
if (imprimir._estty) { 
state = 37;
}if (true) break;

case 37:
state = 38;
mostCurrent._sinp.Close();
mostCurrent._sout.Close();
 if (true) break;

case 38:
state = 43;
if (imprimir._tipobt) { 
state = 40;
}if (true) break;

case 40:
state = 43;
mostCurrent._starter._managerbt._disconnect();
 if (true) break;

case 43:
state = 44;
 if (true) break;

case 44:
state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Hides the progress dialog. On failure it reports the printer and address and moves to the next
 * entry. On success it sends the entry's document with _lan false, so _imprime routes each line
 * through the Bluetooth manager because the name contains "bt: ".
 */
public static String  _bt_afterconnect(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Impresora "+mostCurrent._main._ximpres[_sigue]+":"+mostCurrent._main._xaddres[_sigue]+" no disponible "),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_siguiente();
 }else {
mostCurrent._main._nodocumento = mostCurrent._main._xdocume[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempM6C",mostCurrent._main._nodocumento,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Logs each incoming Bluetooth message; the text is not used otherwise.
 */
public static String  _bt_newmessage(String _message) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("516384002","You "+_message,0);
return "";
}
public static String  _bt_updatestate() throws Exception{
return "";
}
/**
 * Resets per-instance state when the globals event is raised before activity_create. New wrappers
 * replace the label and the tty streams, and the flags return to false.
 */
public static String  _globals() throws Exception{
_sigue = 0;
_copias = 0;
_envioimpre = false;
_continuo = false;
mostCurrent._lblespera = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._rs232c = "";
mostCurrent._sout = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
mostCurrent._sinp = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_estty = false;
_noesta = false;
_tipobt = false;
_ntien = 0L;
return "";
}
/**
 * Sends file _fil in directory _edir to the open link _copias times, reading it line by line. Each
 * line passes through _s._mte and gets CRLF appended. With _lan true every line is written to
 * _ip_linea; with _lan false the printer name picks the route: tty path, Bluetooth, or connected
 * socket. A missing file sends nothing, and in every case _siguiente runs at the end to advance.
 */
public static String  _imprime(String _edir,String _fil,boolean _lan) throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _cual = null;
String _txt = "";
int _n = 0;
byte[] _basebuffer = null;
_cual = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_txt = "";
_n = 0;
if (anywheresoftware.b4a.keywords.Common.File.Exists(_edir,_fil)) { 
{
// Counts passes from 1 to _copias inclusive: with _copias 1 the file is read once, and with 0 or
// less it is not read.
final int step5 = 1;
final int limit5 = _copias;
_n = 1 ;
for (;(step5 > 0 && _n <= limit5) || (step5 < 0 && _n >= limit5) ;_n = ((int)(0 + _n + step5))  ) {
// The file is reopened on every pass so each copy starts at its first line.
_cual.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(_edir,_fil).getObject()));
_txt = _cual.ReadLine();
while (_txt!= null) {
_txt = mostCurrent._s._mte(mostCurrent.activityBA,_txt)+anywheresoftware.b4a.keywords.Common.CRLF;
if (_lan==anywheresoftware.b4a.keywords.Common.True) { 
try {
// Each line is encoded with the ISO88591 charset name, one byte per character, before it is queued
// on _ip_linea.
_basebuffer = _txt.getBytes("ISO88591");
_ip_linea.Write(_basebuffer);
 } 
       catch (Exception e25) {
			processBA.setLastException(e25);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Perdida la conexi\u00f3n con "+mostCurrent._main._ximpres[_sigue]),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
// After a lost connection, _tiempo_tick is called directly and may finish the activity. The rest
// of the file is not read.
_tiempo_tick();
// Exits only the line loop; the reader is closed and any further copy pass still runs.
if (true) break;
 };
 }else {
// With _lan false a tty path also writes to _ip_linea, but a failure only shows a toast and the
// next line is tried.
if ((mostCurrent._main._ximpres[_sigue].toLowerCase()).indexOf("/dev/")!=-1) { 
try {
_basebuffer = _txt.getBytes("ISO88591");
_ip_linea.Write(_basebuffer);
 } 
       catch (Exception e34) {
			processBA.setLastException(e34);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Impresora sin conexi\u00f3n "+mostCurrent._main._ximpres[_sigue]),anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
// Bluetooth lines are handed to the manager's _imprintbt as text, not as the encoded bytes.
if ((mostCurrent._main._ximpres[_sigue].toLowerCase()).indexOf("bt: ")!=-1) { 
try {
_basebuffer = _txt.getBytes("ISO88591");
mostCurrent._starter._managerbt._imprintbt(_txt);
 } 
       catch (Exception e46) {
			processBA.setLastException(e46);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Impresora sin conexi\u00f3n "+mostCurrent._main._ximpres[_sigue]),anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
// For an IP printer, each line is written only while the socket reports connected. Once it does
// not, the user is told, _tiempo_tick runs, and the line loop ends.
if (_ip_impresora.getConnected()) { 
try {
_basebuffer = _txt.getBytes("ISO88591");
_ip_linea.Write(_basebuffer);
 } 
       catch (Exception e55) {
			processBA.setLastException(e55);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Impresora sin conexi\u00f3n "+mostCurrent._main._ximpres[_sigue]),anywheresoftware.b4a.keywords.Common.False);
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Perdida la conexi\u00f3n con "+mostCurrent._main._ximpres[_sigue]),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_tiempo_tick();
if (true) break;
 };
 };
 };
 };
_txt = _cual.ReadLine();
 }
;
_cual.Close();
 }
};
 };
// Called whether or not the file existed, so the chain always advances.
_siguiente();
return "";
}
/**
 * A failed connect shows host and port and moves the chain to the next entry. On success, fresh
 * AsyncStreams wrap the socket streams in place of any earlier ones, and the entry's document is
 * sent with _lan false.
 */
public static String  _ip_impresora_connected(boolean _success) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_success)) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Impresora "+mostCurrent._main._ximpres[_sigue]+":"+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])+" no disponible "),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
_siguiente();
 }else {
if (_ip_linea.IsInitialized()) { 
_ip_linea.Close();};
_ip_linea.Initialize(processBA,_ip_impresora.getInputStream(),_ip_impresora.getOutputStream(),"ip_lineas");
mostCurrent._main._nodocumento = mostCurrent._main._xdocume[_sigue];
_imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempM6C",mostCurrent._main._nodocumento,anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * For stream errors, the last exception's message is logged only when it contains text.
 */
public static String  _ip_lineas_error() throws Exception{
if (anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage().trim().length()!=0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("516515073","(1) Mensaje impresora: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);};
return "";
}
/**
 * Data sent back by the printer is decoded as UTF8 and shown in a message box when not blank.
 */
public static String  _ip_lineas_newdata(byte[] _buffer) throws Exception{
String _m = "";
_m = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
if (_m.trim().length()!=0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("(2) Mensaje Impresora: "+_m),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);};
return "";
}
/**
 * Starts a new resumable run; parent is null, so it works only on static state.
 */
public static void  _mirasihaymas() throws Exception{
ResumableSub_miraSihayMas rsub = new ResumableSub_miraSihayMas(null);
rsub.resume(processBA, null);
}
/**
 * Each case is one step, and returning after Sleep(0) suspends until the next pass of the message
 * loop. catchState names the case to jump to when a step throws. The catch at the bottom records
 * the exception and continues there, and it rethrows when catchState is 0.
 */
public static class ResumableSub_miraSihayMas extends BA.ResumableSub {
public ResumableSub_miraSihayMas(pelvotro.ast.imprimir parent) {
this.parent = parent;
}
pelvotro.ast.imprimir parent;
boolean _distinto = false;
int _answ = 0;
String _txt = "";
bluetoothmanager._nameandmac _devicebt = null;
int _devusb = 0;

// Connects to the printer of the current entry and prints its document, waiting for pending output when the printer changes
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_devusb = 0;
_distinto = false;
_answ = 0;
_txt = "";
if (true) break;

case 1:
state = 162;
// Entries are tried only below index 100; from 100 on, Tiempo starts to close the screen.
if (imprimir._sigue <100) { 
state = 3;
}else {
state = 161;
}if (true) break;

case 3:
state = 4;
if (true) break;

case 4:
state = 9;
// An index below 1 is raised to 1, matching where _activity_create starts.
if (imprimir._sigue <1) { 
state = 6;
}if (true) break;

case 6:
state = 9;
imprimir._sigue = (int) (1);
if (true) break;

case 9:
state = 10;
if (true) break;

case 10:
state = 27;
// A printer other than the previous entry's is connected anew. The retry counter is reset in
// _siguiente, not here, because Reintenta reruns this sub for the same entry.
if (imprimir._sigue !=1) { 
state = 12;
}else {
state = 26;
}if (true) break;

case 12:
state = 13;
if (true) break;

case 13:
state = 18;
// Entries are compared only by printer name string. For example, if entries 2 and 3 share a name,
// entry 3 reuses entry 2's link.
if ((mostCurrent._main._ximpres[imprimir._sigue]).equals(mostCurrent._main._ximpres[(int) (imprimir._sigue -1)]) == false) { 
state = 15;
}if (true) break;

case 15:
state = 18;
_distinto = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 18:
state = 19;
if (true) break;

case 19:
state = 24;
if (_distinto) { 
state = 21;
}if (true) break;

case 21:
state = 24;
 if (true) break;

case 24:
state = 27;
 if (true) break;

case 26:
state = 27;
// Entry 1 always counts as a new printer.
_distinto = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 27:
state = 34;
// Before a new printer is opened, tiSihayMas polls until the current link's output has drained,
// and the loop rechecks _continuo once per yield. When _rs232c equals "PAT110", this wait is
// skipped.
if (_distinto && (mostCurrent._rs232c).equals("PAT110") == false) { 
state = 29;
}if (true) break;

case 29:
state = 30;
imprimir._continuo = anywheresoftware.b4a.keywords.Common.False;
imprimir._tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 30:
state = 33;
if (imprimir._continuo ==anywheresoftware.b4a.keywords.Common.False) { 
state = 32;
}if (true) break;

case 32:
state = 30;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 163;
return;
case 163:
this.state = 30;
 if (true) break;

case 33:
state = 34;
 if (true) break;

case 34:
state = 159;
// An entry with an empty document name stops the chain without advancing _sigue; Tiempo starts and
// closes the screen once nothing is queued.
if ((mostCurrent._main._xdocume[imprimir._sigue]).equals("") == false) { 
state = 36;
}else {
state = 158;
}if (true) break;

case 36:
state = 37;
if (true) break;

case 37:
state = 156;
if (_distinto) { 
state = 39;
}else {
state = 151;
}if (true) break;

case 39:
state = 40;
// A new printer first closes every previous link: the streams, the tty files when _estty is set,
// the socket if initialized, and USB.
imprimir._ip_linea.Close();
if (true) break;

case 40:
state = 43;
if (imprimir._estty) { 
state = 42;
}if (true) break;

case 42:
state = 43;
mostCurrent._sinp.Close();
mostCurrent._sout.Close();
 if (true) break;

case 43:
state = 48;
if (imprimir._ip_impresora.IsInitialized()) { 
state = 45;
}if (true) break;

case 45:
state = 48;
imprimir._ip_impresora.Close();
if (true) break;

case 48:
state = 49;
imprimir._usb_impresora.Close();
if (true) break;

case 49:
state = 54;
// A port of 0 is set to 9100 here, except for a USB printer (vendor and product ids set), whose
// branch below changes it to 1.
if (mostCurrent._main._xpuerim[imprimir._sigue]==0 && (mostCurrent._main._xvendim[imprimir._sigue]==0 || mostCurrent._main._xprodim[imprimir._sigue]==0)) { 
state = 51;
}if (true) break;

case 51:
state = 54;
mostCurrent._main._xpuerim[imprimir._sigue] = (long) (9100);
 if (true) break;

case 54:
state = 55;
// The label text is set for every new printer; the IP branch later overwrites it.
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+mostCurrent._main._ximpres[imprimir._sigue]));
if (true) break;

case 55:
state = 149;
// Uses the same link choice as _activity_create. USB applies when the vendor and product ids are
// set and the name has neither "/dev/" nor "bt: ", Bluetooth when the name has "bt: ", and
// otherwise a tty path or IP.
if (mostCurrent._main._xvendim[imprimir._sigue]!=0 && mostCurrent._main._xprodim[imprimir._sigue]!=0 && (mostCurrent._main._ximpres[imprimir._sigue].toLowerCase()).indexOf("/dev/")==-1 && (mostCurrent._main._ximpres[imprimir._sigue].toLowerCase()).indexOf("bt: ")==-1) { 
state = 57;
}else if((mostCurrent._main._ximpres[imprimir._sigue].toLowerCase()).indexOf("bt: ")!=-1) { 
state = 96;
}else {
state = 98;
}if (true) break;

case 57:
state = 58;
if (true) break;

case 58:
state = 63;
if (mostCurrent._main._xpuerim[imprimir._sigue]==0) { 
state = 60;
}if (true) break;

case 60:
state = 63;
mostCurrent._main._xpuerim[imprimir._sigue] = (long) (1);
 if (true) break;

case 63:
state = 64;
if (true) break;

case 64:
state = 73;
// The permission check runs under catchState 72, so a throwing HasPermission leads to the message
// and Tiempo in case 72.
this.catchState = 72;
state = 66;
if (true) break;

case 66:
state = 67;
this.catchState = 72;
if (true) break;

case 67:
state = 70;
if (anywheresoftware.b4a.keywords.Common.Not(imprimir._usb_impresora.HasPermission((int) (mostCurrent._main._xpuerim[imprimir._sigue])))) { 
state = 69;
}if (true) break;

case 69:
state = 70;
// Without permission, the sub requests it, schedules Reintenta and ends; _reintenta_tick then
// reruns this sub for the same entry.
imprimir._usb_impresora.RequestPermission((int) (mostCurrent._main._xpuerim[imprimir._sigue]));
imprimir._reintenta.Initialize(processBA,"Reintenta",imprimir._ntien);
imprimir._reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return ;
 if (true) break;

case 70:
state = 73;
 if (true) break;

case 72:
state = 73;
this.catchState = 0;
_txt = "El dispositivo "+mostCurrent._main._ximpres[imprimir._sigue]+" no se encuentra conectado en el puerto "+BA.NumberToString(mostCurrent._main._xpuerim[imprimir._sigue]);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_txt),BA.ObjectToCharSequence(mostCurrent._main._nprogram),mostCurrent.activityBA);
imprimir._tiempo.Initialize(processBA,"Tiempo",imprimir._ntien);
imprimir._tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return ;
 if (true) break;

case 73:
state = 74;
this.catchState = 0;
imprimir._usb_impresora.SetCustomDevice((int) (2),mostCurrent._main._xvendim[imprimir._sigue],mostCurrent._main._xprodim[imprimir._sigue]);
 if (true) break;

case 74:
state = 79;
// A throwing Open lands in case 78, which sets _devusb to 0 so Reintenta is scheduled below.
this.catchState = 78;
state = 76;
if (true) break;

case 76:
state = 79;
this.catchState = 78;
_devusb = imprimir._usb_impresora.Open(processBA,(int) (9600),(int) (mostCurrent._main._xpuerim[imprimir._sigue]));
 if (true) break;

case 78:
state = 79;
this.catchState = 0;
_devusb = 0;
 if (true) break;

case 79:
state = 94;
this.catchState = 0;
if (_devusb!=0) { 
state = 81;
}else {
state = 93;
}if (true) break;

case 81:
state = 82;
if (true) break;

case 82:
state = 87;
if (imprimir._ip_linea.IsInitialized()) { 
state = 84;
}if (true) break;

case 84:
state = 87;
imprimir._ip_linea.Close();
 if (true) break;

case 87:
state = 88;
// After fresh USB streams are in place, the sub waits for tiSihayMas before sending with _lan
// true.
imprimir._ip_linea.Initialize(processBA,imprimir._usb_impresora.GetInputStream(),imprimir._usb_impresora.GetOutputStream(),"ip_lineas");
mostCurrent._main._nodocumento = mostCurrent._main._xdocume[imprimir._sigue];
imprimir._continuo = anywheresoftware.b4a.keywords.Common.False;
imprimir._tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 88:
state = 91;
if (imprimir._continuo ==anywheresoftware.b4a.keywords.Common.False) { 
state = 90;
}if (true) break;

case 90:
state = 88;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 164;
return;
case 164:
this.state = 88;
 if (true) break;

case 91:
state = 94;
imprimir._imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempM6C",mostCurrent._main._nodocumento,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 93:
state = 94;
imprimir._reintenta.Initialize(processBA,"Reintenta",imprimir._ntien);
imprimir._reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return ;
 if (true) break;

case 94:
state = 149;
 if (true) break;

case 96:
state = 149;
// Only the Bluetooth connection starts here; _bt_afterconnect sends the document.
imprimir._tipobt = anywheresoftware.b4a.keywords.Common.True;
_devicebt = new bluetoothmanager._nameandmac();
_devicebt.Mac = mostCurrent._main._xaddres[imprimir._sigue];
_devicebt.Name = mostCurrent._main._xaliasi[imprimir._sigue];
mostCurrent._starter._managerbt._connectto(_devicebt);
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con "+_devicebt.Mac));
 if (true) break;

case 98:
state = 99;
if (true) break;

case 99:
state = 148;
if ((mostCurrent._main._ximpres[imprimir._sigue].toLowerCase()).indexOf("/dev/")!=-1) { 
state = 101;
}else {
state = 138;
}if (true) break;

case 101:
state = 102;
imprimir._noesta = anywheresoftware.b4a.keywords.Common.False;
imprimir._estty = anywheresoftware.b4a.keywords.Common.True;
// tty opening mirrors _activity_create, with each step guarded by its own catchState so that a
// failure only sets _noesta.
mostCurrent._s._baudiostty(mostCurrent.activityBA,mostCurrent._main._ximpres[imprimir._sigue],BA.NumberToString(mostCurrent._main._xpuerim[imprimir._sigue]));
if (true) break;

case 102:
state = 107;
this.catchState = 106;
state = 104;
if (true) break;

case 104:
state = 107;
this.catchState = 106;
mostCurrent._sinp = anywheresoftware.b4a.keywords.Common.File.OpenInput("",mostCurrent._main._ximpres[imprimir._sigue]);
 if (true) break;

case 106:
state = 107;
this.catchState = 0;
imprimir._noesta = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 107:
state = 116;
this.catchState = 0;
if (anywheresoftware.b4a.keywords.Common.Not(imprimir._noesta)) { 
state = 109;
}if (true) break;

case 109:
state = 110;
if (true) break;

case 110:
state = 115;
this.catchState = 114;
state = 112;
if (true) break;

case 112:
state = 115;
this.catchState = 114;
mostCurrent._sout = anywheresoftware.b4a.keywords.Common.File.OpenOutput("",mostCurrent._main._ximpres[imprimir._sigue],anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 114:
state = 115;
this.catchState = 0;
imprimir._noesta = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 115:
state = 116;
this.catchState = 0;
if (true) break;

case 116:
state = 125;
if (anywheresoftware.b4a.keywords.Common.Not(imprimir._noesta)) { 
state = 118;
}if (true) break;

case 118:
state = 119;
if (true) break;

case 119:
state = 124;
this.catchState = 123;
state = 121;
if (true) break;

case 121:
state = 124;
this.catchState = 123;
imprimir._ip_linea.Initialize(processBA,(java.io.InputStream)(mostCurrent._sinp.getObject()),(java.io.OutputStream)(mostCurrent._sout.getObject()),"ip_Lineas");
 if (true) break;

case 123:
state = 124;
this.catchState = 0;
imprimir._noesta = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 124:
state = 125;
this.catchState = 0;
if (true) break;

case 125:
state = 136;
if (anywheresoftware.b4a.keywords.Common.Not(imprimir._noesta)) { 
state = 127;
}else {
state = 129;
}if (true) break;

case 127:
state = 136;
mostCurrent._main._nodocumento = mostCurrent._main._xdocume[imprimir._sigue];
imprimir._imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempM6C",mostCurrent._main._nodocumento,anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 129:
state = 130;
_txt = "El dispositivo "+mostCurrent._main._ximpres[imprimir._sigue]+" no se encuentra disponible"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\u00bfDesea reintentar la conexi\u00f3n?";
// Msgbox2 returns the button pressed: SI schedules Reintenta, NO starts Tiempo, and the sub ends
// in either case.
_answ = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_txt),BA.ObjectToCharSequence(mostCurrent._main._nprogram),"SI","","NO",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
 if (true) break;

case 130:
state = 135;
if (_answ==DialogResponse.POSITIVE) { 
state = 132;
}else {
state = 134;
}if (true) break;

case 132:
state = 135;
imprimir._reintenta.Initialize(processBA,"Reintenta",imprimir._ntien);
imprimir._reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 134:
state = 135;
imprimir._tiempo.Initialize(processBA,"Tiempo",imprimir._ntien);
imprimir._tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 135:
state = 136;
if (true) return ;
 if (true) break;

case 136:
state = 148;
 if (true) break;

case 138:
state = 139;
mostCurrent._lblespera.setText(BA.ObjectToCharSequence("Conectando con IP "+mostCurrent._main._ximpres[imprimir._sigue]));
// The IP path waits for tiSihayMas before connecting, then connects with a 30000 ms timeout after
// setting port 0 to 9100.
imprimir._continuo = anywheresoftware.b4a.keywords.Common.False;
imprimir._tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 139:
state = 142;
if (imprimir._continuo ==anywheresoftware.b4a.keywords.Common.False) { 
state = 141;
}if (true) break;

case 141:
state = 139;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 165;
return;
case 165:
this.state = 139;
 if (true) break;

case 142:
state = 147;
if (mostCurrent._main._xpuerim[imprimir._sigue]==0) { 
state = 144;
}if (true) break;

case 144:
state = 147;
mostCurrent._main._xpuerim[imprimir._sigue] = (long) (9100);
 if (true) break;

case 147:
state = 148;
// Logs whether the socket was initialized before it is initialized again.
anywheresoftware.b4a.keywords.Common.LogImpl("516646300",BA.ObjectToString(imprimir._ip_impresora.IsInitialized()),0);
imprimir._ip_impresora.Initialize("ip_Impresora");
imprimir._ip_impresora.Connect(processBA,mostCurrent._main._ximpres[imprimir._sigue],(int) (mostCurrent._main._xpuerim[imprimir._sigue]),(int) (30000));
 if (true) break;

case 148:
state = 149;
 if (true) break;

case 149:
state = 156;
 if (true) break;

case 151:
state = 152;
// For the same printer as the previous entry, the open link is kept, and the new document is sent
// with _lan false once tiSihayMas reports the output drained.
imprimir._continuo = anywheresoftware.b4a.keywords.Common.False;
imprimir._tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 152:
state = 155;
if (imprimir._continuo ==anywheresoftware.b4a.keywords.Common.False) { 
state = 154;
}if (true) break;

case 154:
state = 152;
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,(int) (0));
this.state = 166;
return;
case 166:
this.state = 152;
 if (true) break;

case 155:
state = 156;
mostCurrent._main._nodocumento = mostCurrent._main._xdocume[imprimir._sigue];
imprimir._imprime(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/TempM6C",mostCurrent._main._nodocumento,anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 156:
state = 159;
 if (true) break;

case 158:
state = 159;
imprimir._tiempo.Initialize(processBA,"Tiempo",imprimir._ntien);
imprimir._tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 159:
state = 162;
 if (true) break;

case 161:
state = 162;
imprimir._tiempo.Initialize(processBA,"Tiempo",imprimir._ntien);
imprimir._tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 162:
state = -1;
if (true) break;
        }
    } 
       catch (Exception e) {
			// catchState 0 means no guarded step is running, so the exception propagates.
			// Otherwise execution continues at the catch case, with the exception recorded as the
			// last one.
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				processBA.setLastException(e);
			}
		}
    }
}
}
/**
 * Creates the process-wide connection objects and timers. Because they outlive activity instances,
 * the code checks IsInitialized before closing or reusing them.
 */
public static String  _process_globals() throws Exception{
_ip_impresora = new anywheresoftware.b4a.objects.SocketWrapper();
_usb_impresora = new anywheresoftware.b4a.objects.UsbSerial();
_ip_linea = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_tiempo = new anywheresoftware.b4a.objects.Timer();
_reintenta = new anywheresoftware.b4a.objects.Timer();
_vecesrei = 0;
_tisihaymas = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Reruns _mirasihaymas with the next port number. The first tick for an entry resets the port to 0
 * and each tick adds 1 up to 4, so ticks 1 to 4 try ports 1, 2, 3 and 4 and tick 5 tries port 4
 * again. Tick 6 asks whether to retry: SI schedules another tick, NO starts Tiempo. Since only
 * _siguiente resets _vecesrei, every tick after a SI goes straight back to the question.
 */
public static String  _reintenta_tick() throws Exception{
String _txt = "";
int _answer = 0;
// The timer is stopped first, so it fires once per scheduling.
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_vecesrei==0) { 
mostCurrent._main._xpuerim[_sigue] = (long) (0);};
_vecesrei = (int) (_vecesrei+1);
if (_vecesrei<6) { 
// tries the next port, up to port 4
if (mostCurrent._main._xpuerim[_sigue]<4) { 
mostCurrent._main._xpuerim[_sigue] = (long) (mostCurrent._main._xpuerim[_sigue]+1);};
_mirasihaymas();
 }else {
_txt = "El dispositivo "+mostCurrent._main._ximpres[_sigue]+" no se encuentra disponible en el puerto "+BA.NumberToString(mostCurrent._main._xpuerim[_sigue])+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\u00bfDesea reintentar la conexi\u00f3n?";
_answer = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_txt),BA.ObjectToCharSequence(mostCurrent._main._nprogram),"SI","","NO",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
switch (_answer) {
case DialogResponse.POSITIVE: {
_reintenta.Initialize(processBA,"Reintenta",_ntien);
_reintenta.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 break; }
default: {
_tiempo.Initialize(processBA,"Tiempo",_ntien);
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
 };
return "";
}
/**
 * Moves on to the next entry and processes it. Reintenta's limit of 5 tries applies to each entry
 * separately.
 */
public static String  _siguiente() throws Exception{
// Moving past index 99 makes _mirasihaymas start Tiempo instead of trying another entry.
_sigue = (int) (_sigue+1);
_vecesrei = (int) (0);
_mirasihaymas();
return "";
}
/**
 * Closes the screen once nothing is left to send, re-arming itself every _ntien ms until then. For
 * Bluetooth it waits on the manager's pending check. Otherwise it waits on _ip_linea's queue only
 * when both the socket and the streams are initialized, and finishes at once in any other case.
 * The socket, when initialized, is closed before finishing.
 */
public static String  _tiempo_tick() throws Exception{
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_tipobt) { 
if (mostCurrent._starter._managerbt._quedaporimprimir()) { 
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
if (_ip_impresora.IsInitialized()) { 
_ip_impresora.Close();};
mostCurrent._activity.Finish();
 };
 }else {
if (_ip_impresora.IsInitialized() && _ip_linea.IsInitialized()) { 
if (_ip_linea.getOutputQueueSize()!=0) { 
_tiempo.setEnabled(anywheresoftware.b4a.keywords.Common.True);}
else {
if (_ip_impresora.IsInitialized()) { 
_ip_impresora.Close();};
mostCurrent._activity.Finish();
 };
 }else {
if (_ip_impresora.IsInitialized()) { 
_ip_impresora.Close();};
mostCurrent._activity.Finish();
 };
 };
return "";
}
/**
 * Opens the _continuo gate that _mirasihaymas waits on. It re-arms itself while the socket and
 * streams are initialized and the output queue is not empty. In any other case, including _rs232c
 * equal to "PAT110", it sets _continuo at once.
 */
public static String  _tisihaymas_tick() throws Exception{
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if ((mostCurrent._rs232c).equals("PAT110") == false) { 
if (_ip_impresora.IsInitialized() && _ip_linea.IsInitialized()) { 
if (_ip_linea.getOutputQueueSize()!=0) { 
_tisihaymas.setEnabled(anywheresoftware.b4a.keywords.Common.True);}
else {
_continuo = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_continuo = anywheresoftware.b4a.keywords.Common.True;
 };
 }else {
_continuo = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
}
