/*
 * Manages one Bluetooth serial link used for printing: _initialize sets up the adapter and serial
 * objects, _searchfordevices starts a scan, _connectto opens a link and _imprintbt writes text
 * through an AsyncStreams wrapper. Results come back as events named by the prefixes given at
 * setup (adminBt, serialBt, AStream), handled by the _adminbt_*, _serialbt_* and _astream_*
 * methods. Found devices go into impreaviso's two lists, and link or adapter changes are passed to
 * imprimir by CallSubNew. _initialize must come first, since it creates the BA and the objects the
 * other methods use.
 */
package pelvotro.ast;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class bluetoothmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so it is loaded by the first instance and then shared by every later one.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public AsyncStreams _astream = null;
    public Serial _serialbt = null;
    public Serial.BluetoothAdmin _adminbt = null;
    public List _adr = null;
    public boolean _bluetoothstate = false;
    public boolean _connectionstate = false;
    public dateutils _dateutils = null;
    public main _main = null;
    public registro _registro = null;
    public impreaviso _impreaviso = null;
    public usbdetails _usbdetails = null;
    public imprimir _imprimir = null;
    public serverservice _serverservice = null;
    public ciflet _ciflet = null;
    public dbutils _dbutils = null;
    public im _im = null;
    public s _s = null;
    public starter _starter = null;

    /**
     * Device record for _connectto, which reads only Mac; Initialize sets both strings to empty.
     */
    public static class _nameandmac {
        public boolean IsInitialized;
        public String Name;
        public String Mac;

        public void Initialize() {
            this.IsInitialized = true;
            this.Name = "";
            this.Mac = "";
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Creates this instance's BA only on the first call, then resets the globals through
     * _class_globals, by reflection in shell mode or as a raised event otherwise.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "pelvotro.ast.bluetoothmanager");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", bluetoothmanager.class).invoke(this, (Object) null);
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender, then always reports the sub as not found.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Called for each reported device; _adr holds the MACs already seen, so a device reported
     * twice is listed once.
     */
    public String _adminbt_devicefound(String name, String mac) throws Exception {
        int lastIndex = this._adr.getSize() - 1;
        int found = 0;
        for (int i = 0; i <= lastIndex; i++) {
            if (this._adr.Get(i).equals(mac)) {
                found = 1;
            }
        }
        if (found == 0) {
            // The MAC and its label are added together, keeping _lisblue1 and _lisblue2 aligned by
            // index; a device with an empty name is labelled by its MAC.
            impreaviso._lisblue1.Add(mac);
            if (name.equals("")) {
                impreaviso._lisblue2.Add("Bt: " + mac);
            } else {
                impreaviso._lisblue2.Add("Bt: " + name);
            }
            this._adr.Add(mac);
        }
        return "";
    }

    public String _adminbt_discoveryfinished() throws Exception {
        Common.CallSubNew(this.ba, impreaviso.getObject(), "DiscoverFinished");
        return "";
    }

    public String _adminbt_discoverystarted() throws Exception {
        Common.LogImpl("521495809", "iniciada busqueda", 0);
        return "";
    }

    public String _adminbt_statechanged(int newState, int oldState) throws Exception {
        // Any state other than STATE_ON, including the turning-on and turning-off states, counts
        // as off.
        this._bluetoothstate = newState == android.bluetooth.BluetoothAdapter.STATE_ON;
        _notifyofstatechanged();
        return "";
    }

    public String _astream_error() throws Exception {
        // Marks the link as down and notifies imprimir; _astream_terminated takes this same path.
        Common.ToastMessageShow(BA.ObjectToCharSequence("Conexion perdida con bluetooth."), true);
        this._connectionstate = false;
        _notifyofstatechanged();
        return "";
    }

    public String _astream_newdata(byte[] buffer) throws Exception {
        // Incoming bytes are decoded as UTF-8 and handed to imprimir's Bt_NewMessage sub.
        Common.CallSubNew2(this.ba, imprimir.getObject(), "Bt_NewMessage", Common.BytesToString(buffer, 0, buffer.length, "UTF8"));
        return "";
    }

    public String _astream_terminated() throws Exception {
        _astream_error();
        return "";
    }

    public String _class_globals() throws Exception {
        this._astream = new AsyncStreams();
        this._serialbt = new Serial();
        this._adminbt = new Serial.BluetoothAdmin();
        this._adr = new List();
        this._bluetoothstate = false;
        this._connectionstate = false;
        return "";
    }

    public String _connectto(_nameandmac device) throws Exception {
        // Connect returns before the link is up; the outcome arrives in _serialbt_connected.
        this._serialbt.Connect(this.ba, device.Mac);
        return "";
    }

    public String _disconnect() throws Exception {
        if (this._astream.IsInitialized()) {
            this._astream.Close();
        }
        this._serialbt.Disconnect();
        return "";
    }

    /**
     * Text is sent as ISO-8859-1, one byte per character as on the other printers, only after a
     * connection has set up _astream. Otherwise it is logged and dropped.
     */
    public String _imprintbt(String text) throws Exception {
        if (this._astream.IsInitialized()) {
            this._astream.Write(text.getBytes("ISO88591"));
            return "";
        }
        // IsInitialized is false at this point, so the log always reads "Estado false".
        Common.LogImpl("521037062", "Estado " + BA.ObjectToString(this._astream.IsInitialized()), 0);
        return "";
    }

    /**
     * Runs _class_globals through innerInitialize before the objects below are used; the names
     * passed here set the event prefixes handled by the _adminbt_* and _serialbt_* methods.
     */
    public String _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        this._adminbt.Initialize(this.ba, "adminBt");
        this._serialbt.Initialize("serialBt");
        if (!this._adminbt.IsEnabled()) {
            // When the adapter was off, _bluetoothstate stays false here and is left to
            // _adminbt_statechanged.
            if (!this._adminbt.Enable()) {
                Common.ToastMessageShow(BA.ObjectToCharSequence("Error al activar el adaptador de Bluetooth."), true);
                return "";
            }
            Common.ToastMessageShow(BA.ObjectToCharSequence("Activando adaptador de Bluetooth..."), false);
            return "";
        }
        this._bluetoothstate = true;
        return "";
    }

    public String _notifyofstatechanged() throws Exception {
        Common.CallSubNew(this.ba, imprimir.getObject(), "Bt_UpdateState");
        return "";
    }

    public boolean _quedaporimprimir() throws Exception {
        // True while an open stream still has bytes queued for sending.
        return this._serialbt.IsInitialized() && this._astream.IsInitialized() && this._astream.getOutputQueueSize() != 0;
    }

    public boolean _searchfordevices() throws Exception {
        // Empties both impreaviso lists and the seen-MAC list so each scan starts with no devices;
        // returns whether discovery started.
        impreaviso._lisblue1.Initialize();
        impreaviso._lisblue2.Initialize();
        this._adr.Initialize();
        this._adr.Clear();
        return this._adminbt.StartDiscovery();
    }

    public String _serialbt_connected(boolean success) throws Exception {
        this._connectionstate = success;
        if (!success) {
            Common.LogImpl("520971527", Common.LastException(getActivityBA()).getMessage(), 0);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Error de conexion con bluetooth : " + Common.LastException(getActivityBA()).getMessage()), true);
        } else {
            // On success any previous stream is closed before a new one wraps the socket's
            // streams; its "AStream" prefix routes events to the _astream_* methods.
            if (this._astream.IsInitialized()) {
                this._astream.Close();
            }
            this._astream.Initialize(this.ba, this._serialbt.getInputStream(), this._serialbt.getOutputStream(), "AStream");
        }
        // imprimir is told the outcome in both cases, followed by a state notification.
        Common.CallSubNew2(this.ba, imprimir.getObject(), "Bt_AfterConnect", success);
        _notifyofstatechanged();
        return "";
    }
}
