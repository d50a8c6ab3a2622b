/*
 * Lists attached USB devices and reads identifying details from one of them into globals of main.
 * _process_globals creates the manager and empty arrays, _initialize starts the manager, and
 * _getdevices fills _devices. The other subs take an index into that array, so they need
 * _getdevices first. _devicetipo opens interface 0 through _connect, which signals failure through
 * the shared _noconecta flag and returns the interface through the one-slot _interfaces array,
 * then stores the manufacturer, product and serial strings, the product and vendor ids and an
 * interface class; the remaining subs turn USB class, endpoint type and direction codes into
 * labels.
 */
package pelvotro.ast;

import anywheresoftware.b4a.BA;

public class usbdetails {
/**
 * Code module: members are static and there is no instance object to hand out, so getObject always
 * throws.
 */
private static usbdetails mostCurrent = new usbdetails();
    public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
 public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.usb.UsbManagerWrapper  _manager = null;
public static anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper[]  _devices = null;
public static anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper[]  _interfaces = null;
/**
 * _rawdescs holds the raw descriptors of the device last read by _devicetipo; _noconecta is set by
 * _connect and _devicetipo when the interface could not be opened.
 */
public static byte[]  _rawdescs = null;
public static boolean  _noconecta = false;
public b4a.example.dateutils _dateutils = null;
public pelvotro.ast.main _main = null;
public pelvotro.ast.registro _registro = null;
public pelvotro.ast.impreaviso _impreaviso = null;
public pelvotro.ast.imprimir _imprimir = null;
public pelvotro.ast.serverservice _serverservice = null;
public pelvotro.ast.ciflet _ciflet = null;
public pelvotro.ast.dbutils _dbutils = null;
public pelvotro.ast.im _im = null;
public pelvotro.ast.s _s = null;
public pelvotro.ast.starter _starter = null;
/**
 * _b is a string descriptor as returned by the device and _pos the string index it was requested
 * with. Index 0 means the device gives no string, and a zero first byte means nothing was written,
 * for example when a failed transfer leaves the buffer zeroed; both give "no disponible". Byte 1
 * must be 3, the string descriptor type.
 */
public static String  _bytes0tostring(anywheresoftware.b4a.BA _ba,byte[] _b,int _pos) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
String _s = "";
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
if (_pos==0 || _b[(int) (0)]==0) { 
return "no disponible";
 }else if(_b[(int) (1)]!=3) { 
return "descripcion erronea "+BA.NumberToString(_b[(int) (1)]);
 }else {
// only the descriptor's own bytes, as many as its first byte says
_s = _bc.StringFromBytes(java.util.Arrays.copyOf(_b,Math.min(_b[(int) (0)] & 0xFF,_b.length)),"UTF-16LE");
// The two header bytes decode as one UTF-16 character, which is dropped: for the bytes 0A 03 41 00
// 42 00 43 00 44 00 the ten bytes decode to five characters and the result is "ABCD".
return _s.substring((int) (1),_s.length());
 }
}
/**
 * True if the app holds permission for device _i; _i must be a valid index into _devices.
 */
public static boolean  _checkpermission(anywheresoftware.b4a.BA _ba,int _i) throws Exception{
return _manager.HasPermission((Object)(_devices[_i].getObject()));
}
/**
 * _ui is an out parameter: slot 0 receives interface _interfaceid of device _dev whether or not it
 * is opened. Returns the open connection, claiming the interface with force set to True, or null
 * with _noconecta set when the interface class does not fit or any step throws; a thrown exception
 * is kept as the BA's last exception.
 */
public static anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper  _connect(anywheresoftware.b4a.BA _ba,int _dev,int _interfaceid,anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper[] _ui) throws Exception{
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper _interfaceobj = null;
anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper _connection = null;
// Cleared first so a failure from an earlier call is not reported again.
_noconecta = anywheresoftware.b4a.keywords.Common.False;
try {
_ui[(int) (0)] = (anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper(), (android.hardware.usb.UsbInterface)(_devices[_dev].GetInterface(_interfaceid)));
// only communication and printer interfaces are opened
if (_ui[(int) (0)].getInterfaceClass()==android.hardware.usb.UsbConstants.USB_CLASS_COMM || _ui[(int) (0)].getInterfaceClass()==android.hardware.usb.UsbConstants.USB_CLASS_PRINTER) { 
_interfaceobj = (anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper)(_ui[(int) (0)]);
_connection = _manager.OpenDevice((Object)(_devices[_dev].getObject()),(Object)(_interfaceobj.getObject()),anywheresoftware.b4a.keywords.Common.True);
return _connection;
 }else {
_noconecta = anywheresoftware.b4a.keywords.Common.True;
 }
 } 
       catch (Exception e19) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e19);
_noconecta = anywheresoftware.b4a.keywords.Common.True;
 }
return null;
}
public static String  _devicetipo(anywheresoftware.b4a.BA _ba,int _i) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _d = null;
anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper _connection = null;
anywheresoftware.b4a.agraham.reflection.Reflection _ref = null;
byte[] _buffer = null;
int _j = 0;
anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper _u = null;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_d = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper();
_d = _devices[_i];
_connection = new anywheresoftware.b4a.objects.usb.UsbDeviceConnectionWrapper();
_noconecta = anywheresoftware.b4a.keywords.Common.False;
try {
_connection = _connect(_ba,_i,(int) (0),_interfaces);
 } 
       catch (Exception e8) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e8);
_noconecta = anywheresoftware.b4a.keywords.Common.True;
 }
// Any failure replaces the details with fixed placeholders, class id 15 and "no conecta", and
// returns before descriptors are read.
if (_noconecta) { 
if (_connection != null) {
_connection.StopListening();
_connection.CloseSynchronous();
}
main._clasid = (int) (15);
main._manuusb = "no conecta";
main._seriusb = "";
main._prodid = (float) (0);
main._vendid = (float) (0);
return "";
 }
// read the raw descriptors from the connection held inside the wrapper
_ref = new anywheresoftware.b4a.agraham.reflection.Reflection();
_ref.Target = _connection;
_ref.Target = _ref.GetField("connection");
_rawdescs = (byte[])(_ref.RunMethod("getRawDescriptors"));
// By the USB device descriptor layout, bytes 0x0E, 0x0F and 0x10 are the manufacturer, product and
// serial string indices. Each string descriptor is read into _buffer with a GET_DESCRIPTOR request
// (US English). Manufacturer and product are joined with a space.
_buffer = new byte[64];
((android.hardware.usb.UsbDeviceConnection)_ref.Target).controlTransfer(android.hardware.usb.UsbConstants.USB_DIR_IN,6,0x300 | (_rawdescs[(int) (0X0E)] & 0xFF),0x409,_buffer,_buffer.length,1000);
// Each request's wValue carries descriptor type 3 in the high byte and the string index in the low
// byte, masked to 0..255, so index 2 gives 0x302; if the transfer fails the buffer stays zeroed
// and _bytes0tostring yields "no disponible".
main._manuusb = _bytes0tostring(_ba,_buffer,(int) (_rawdescs[(int) (0X0E)]));
// A fresh buffer for each string, so bytes left by the previous reply cannot carry into the next
// one.
_buffer = new byte[64];
((android.hardware.usb.UsbDeviceConnection)_ref.Target).controlTransfer(android.hardware.usb.UsbConstants.USB_DIR_IN,6,0x300 | (_rawdescs[(int) (0X0F)] & 0xFF),0x409,_buffer,_buffer.length,1000);
// trim removes surrounding spaces from the manufacturer string before the product is appended, so
// "Maker " and "P1" give "Maker P1".
main._manuusb = main._manuusb.trim()+" "+_bytes0tostring(_ba,_buffer,(int) (_rawdescs[(int) (0X0F)]));
_buffer = new byte[64];
((android.hardware.usb.UsbDeviceConnection)_ref.Target).controlTransfer(android.hardware.usb.UsbConstants.USB_DIR_IN,6,0x300 | (_rawdescs[(int) (0X10)] & 0xFF),0x409,_buffer,_buffer.length,1000);
main._seriusb = _bytes0tostring(_ba,_buffer,(int) (_rawdescs[(int) (0X10)]));
main._prodid = (float) (_d.getProductId());
main._vendid = (float) (_d.getVendorId());
{
// Loops over every interface, overwriting main._clasid each time, so it ends as the class of the
// last interface; with no interfaces the limit is -1, the body never runs and _clasid keeps its
// previous value.
final int step59 = 1;
final int limit59 = (int) (_d.getInterfaceCount()-1);
_j = (int) (0) ;
for (;_j <= limit59 ;_j = _j + step59 ) {
_u = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper();
_u = (anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper(), (android.hardware.usb.UsbInterface)(_d.GetInterface(_j)));
main._clasid = _u.getInterfaceClass();
 }
};
// The connection is closed on the success path too, so each _devicetipo call opens and releases
// its own.
_connection.StopListening();
_connection.CloseSynchronous();
return "";
}
public static String  _getdevices(anywheresoftware.b4a.BA _ba) throws Exception{
// Indexes passed to the other subs refer to this array, so they match only the list read here.
_devices = _manager.GetDevices();
return "";
}
public static String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
_manager.Initialize();
return "";
}
/**
 * Returns 0 until _getdevices runs, because _process_globals starts with an empty array.
 */
public static int  _numberofdevices(anywheresoftware.b4a.BA _ba) throws Exception{
return _devices.length;
}
public static String  _process_globals() throws Exception{
_manager = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper();
_devices = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper[(int) (0)];
{
int d0 = _devices.length;
for (int i0 = 0;i0 < d0;i0++) {
_devices[i0] = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper();
}
}
;
// One slot, used by _connect to hand back the interface it looked up.
_interfaces = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper[(int) (1)];
{
int d0 = _interfaces.length;
for (int i0 = 0;i0 < d0;i0++) {
_interfaces[i0] = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbInterfaceWrapper();
}
}
;
_rawdescs = new byte[(int) (0)];
;
_noconecta = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Only asks for permission; the result is always False, so whether it was granted has to be read
 * with _checkpermission.
 */
public static boolean  _requestpermission(anywheresoftware.b4a.BA _ba,int _i) throws Exception{
_manager.RequestPermission((Object)(_devices[_i].getObject()));
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Hex digits are upper-cased and given an "h" suffix: 255 gives "FFh".
 */
public static String  _tohex(anywheresoftware.b4a.BA _ba,int _num) throws Exception{
return anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_num).toUpperCase()+"h";
}
/**
 * Any code not listed falls to the default, which shows the number in decimal; 200 gives "CLASE
 * DESCONOCIDA 200".
 */
public static String  _usb_class(anywheresoftware.b4a.BA _ba,int _clazz) throws Exception{
switch (_clazz) {
case android.hardware.usb.UsbConstants.USB_CLASS_PER_INTERFACE:
return "USB_CLASS_PER_INTERFACE (per-interface basis)";
case android.hardware.usb.UsbConstants.USB_CLASS_AUDIO:
return "USB_CLASS_AUDIO (audio)";
case android.hardware.usb.UsbConstants.USB_CLASS_COMM:
return "USB_CLASS_COM (communication device)";
case android.hardware.usb.UsbConstants.USB_CLASS_HID:
return "USB_CLASS_HID (human interface)";
case android.hardware.usb.UsbConstants.USB_CLASS_PHYSICA:
return "USB_CLASS_PHYSICA (physical)";
case android.hardware.usb.UsbConstants.USB_CLASS_STILL_IMAGE:
return "USB_CLASS_STILL_IMAGE (camera)";
case android.hardware.usb.UsbConstants.USB_CLASS_PRINTER:
return "USB_CLASS_PRINTER (printer)";
case android.hardware.usb.UsbConstants.USB_CLASS_MASS_STORAGE:
return "USB_CLASS_MASS_STORAGE (mass storage)";
case android.hardware.usb.UsbConstants.USB_CLASS_HUB:
return "USB_CLASS_HUB (hub)";
case android.hardware.usb.UsbConstants.USB_CLASS_CDC_DATA:
return "USB_CLASS_CDC_DATA(CDC device)";
case android.hardware.usb.UsbConstants.USB_CLASS_CSCID:
return "USB_CLASS_CSCID (smart card)";
case android.hardware.usb.UsbConstants.USB_CLASS_CONTENT_SEC:
return "USB_CLASS_CONTENT_SEC (content security)";
case android.hardware.usb.UsbConstants.USB_CLASS_VIDEO:
return "USB_CLASS_VIDEO (video)";
case android.hardware.usb.UsbConstants.USB_CLASS_WIRELESS_CONTROLLER:
return "USB_CLASS_WIRELESS_CONTROLLER (wireless controller)";
case android.hardware.usb.UsbConstants.USB_CLASS_MISC:
return "USB_CLASS_MISC (miscellaneous";
case android.hardware.usb.UsbConstants.USB_CLASS_APP_SPEC:
return "USB_CLASS_APP_SPEC (application specific)";
case android.hardware.usb.UsbConstants.USB_CLASS_VENDOR_SPEC:
return "USB_CLASS_VENDOR_SPEC (vendor specific)";
default:
return "CLASE DESCONOCIDA "+BA.NumberToString(_clazz);
}
}
/**
 * Unknown types are shown in hex through _tohex, so 5 gives "Unknown end point type 5h".
 */
public static String  _usb_endpointtype(anywheresoftware.b4a.BA _ba,int _type) throws Exception{
switch (_type) {
case android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_CONTROL:
return "USB_ENDPOINT_XFER_CONTROL (control)";
case android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_ISOC:
return "USB_ENDPOINT_XFER_ISOC (isochronous )";
case android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_BULK:
return "USB_ENDPOINT_XFER_BULK (bulk)";
case android.hardware.usb.UsbConstants.USB_ENDPOINT_XFER_INT:
return "USB_ENDPOINT_XFER_INT (interrupt)";
default:
return "Unknown end point type "+_tohex(_ba,_type);
}
}
public static String  _usb_endpointdirection(anywheresoftware.b4a.BA _ba,int _dir) throws Exception{
// Only USB_DIR_OUT counts as Out; every other value, including USB_DIR_IN, reads as In.
if (_dir==android.hardware.usb.UsbConstants.USB_DIR_OUT) { 
return "Out";}
else {
return "In";}
}
}
