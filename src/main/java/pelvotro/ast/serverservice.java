/*
 * Runs an HTTP server inside an Android service so that other devices can query and change the
 * app's SQLite database and download dish photos. onCreate builds the shared processBA once per
 * process and then raises service_create, which starts the server on main's port, keeps the
 * service in the foreground with a notification, opens the database and polls until its file
 * exists. Each request reaches _server_handlerequest: paths under /download/ send a file with a
 * type from _setcontenttype, and other requests are checked against main's user and password
 * before running "query" as JSON or "noquery" as a statement. The static subs reach main and the
 * service through mostCurrent, and _grabalog appends lines to a dated log file.
 */
package pelvotro.ast;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.HttpServer;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Servlet;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;

public class serverservice extends Service {

	/**
	 * Set in onCreate and cleared in onDestroy; the static subs dereference it, so they throw
	 * NullPointerException if they are called while no instance exists.
	 */
	static serverservice mostCurrent;
	/**
	 * Process-wide runtime, built by the first onCreate and kept across later creations; sub
	 * lookup, events and hooks all go through it.
	 */
	public static BA processBA;
	private ServiceHelper _service;
	public anywheresoftware.b4a.keywords.Common __c = null;
	public static HttpServer _server = null;
	public static SQL _sql = null;
	public static anywheresoftware.b4a.objects.StringUtils _su = null;
	public b4a.example.dateutils _dateutils = null;
	public pelvotro.ast.main _main = null;
	public pelvotro.ast.registro _registro = null;
	public pelvotro.ast.impreaviso _impreaviso = null;
	public pelvotro.ast.usbdetails _usbdetails = null;
	public pelvotro.ast.imprimir _imprimir = null;
	public pelvotro.ast.ciflet _ciflet = null;
	public pelvotro.ast.dbutils _dbutils = null;
	public pelvotro.ast.im _im = null;
	public pelvotro.ast.s _s = null;
	public pelvotro.ast.starter _starter = null;

	public static Class<?> getObject() {
		return serverservice.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// Only the first creation in a process builds the runtime and runs global initialisation;
		// later creations reuse it.
		if (processBA == null) {
			processBA = new BA(this, null, null, "pelvotro.ast", "pelvotro.ast.serverservice");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Reflection call into main's initializeProcessGlobals; any failure aborts
				// creation as a RuntimeException.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Indexes this class's subs by name, so that raiseEvent and handleStart can find
			// "service_start" and the other subs.
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
		_service = new ServiceHelper(this);
		processBA.service = this;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "pelvotro.ast.serverservice", processBA, _service, Common.Density);
		}
		// If the starter is not ready, service_create is not raised here; the deferred runnable in
		// onStartCommand raises it instead.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			processBA.setActivityPaused(false);
			BA.LogInfo("*** Service (serverservice) Create ***");
			processBA.raiseEvent(null, "service_create");
		}
		processBA.runHook("oncreate", this, null);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// A true result means the starter ran handleStart right away, while false queues the
		// runnable below, which raises create and then start.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			@Override
			public void run() {
				handleStart(intent);
			}
		})) {
			// Starter service not ready yet: raise Create and Start once it is
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				@Override
				public void run() {
					processBA.setActivityPaused(false);
					BA.LogInfo("** Service (serverservice) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system does not recreate the service after killing it; it runs again only when
		// something starts it.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	private void handleStart(Intent intent) {
		BA.LogInfo("** Service (serverservice) Start **");
		Method startEvent = processBA.htSubs.get("service_start");
		if (startEvent != null) {
			// _service_start takes an IntentWrapper, so this branch wraps the intent before
			// raising the event.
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
		BA.LogInfo("** Service (serverservice) Destroy **");
		// Raised before the service reference and mostCurrent are cleared, because
		// _service_destroy still uses mostCurrent._service.
		processBA.raiseEvent(null, "service_destroy");
		processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
		processBA.runHook("ondestroy", this, null);
	}

	// Target of the Wait For in GrabaLog
	static public void _msgbox_result(int _result) throws Exception{
}
/**
 * The states are: 0 builds the date text, 1 sets the catch target to 5 and moves to 3, and 3
 * appends the line. If 3 throws, control goes to 5, which turns logging off and suspends in 7
 * until the message box closes. Both paths end in 6, which restores the date format.
 */
public static class ResumableSub_GrabaLog extends BA.ResumableSub {
public ResumableSub_GrabaLog(pelvotro.ast.serverservice parent,String _ntex) {
this.parent = parent;
this._ntex = _ntex;
}
pelvotro.ast.serverservice parent;
String _ntex;
File.TextWriterWrapper _tw = null;
String _txtfec = "";
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_tw = new File.TextWriterWrapper();
_txtfec = "";
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMdd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_txtfec = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_txtfec = _txtfec.replace("/","");
 if (true) break;

case 1:
//try
this.state = 6;
this.catchState = 5;
this.state = 3;
 if (true) break;

case 3:
this.state = 6;
// The file is opened in append mode, so every call adds one line to that day's file, for example
// "14:05:09;text". Any failure to open or write moves to state 5 because catchState is 5.
_tw.Initialize((java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaCocina","Fecha_"+_txtfec+".Log",anywheresoftware.b4a.keywords.Common.True).getObject()));
_tw.WriteLine(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+";"+_ntex);
_tw.Close();
 if (true) break;

case 5:
//catch
this.state = 6;
this.catchState = 0;
// Clearing main's _activarlog stops later INSERT requests in _server_handlerequest from calling
// _grabalog again.
pelvotro.ast.serverservice.mostCurrent._main._activarlog = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Problemas grabando log en "+anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/CopiaCocina"),BA.ObjectToCharSequence("ATENCION"),processBA);
// Returning here suspends the sub; when msgbox_result fires, resume is called again in state 7
// with the button code in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 7;
return;
case 7:
this.state = 6;
_result = (Integer) result[0];
;
 if (true) break;

case 6:
this.state = -1;
this.catchState = 0;
// Runs on both the success and error paths, so later DateTime.Date calls do not keep the yyyyMMdd
// pattern.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
;
 if (true) break;

            }
        }
        catch (Exception e) {
            // catchState 0 means no try block is active, so the exception leaves resume; otherwise
            // it is stored and the loop continues in the catch state.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            processBA.setLastException(e);
        }
        }
    }
}
public static String  _decodepath(String _path) throws Exception{
// Percent-decodes the path as UTF-8, so "%20" becomes a space.
return _su.DecodeUrl(_path,"UTF8");
}
public static void  _grabalog(String _ntex) throws Exception{
// The parent is null because the sub touches only static members.
ResumableSub_GrabaLog rsub = new ResumableSub_GrabaLog(null,_ntex);
rsub.resume(processBA, null);
}
public static String  _process_globals() throws Exception{
// These objects are only created here; Initialize is called on the server and the database in
// service_create.
_server = new HttpServer();
_sql = new SQL();
_su = new anywheresoftware.b4a.objects.StringUtils();
return "";
}
public static String  _server_handlerequest(Servlet.ServletRequestWrapper _req,Servlet.ServletResponseWrapper _resp) throws Exception{
String _query = "";
String _noquery = "";
String _user = "";
String _password = "";
boolean _adm = false;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsg = null;
String _ruta = "";
String _r = "";
String _carpeta = "";
int _b = 0;
if (_req.getRequestURI().startsWith("/download/")) { 
// substring(9) keeps the leading slash: "/download/data/Platos/p.jpg" gives "/data/Platos/p.jpg".
_ruta = _decodepath(_req.getRequestURI().substring((int) (9)));
_r = "";
_carpeta = "";
{
// Scans backwards for the last "/": "/data/Platos/p.jpg" gives _carpeta "/data/Platos" and _r
// "p.jpg". A path such as "/p.jpg" leaves _carpeta empty.
final int step9 = -1;
final int limit9 = (int) (0);
_b = (int) (_ruta.length()-1) ;
for (;_b >= limit9 ;_b = _b + step9 ) {
if ((_ruta.substring(_b,(int) (_b+1))).equals("/")) { 
_r = _ruta.substring((int) (_b+1),_ruta.length());
_carpeta = _ruta.substring((int) (0),_b);
if (true) break;
 };
 }
};
// only the dish photos in DirDefaultExternal/Platos are sent
if (anywheresoftware.b4a.keywords.Common.File.Exists(_carpeta,_r)==anywheresoftware.b4a.keywords.Common.True && new java.io.File(_ruta).getCanonicalPath().startsWith(new java.io.File(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"Platos").getCanonicalPath()+"/")) { 
// The canonical form resolves ".." before the prefix test, and the "/" appended there keeps a
// sibling folder such as "Platos2" from matching.
_setcontenttype(_req.getRequestURI(),_resp);
_resp.SendFile("",_decodepath(_req.getRequestURI().substring((int) (9))));
if (true) return "";
 }else 
{ 
// Any folder path containing "ast/files/platos", in any case, is remapped to this device's own
// Platos folder, keeping only the file name.
if (_carpeta.toLowerCase().indexOf("ast/files/platos")!=-1) { 
_carpeta = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/Platos";
if (anywheresoftware.b4a.keywords.Common.File.Exists(_carpeta,_r)==anywheresoftware.b4a.keywords.Common.True) { 
_setcontenttype(_carpeta+"/"+_r,_resp);
_resp.SendFile("",_carpeta+"/"+_r);
if (true) return "";
 }else {
_resp.setStatus((int) (404));
_resp.SendString("Error peticion: "+_r+" no existe");
if (true) return "";
 }}else {
// No return follows this 404, so execution falls through to the final return "".
_resp.setStatus((int) (404));
_resp.SendString("Error peticion: "+_r+" no existe");
 }
;
 }
 }else {
try {
_resp.SetContentType("text/html");
_query = (java.lang.String) (_req.GetParameter("query"));
_noquery = (java.lang.String) (_req.GetParameter("noquery"));
_user = (java.lang.String) (_req.GetParameter("user"));
_password = (java.lang.String) (_req.GetParameter("password"));
_adm = anywheresoftware.b4a.keywords.Common.False;
// A tipodi value that is not numeric throws here, and the outer catch answers with status 500.
int _tipodi = (int) (BA.ObjectToNumber(_req.GetParameter("tipodi")));
// _adm is true only when user and password are both non-empty and tipodi is 6. For example, tipodi
// 5 with correct credentials gets 201 "sinaut", while tipodi 6 with a wrong password gets 202
// "sinper".
if ((_user).equals("") == false && (_password).equals("") == false) { 
_adm = anywheresoftware.b4a.keywords.Common.True;};
if (_tipodi!=6) { 
_adm = anywheresoftware.b4a.keywords.Common.False;};
if ((_user).equals(mostCurrent._main._usuario) && (_password).equals(mostCurrent._main._clave) && _adm==anywheresoftware.b4a.keywords.Common.True) { 
// "query" takes precedence over "noquery"; its rows come back from _executejson2 as JSON text.
if ((_query).equals("") == false) { 
_jsg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
try { 
_jsg.Initialize(mostCurrent._dbutils._executejson2(processBA,_sql,_query,(String[]) anywheresoftware.b4a.keywords.Common.Null,(int) (0)));
_resp.SendString(_jsg.ToString());
 } 
       catch (Exception e22) {
			processBA.setLastException(e22); 
// An SQL error does not reach the 500 handler; the message, the statement and the client IP are
// sent as the body.
String _mssg = anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()+" SQL:"+_query+" IP:"+_req.getRemoteAddress();
_resp.SendString(_mssg);
 };
 }else {
if ((_noquery).equals("") == false) { 
// The match is case-insensitive and anywhere in the text. Because the log needs beep to be false,
// a run of inserts logs only once while beep stays true.
if (_noquery.toUpperCase().indexOf("INSERT")!=-1) { 
if (mostCurrent._main._activarlog==anywheresoftware.b4a.keywords.Common.True && mostCurrent._main._beep==anywheresoftware.b4a.keywords.Common.False) { 
_grabalog("Llega un nuevo pedido, preparo para que suene el aviso (beep = true)");};
mostCurrent._main._beep = anywheresoftware.b4a.keywords.Common.True;
 };
// If the statement fails, control jumps to the 500 handler, so the reply, the _esta reset and the
// timer start below are skipped.
_sql.ExecNonQuery(_noquery);
_resp.setStatus((int) (200));
// Chr(34) is a double quote, so the body is {"noquery"}.
_resp.SendString("{"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(34))))+"noquery"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(34))))+"}");
mostCurrent._main._esta = (int) (0);
mostCurrent._main._tmr.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
// With neither parameter set, the reply is an empty body.
_resp.SendString("");
 };
 };
 }else {
if (_adm==anywheresoftware.b4a.keywords.Common.False) { 
_resp.setStatus((int) (201));
_resp.SendString("{"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(34))))+"sinaut"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(34))))+"}");
 }else {
_resp.setStatus((int) (202));
_resp.SendString("{"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(34))))+"sinper"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(34))))+"}");
 };
 };
 } 
       catch (Exception e49) {
			processBA.setLastException(e49); 
// Any other failure, including one from ExecNonQuery, answers 500 with the exception text.
_resp.setStatus((int) (500));
_resp.SendString("Error peticion: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
if (true) return "";
 };
 };
return "";
}
public static void  _service_create() throws Exception{
ResumableSub_Service_Create rsub = new ResumableSub_Service_Create(null);
rsub.resume(processBA, null);
}
/**
 * Uses main's _port and _mdirdb, so both must be set before the service starts. The database is
 * opened with create-if-missing, then the file is polled every 10 ms.
 */
public static class ResumableSub_Service_Create extends BA.ResumableSub {
public ResumableSub_Service_Create(pelvotro.ast.serverservice parent) {
this.parent = parent;
}
pelvotro.ast.serverservice parent;
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
boolean _ya = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
parent._server.Initialize(processBA,"Server");
parent._server.Start(parent.mostCurrent._main._port);
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_ya = anywheresoftware.b4a.keywords.Common.False;
_n.Initialize();
_n.setIcon("icon");
_n.SetInfoNew(processBA,BA.ObjectToCharSequence(parent.mostCurrent._main._nprogram+" en ejecucion"),BA.ObjectToCharSequence(""),parent.mostCurrent._main.getObject());
// Notification id 1 is the same id that _service_destroy passes to StopForeground.
parent.mostCurrent._service.StartForeground((int) (1),(Notification)(_n.getObject()));
if (true) break;

case 1:
//if
this.state = 4;
// _sql is static, so a later creation in the same process skips reopening it.
if (parent._sql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
parent._sql.Initialize(parent.mostCurrent._main._mdirdb,"mCocina_6.DbSql",anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 4:
this.state = 5;
_ya = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 5:
//do while
this.state = 8;
// This while breaks at once and acts as an if: state 7 while the file is missing, and 8 once it is
// found.
while (_ya==anywheresoftware.b4a.keywords.Common.False) {
this.state = 7;
if (true) break;
}
if (true) break;

case 7:
this.state = 5;
// _ya is checked only after the sleep, so state 7 sleeps at least once even if the file already
// exists.
_ya = anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._main._mdirdb,"mCocina_6.DbSql");
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,10);
this.state = 9;
return;
case 9:
this.state = 5;
;
 if (true) break;

case 8:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Called from onDestroy while mostCurrent is still set; it stops the server, removes the
 * notification, marks main as not started and re-enables its parameter panel when _parame is true.
 */
public static String  _service_destroy() throws Exception{
_server.Stop();
mostCurrent._service.StopForeground((int) (1));
mostCurrent._main._iniciado = anywheresoftware.b4a.keywords.Common.False;
if (mostCurrent._main._parame==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._main._pnlparame.setEnabled(anywheresoftware.b4a.keywords.Common.True);};
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _setcontenttype(String _ruta,Servlet.ServletResponseWrapper _resp) throws Exception{
Regex.MatcherWrapper _m = null;
String _ext = "";
String _cont = "";
_m = new Regex.MatcherWrapper();
// Captures everything after the last dot: "a/photo.JPG" gives "jpg", which maps to image/jpeg.
// With no dot, no content type is set; "a.b/c" gives "b/c", which falls to octet-stream.
_m = anywheresoftware.b4a.keywords.Common.Regex.Matcher("\\.([^\\.]*)$",_ruta);
if (_m.Find()) { 
_ext = _m.Group((int) (1)).toLowerCase();
_cont = "";
switch (BA.switchObjectToInt(_ext,"html","htm","js","gif","png","jpeg","jpg","css","xml","ico","txt")) {
case 0: case 1:
_cont = "text/html";
 break;
case 2:
_cont = "text/javascript";
 break;
case 3: case 4:
_cont = "image/"+_ext;
 break;
case 5: case 6:
_cont = "image/jpeg";
 break;
case 7: case 8:
_cont = "text/"+_ext;
 break;
case 9:
_cont = "image/vnd.microsoft.icon";
 break;
case 10:
_cont = "text/plain";
 break;
default:
_cont = "application/octet-stream";
 break;
}
;
_resp.SetContentType(_cont);
 };
return "";
}

@Override
public IBinder onBind(Intent intent) {
    // Returning null means clients can only start the service, not bind to it.
    return null;
}

/**
 * Turns any broadcast into a start of this service; the received intent, if not null, travels as
 * the "b4a_internal_intent" extra.
 */
public static class serverservice_BR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (serverservice) OnReceive **");
        Intent in = new Intent(context, serverservice.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
    }
}

}
