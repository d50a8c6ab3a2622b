/*
 * Runs as the process's starter service, setting up the shared BA runtime the first time it is
 * created and passing its lifecycle on to the subs at the end. On a first onCreate it builds
 * processBA, runs main's initializeProcessGlobals by reflection, loads the handled subs, and then
 * raises service_create, which initializes the static Bluetooth manager that _process_globals
 * made. Each start command raises service_start, and passes an IntentWrapper only if that sub
 * takes a parameter. onDestroy raises service_destroy and then unlinks this instance from
 * processBA and mostCurrent.
 */
package pelvotro.ast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.reflect.Method;

public class starter extends Service {

	/**
	 * Points at the running instance: set at the start of onCreate and reset to null in onDestroy.
	 */
	static starter mostCurrent;
	/**
	 * Shared by the whole process and created only while null, so a service re-created in the same
	 * process keeps the same BA and its loaded subs.
	 */
	public static BA processBA;
	private ServiceHelper _service;
	public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * Static, so one manager serves the whole process: _process_globals creates it and
	 * _service_create initializes it.
	 */
	public static pelvotro.ast.bluetoothmanager _managerbt = null;
	public b4a.example.dateutils _dateutils = null;
	public pelvotro.ast.main _main = null;
	public pelvotro.ast.registro _registro = null;
	public pelvotro.ast.impreaviso _impreaviso = null;
	public pelvotro.ast.usbdetails _usbdetails = null;
	public pelvotro.ast.imprimir _imprimir = null;
	public pelvotro.ast.serverservice _serverservice = null;
	public pelvotro.ast.ciflet _ciflet = null;
	public pelvotro.ast.dbutils _dbutils = null;
	public pelvotro.ast.im _im = null;
	public pelvotro.ast.s _s = null;

	public static Class<?> getObject() {
		return starter.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// The setup below runs once per process; later re-creations skip it and only bind the new
		// instance and its ServiceHelper.
		if (processBA == null) {
			processBA = new BA(this, null, null, "pelvotro.ast", "pelvotro.ast.starter");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Looks up the main class by the package name at run time; any failure is rethrown
				// unchecked, so creation stops instead of going on without the process globals.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Fills htSubs, the table that handleStart searches for service_start.
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
		_service = new ServiceHelper(this);
		processBA.service = this;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "pelvotro.ast.starter", processBA, _service, Common.Density);
		}
		processBA.setActivityPaused(false);
		BA.LogInfo("*** Service (starter) Create ***");
		// Raised only after the service is bound and marked not paused, so the sub runs against a
		// live service.
		processBA.raiseEvent(null, "service_create");
		// Activities and services that waited for the starter go on now.
		ServiceHelper.StarterHelper.runWaitForLayouts();
		processBA.runHook("oncreate", this, null);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// The old start callback goes through the same path, with flags and startId of 0.
		onStartCommand(intent, 0, 0);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		handleStart(intent);
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: if the system kills the process, the service is not re-created until
		// something starts it again.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	private void handleStart(Intent intent) {
		BA.LogInfo("** Service (starter) Start **");
		Method startEvent = processBA.htSubs.get("service_start");
		if (startEvent != null) {
			// The sub's parameter count decides the call: one that takes the starting intent gets
			// it wrapped, one with no parameters gets nothing.
			if (startEvent.getParameterTypes().length > 0) {
				IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
				processBA.raiseEvent(null, "service_start", iw);
			} else {
				processBA.raiseEvent(null, "service_start");
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BA.LogInfo("** Service (starter) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
		// The destroy event is raised first, so the sub still sees processBA.service set.
		processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
		processBA.runHook("ondestroy", this, null);
	}

public static String  _process_globals() throws Exception{
_managerbt = new pelvotro.ast.bluetoothmanager();
return "";
}
public static String  _service_create() throws Exception{
// Depends on _process_globals having created _managerbt already; otherwise this call throws a
// NullPointerException.
_managerbt._initialize(processBA);
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}

@Override
public IBinder onBind(Intent intent) {
    // Returns null, so clients cannot bind to the service and can only start it.
    return null;
}
}
