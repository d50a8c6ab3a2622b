/*
 * The screen's Android activity. Lifecycle, key and menu callbacks are turned into named events on
 * processBA, such as activity_create, activity_resume, activity_pause and activity_keypress, and
 * the static underscore subs below handle them. onCreate sets a BALayout as the content, and
 * WaitForLayout polls until that layout has a width. afterFirstLayout then builds the activity's
 * BA, runs the process and activity globals, and raises create followed by resume. Static fields
 * hold process-wide state: server parameters, printer tables filled from xConfig.im6, and the
 * _beep flag that the timer uses. mostCurrent marks the live instance, and callbacks from a
 * replaced instance return early.
 */
package pelvotro.ast;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; posted
	 * runnables compare against it so they act only for the live instance.
	 */
	public static main mostCurrent;
	/**
	 * Stays false until WaitForLayout sees a nonzero layout width; once true, further
	 * WaitForLayout runs do nothing.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only for the first activity_create in the process; it is passed as FirstTime and then
	 * cleared.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run every module's _process_globals at most once per process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public  static final boolean fullScreen = false;
	public  static final boolean includeTitle = true;
    /**
     * A weak reference to an instance that paused without finishing; a later onCreate finishes
     * that instance if it is still alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps processBA unpaused and mostCurrent
     * set.
     */
    public static boolean dontPause;

public anywheresoftware.b4a.keywords.Common __c = null;
public static boolean _hayima = false;
/**
 * The printer tables have 100 slots each, created by _process_globals; _leeimpresora writes only
 * index 1.
 */
public static String[] _ximpres = null;
public static String[] _xdocume = null;
public static String[] _xaddres = null;
public static String[] _xaliasi = null;
public static long[] _xpuerim = null;
public static int[] _xvendim = null;
public static int[] _xprodim = null;
public static String _c_serip = "";
public static String _mdirdb = "";
public static String _nprogram = "";
public static int _port = 0;
public static String _usuario = "";
public static String _clave = "";
public static boolean _activarlog = false;
public static boolean _iniciado = false;
public static boolean _parame = false;
public static boolean _beep = false;
public static int _esta = 0;
public static anywheresoftware.b4a.objects.Timer _tmr = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _twimpresora = null;
public static String _im_linea = "";
public static String _nodocumento = "";
public static String _norima = "";
public static boolean _proreg = false;
public static boolean _proins = false;
public static int _clasid = 0;
public static String _manuusb = "";
public static String _seriusb = "";
public static float _prodid = 0f;
public static float _vendid = 0f;
public static int _colorbac = 0;
public static int _br1 = 0;
public static int _bg1 = 0;
public static int _bb1 = 0;
public static int _nr1 = 0;
public static int _ng1 = 0;
public static int _nb1 = 0;
public static int _cr1 = 0;
public static int _cg1 = 0;
public static int _cb1 = 0;
public static double _fzglo = 0;
public static double _textsizeratio = 0;
public static double _textsizeratio2 = 0;
public static anywheresoftware.b4a.objects.PanelWrapper _pnlparame = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtport = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtusuario = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtclave = null;
public pelvotro.ast.switchview _swilog = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btniniciar = null;
public b4a.example.dateutils _dateutils = null;
public pelvotro.ast.registro _registro = null;
public pelvotro.ast.impreaviso _impreaviso = null;
public pelvotro.ast.usbdetails _usbdetails = null;
public pelvotro.ast.imprimir _imprimir = null;
public pelvotro.ast.serverservice _serverservice = null;
public pelvotro.ast.ciflet _ciflet = null;
public pelvotro.ast.dbutils _dbutils = null;
public pelvotro.ast.im _im = null;
public pelvotro.ast.s _s = null;
public pelvotro.ast.starter _starter = null;

/**
 * Runs main's globals first, then the listed modules in order. Any exception is wrapped in a
 * RuntimeException, and because processGlobalsRun is already true, the globals are not run again
 * after a failure.
 */
public static void initializeProcessGlobals() {
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
starter._process_globals();
impreaviso._process_globals();
usbdetails._process_globals();
imprimir._process_globals();
serverservice._process_globals();
ciflet._process_globals();
dbutils._process_globals();
im._process_globals();
s._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public void onRequestPermissionsResult(int requestCode,
	String permissions[], int[] grantResults) {
	// grantResults is indexed in step with permissions; each pair is raised as
	// activity_permissionresult(permission, granted).
	for (int i = 0;i < permissions.length;i++) {
		Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
		processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
	}
		
}

@Override
	 public void onCreate(Bundle savedInstanceState) {
        
		  super.onCreate(savedInstanceState);
          mostCurrent = this;
		  // The first creation in the process builds processBA on the application context, loads
		  // the sub table and sets the device scale; later creations reuse all of these.
		  if (processBA == null) {
			  processBA = new BA(this.getApplicationContext(), null, null, "pelvotro.ast", "pelvotro.ast.main");
              processBA.loadHtSubs(this.getClass());
              float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
              BALayout.setDeviceScale(deviceScale);
           }
          else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
               BA.LogInfo("Killing previous instance (main).");
               p.finish();
            }
		  }
          // The activity counts as paused until afterFirstLayout has raised create and resume.
          processBA.setActivityPaused(true);
          processBA.runHook("oncreate", this, null);
          if (fullScreen) {
        	   getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        	      android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
          }
          // Drops the old activity BA until afterFirstLayout makes a new one.
          processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // wl is handed to the starter helper; it is posted here, 5 ms later, only when that call
        // returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Reposts itself every 5 ms while the layout width is still 0. It then fixes the layout params
	 * to the measured size and runs afterFirstLayout on the current instance.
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
	private void afterFirstLayout() {
        // The activity was replaced while waiting for layout, so this instance does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "pelvotro.ast", "pelvotro.ast.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the shared counter ViewWrapper.lastId to 0 before this activity's views are
        // created.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, SHELL is raised only the first time, CREATE passes the new context
        // objects, and the activity wrapper is bound again.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "pelvotro.ast.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come before the activity globals, and both come before activity_create,
        // which uses _tmr and _pnlparame from the process globals.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current during activity_create, resume is not raised for this
		// one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the menu is rebuilt through reflection, so items added in
        // activity_create (such as Impresora) appear.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Gathers the items from AddMenuItem; onCreateOptionsMenu turns each one into a menu entry.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; reflection errors are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        // A hook that returns true takes over menu creation, and the items are not added.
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
			// The click event is the lowercased event name plus "_click": for example, "Impresora"
			// gives "impresora_click", which reaches _impresora_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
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
    public boolean onPrepareOptionsMenu(Menu menu) {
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
    public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Cached lookups of whether activity_keypress and activity_keyup exist; both are null until
	 * the first key event.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		// On API 18 and later, Back is consumed now and handled in a posted HandleKeyDelayed;
		// other keys are raised at once.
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
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result on Back
		 * finishes the activity, and any other false result lets the system handle the key.
		 */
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
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// As with keypress, a null or true result consumes the key-up; false passes it to
			// super.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	@Override 
	public void onPause() {
		super.onPause();
        // Skips the pause if it comes before afterFirstLayout has built _activity, or if it comes
        // from a replaced instance.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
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
     * Raises activity_resume only if the instance it was built for is still mostCurrent, checked
     * both before and after processBA is marked unpaused.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises "globals", which runs _globals and creates this activity's view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Runs on every creation to load the layout, set the colour and add the menu item. Only the first
 * time, it also sets the data directory, the app label, this device's IP, the one-second timer and
 * the saved printer.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// The parameters panel comes from the layout "principal"; _parame tells serverservice that it is
// there to enable again when the server stops.
mostCurrent._activity.LoadLayout("principal",mostCurrent.activityBA);
_parame = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.setColor(_colorbac);
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Impresora"),"Impresora");
if (_firsttime) { 
_mdirdb = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_nprogram = BA.applicationContext.getApplicationInfo().loadLabel(BA.applicationContext.getPackageManager()).toString();
_c_serip = _miip();
_tmr.Initialize(processBA,"tmr",(long) (1000));
_leeimpresora();
 };
// The parameters panel is disabled while the server is started.
mostCurrent._pnlparame.setEnabled(anywheresoftware.b4a.keywords.Common.Not(_iniciado));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Starts the server with the port, user, password and log switch of pnlParame, or stops it when it
 * runs (serverservice then enables the panel again).
 */
public static String  _btniniciar_click() throws Exception{
// When the server is running, a click only stops serverservice and returns.
if (_iniciado) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(mostCurrent._serverservice.getObject()));
if (true) return "";
 };
// The port text is parsed as a double and then truncated: "8080" and "8080.9" both give 8080.
// Non-numeric text throws here, before the panel is disabled or the service started.
_port = (int)(Double.parseDouble(mostCurrent._txtport.getText()));
_usuario = mostCurrent._txtusuario.getText();
_clave = mostCurrent._txtclave.getText();
_activarlog = mostCurrent._swilog._getchecked();
_pnlparame.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_activarlog) { 
// With logging on, the CopiaCocina folder is created under the external storage root before the
// service starts.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"CopiaCocina");};
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._serverservice.getObject()));
_iniciado = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _globals() throws Exception{
mostCurrent._txtport = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtusuario = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtclave = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._swilog = new pelvotro.ast.switchview();
mostCurrent._btniniciar = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _impresora_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._impreaviso.getObject()));
return "";
}
/**
 * Reads the notice printer saved by impreaviso in xConfig.im6: "1" and six fields, or "0". Field 1
 * is the device; field 2 its MAC for a Bluetooth device ("Bt: "), else its port, speed or USB
 * device number. A device that is neither a tty ("/dev/"), Bluetooth nor an IP address is the
 * USB device of that number.
 */
public static String  _leeimpresora() throws Exception{
anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _nr = null;
String _disp = "";
String _campo2 = "";
int _n = 0;
_nr = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
// With no config file nothing is read, so _hayima keeps its value (false after _process_globals).
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"xConfig.im6")==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
_nr.Initialize((java.io.InputStream)(anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"xConfig.im6").getObject()));
// The first line goes through s._val, and only a value of 1 marks a saved printer.
_hayima = mostCurrent._s._val(processBA,_nr.ReadLine())==1;
if (_hayima) { 
_disp = _nr.ReadLine();
_campo2 = _nr.ReadLine();
_ximpres[(int) (1)] = _disp;
// The check ignores case: "Bt: Printer" stores field 2 as the address and the device name as the
// alias.
if ((_disp.toLowerCase()).indexOf("bt: ")!=-1) { 
_xaddres[(int) (1)] = _campo2;
_xaliasi[(int) (1)] = _disp;
 }else {
// For devices other than Bluetooth, field 2 is read as a number: the port, the speed or the
// 1-based USB device number.
_xpuerim[(int) (1)] = (long) (mostCurrent._s._val(processBA,_campo2));
if ((_disp.toLowerCase()).indexOf("/dev/")==-1 && _disp.matches("[0-9.]+")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._usbdetails._initialize(processBA);
mostCurrent._usbdetails._getdevices(processBA);
_n = (int) (_xpuerim[(int) (1)]-1);
// A device number of 0, or one above the device count, leaves the vendor and product slots
// unchanged.
if (_n>=0 && _n<mostCurrent._usbdetails._numberofdevices(processBA)) { 
_xvendim[(int) (1)] = mostCurrent._usbdetails._devices[_n].getVendorId();
_xprodim[(int) (1)] = mostCurrent._usbdetails._devices[_n].getProductId();
 };
 };
 };
 };
_nr.Close();
return "";
}
/**
 * This device's IPv4 address, or "127.0.0.1" when it has none but the loopback.
 */
public static String  _miip() throws Exception{
// Takes the first non-loopback IPv4 address in the order the interfaces and their addresses are
// listed.
for (java.net.NetworkInterface _ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
for (java.net.InetAddress _a : java.util.Collections.list(_ni.getInetAddresses())) {
if (_a instanceof java.net.Inet4Address && _a.isLoopbackAddress()==anywheresoftware.b4a.keywords.Common.False) { 
return _a.getHostAddress();};
 }
 };
return "127.0.0.1";
}
public static String  _process_globals() throws Exception{
_hayima = anywheresoftware.b4a.keywords.Common.False;
// The string tables are filled with "" so reads of an unset slot get an empty string, not null.
_ximpres = new String[(int) (100)];
java.util.Arrays.fill(_ximpres,"");
_xdocume = new String[(int) (100)];
java.util.Arrays.fill(_xdocume,"");
_xaddres = new String[(int) (100)];
java.util.Arrays.fill(_xaddres,"");
_xaliasi = new String[(int) (100)];
java.util.Arrays.fill(_xaliasi,"");
_xpuerim = new long[(int) (100)];
_xvendim = new int[(int) (100)];
_xprodim = new int[(int) (100)];
_c_serip = "";
_mdirdb = "";
_nprogram = "";
// Default server port until a click on btnIniciar reads txtPort.
_port = (int) (8080);
_usuario = "";
_clave = "";
_activarlog = anywheresoftware.b4a.keywords.Common.False;
_iniciado = anywheresoftware.b4a.keywords.Common.False;
_parame = anywheresoftware.b4a.keywords.Common.False;
_beep = anywheresoftware.b4a.keywords.Common.False;
_esta = (int) (0);
_tmr = new anywheresoftware.b4a.objects.Timer();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_twimpresora = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_im_linea = "";
_nodocumento = "";
_norima = "";
_proreg = anywheresoftware.b4a.keywords.Common.False;
_proins = anywheresoftware.b4a.keywords.Common.False;
_clasid = (int) (0);
_manuusb = "";
_seriusb = "";
_prodid = (float) (0);
_vendid = (float) (0);
// Opaque dark grey background, used by _activity_create.
_colorbac = anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (48),(int) (48),(int) (48));
_br1 = (int) (255);
_bg1 = (int) (255);
_bb1 = (int) (255);
_nr1 = (int) (0);
_ng1 = (int) (0);
_nb1 = (int) (0);
_cr1 = (int) (255);
_cg1 = (int) (255);
_cb1 = (int) (255);
_fzglo = 16;
_textsizeratio = 1;
_textsizeratio2 = 1;
_pnlparame = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
/**
 * Ticks once after serverservice enables it: a new order (_beep) sounds the notice.
 */
public static String  _tmr_tick() throws Exception{
// The timer disables itself first, so it fires once each time it is enabled.
_tmr.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_beep) { 
// A 300 ms beep on the notification stream at volume 100; _beep is then cleared so the same order
// does not sound again.
new android.media.ToneGenerator(android.media.AudioManager.STREAM_NOTIFICATION,(int) (100)).startTone(android.media.ToneGenerator.TONE_PROP_BEEP,(int) (300));
_beep = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
}
