/*
 * Drives impreaviso, the notice printer's settings screen, under the Host, which runs the app's
 * activities and services under Robolectric. Each test opens the screen from main's options menu.
 * Fake USB devices are registered with the USB manager, and the shadow below answers their
 * descriptor reads. Bluetooth discovery is played by sending the system's broadcasts. Saved
 * settings go to xConfig.im6 in the files directory: setUp deletes that file and saved() reads it
 * back. The tests check the list of devices offered, the defaults each kind of device proposes,
 * the limits on the escape-code fields, and saving, which restarts the app.
 */
package pelvotro.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

/** impreaviso, the settings screen of the notice printer, opened from main's menu item "Impresora". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImpreavisoTest.DescriptorsShadow.class)
public class ImpreavisoTest {

    /**
     * A connection answers the device's raw descriptors as the USB host does (natively), and a
     * request for string descriptor 1, 2 or 3 with the device's manufacturer, product or serial.
     */
    @Implements(UsbDeviceConnection.class)
    public static class DescriptorsShadow extends ShadowUsbDeviceConnection {
        /**
         * The UsbDeviceConnection being shadowed; its mDevice field gives the device whose names
         * are answered.
         */
        @RealObject
        private UsbDeviceConnection connection;

        @Implementation
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
                int timeout) {
            UsbDevice d = ReflectionHelpers.getField(connection, "mDevice");
            // For a GET_DESCRIPTOR request the high byte of value is the descriptor type and the
            // low byte its index; only type 3, a string descriptor, is answered, and indexes 1, 2
            // and anything else map to manufacturer, product and serial.
            int i = value & 0xFF;
            String s = value >> 8 != 3 ? null : i == 1 ? d.getManufacturerName() : i == 2 ? d.getProductName() : d.getSerialNumber();
            if (s == null)
                return -1;
            // Builds a string descriptor: length byte, type 3, then UTF-16LE text. For "POS" that
            // is 6 text bytes, so the length byte and the returned count are 8.
            byte[] b = s.getBytes(StandardCharsets.UTF_16LE);
            buffer[0] = (byte) (b.length + 2);
            buffer[1] = 3;
            System.arraycopy(b, 0, buffer, 2, b.length);
            return b.length + 2;
        }

        @Implementation
        protected byte[] getRawDescriptors() {
            // An 18-byte device descriptor whose bytes 0x0E, 0x0F and 0x10 (iManufacturer,
            // iProduct, iSerialNumber) point at strings 1, 2 and 3, the indexes controlTransfer
            // answers.
            byte[] d = new byte[18];
            d[0] = 18;
            d[1] = 1;
            d[0x0E] = 1;
            d[0x0F] = 2;
            d[0x10] = 3;
            return d;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Removes saved settings so every test except the one that writes them starts with the
        // screen switched off.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "xConfig.im6").delete();
        // Bluetooth discovery needs coarse location; one test denies it instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    // ----- the screen

    /** Opens impreaviso as the app does: main's menu item "Impresora". */
    private static impreaviso open() throws Exception {
        // After Host.reset the statics are back to a fresh process's values, so the first open
        // launches main, while a later open in the same test reuses it.
        if (main.processBA == null)
            Host.launchMain();
        assertTrue(Host.runUntil(() -> main.mostCurrent != null, 5000));
        main m = main.mostCurrent;
        // The previous instance is remembered so that, after a finish, the wait below only ends
        // for a new screen whose first layout is done.
        impreaviso before = impreaviso.mostCurrent;
        menu(m, "Impresora");
        assertTrue(Host.runUntil(() -> impreaviso.mostCurrent != null && impreaviso.mostCurrent != before
                && impreaviso.afterFirstLayout, 10000));
        return impreaviso.mostCurrent;
    }

    private static void menu(Activity a, String title) {
        // The menu is filled by the activity's own onCreateOptionsMenu, so the item is clicked
        // with the handlers the app set on it.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        menu.findMenuItem(title).click();
    }

    private static void switchOn(impreaviso a) {
        ((Switch) a._swi[0]._switch.getObject()).setChecked(true);
    }

    private static String text(anywheresoftware.b4a.objects.TextViewWrapper<?> w) {
        return w.getText();
    }

    /** The rows of the device list now open under "Dispositivo". */
    private static List<String> listed(impreaviso a) {
        // Fails if the list is closed, so the rows read are the ones shown.
        assertTrue(a._spiti._listopen);
        ViewGroup list = (ViewGroup) a._spiti._pnllist.getObject();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            items.add(((TextView) list.getChildAt(i)).getText().toString());
        return items;
    }

    private static void choose(impreaviso a, String item) {
        ViewGroup list = (ViewGroup) a._spiti._pnllist.getObject();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(item)) {
                list.getChildAt(i).performClick();
                // Gives the click's events 50 ms of host time to be handled before the fields are
                // checked.
                Host.run(50);
                return;
            }
        }
        throw new AssertionError(item + " not listed");
    }

    /**
     * Presses "Dispositivo"; the scan ends with a Bluetooth discovery, during which the system
     * reports the given devices (each as {mac, name or null}), then the list opens.
     */
    private void pickDevice(impreaviso a, String[]... found) {
        ((View) a._dispo.getObject()).performClick();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Waits for the screen to start discovery, then sends the broadcasts the system would send
        // during it.
        assertTrue(Host.runUntil(adapter::isDiscovering, 5000));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (String[] f : found) {
            BluetoothDevice d = adapter.getRemoteDevice(f[0]);
            Intent i = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d);
            if (f[1] != null)
                i.putExtra(BluetoothDevice.EXTRA_NAME, f[1]);
            app.sendBroadcast(i);
        }
        // Discovery is stopped before the finished broadcast, so isDiscovering is false once the
        // list opens.
        adapter.cancelDiscovery();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertTrue(Host.runUntil(() -> a._spiti._listopen, 5000));
    }

    // ----- USB devices as the host reports them

    static UsbDevice usb(String name, int vid, int pid, int cls, String manufacturer, String product,
            final String serial) {
        // One interface of the given class, with a bulk IN endpoint (0x81) and a bulk OUT endpoint
        // (0x02) of 64 bytes.
        UsbInterface itf = new UsbInterface(0, 0, null, cls, 0, 0);
        itf.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, 2, 64, 0), new UsbEndpoint(0x02, 2, 64, 0)});
        UsbConfiguration conf = new UsbConfiguration(1, null, 0, 50);
        conf.setInterfaces(new UsbInterface[] {itf});
        UsbDevice d = new UsbDevice.Builder(name, vid, pid, 0, 0, 0, manufacturer, product, "1.0",
                new UsbConfiguration[] {conf}, serial, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) {
                        return serial;
                    }
                });
        // Registers the device as attached, with permission granted, so the screen can list and
        // open it.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE))
                .addOrUpdateUsbDevice(d, true);
        return d;
    }

    /** The attached USB devices, in the order the host lists them (device numbers count from 1). */
    private static List<UsbDevice> attached() {
        UsbManager m = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        return new ArrayList<>(m.getDeviceList().values());
    }

    /** The /dev/ttyS ports of this machine whose name has no 0, as the screen lists them. */
    private static List<String> ttys() {
        List<String> t = new ArrayList<>();
        // Reads this machine's real /dev, so the expected rows depend on the host running the
        // tests; sorting gives the order the screen uses.
        for (String n : new File("/dev").list())
            if (n.startsWith("ttyS") && !n.contains("0"))
                t.add("/dev/" + n);
        t.sort(null);
        return t;
    }

    // ----- tests

    @Test
    public void withoutSettingsRowsAreOffAndSwitchingOnEnablesAllButTheDevice() throws Exception {
        impreaviso a = open();
        // Row 1 has no label; it holds the chosen device.
        String[] labels = {"Activar avisos:", "", "MacAddress:", "Inicializa:", "Activa doble ancho:",
                "Desactiva doble ancho:", "Corte de papel:"};
        for (int i = 0; i <= 6; i++) {
            assertEquals(labels[i], text(a._lbl[i]));
            assertFalse(a._edi[i].getObject().isEnabled());
        }
        assertFalse(a._swi[0]._getchecked());
        assertEquals("Dispositivo", text(a._dispo));
        ((View) a._dispo.getObject()).performClick();
        Host.run(100);
        assertFalse(a._spiti._listopen);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        switchOn(a);
        // Switching on enables every row except 1, which is filled only by choosing a device.
        for (int i = 0; i <= 6; i++)
            assertEquals(i != 1, a._edi[i].getObject().isEnabled());
        for (int i = 2; i <= 6; i++) {
            assertTrue(a._contadores[i]._lblcount.getVisible());
            assertEquals("50", text(a._contadores[i]._lblcount));
        }

        // fifty is 50 characters (six "27,33,0," of 8 each plus "27"), and the counter shows 50
        // minus the length, so it drops to 0. The appended "9" is refused and the text stays as it
        // was.
        String fifty = "27,33,0,27,33,0,27,33,0,27,33,0,27,33,0,27,33,0,27";
        a._edi[3].getObject().setText(fifty);
        assertEquals("0", text(a._contadores[3]._lblcount));
        a._edi[3].getObject().append("9");
        assertEquals(fifty, text(a._edi[3]));
        assertEquals("0", text(a._contadores[3]._lblcount));
    }

    @Test
    public void deviceListShowsUsbPrintersTtysAndBluetoothAndABluetoothChoiceFillsItsMac() throws Exception {
        Map<UsbDevice, String> printers = new HashMap<>();
        // Class 7 is the USB printer class; the class-2 device has no names, so it is listed by
        // product and vendor id, and the class-8 storage device is not listed.
        printers.put(usb("/dev/bus/usb/001/002", 0x0416, 0x5011, 7, "POS", "PRINTER", "A100"), "POS PRINTER A100");
        printers.put(usb("/dev/bus/usb/001/003", 1155, 22339, 2, null, null, null), "ProduID 22339 VendID 1155");
        usb("/dev/bus/usb/001/004", 0x0781, 0x5567, 8, "DISK", "STICK", "S1");
        impreaviso a = open();
        switchOn(a);
        // The same address is reported twice but listed once; the device reported without a name
        // is listed by its MAC.
        pickDevice(a, new String[] {"00:11:22:33:44:55", "Cocina"}, new String[] {"66:77:88:99:AA:BB", null},
                new String[] {"00:11:22:33:44:55", "Cocina"});

        // The rows come in this order: Ethernet/Wifi, USB printers in the host's order, serial
        // ports, then Bluetooth devices.
        List<String> expected = new ArrayList<>(List.of("Ethernet/Wifi"));
        for (UsbDevice d : attached())
            if (printers.containsKey(d))
                expected.add(printers.get(d));
        expected.addAll(ttys());
        expected.addAll(List.of("Bt: Cocina", "Bt: 66:77:88:99:AA:BB"));
        assertEquals(expected, listed(a));
        // While the list is open the device field is hidden; choosing an item shows it again.
        assertFalse(a._edi[1].getVisible());
        // a printer's names are those its string descriptors give
        for (UsbDevice d : attached())
            if ("POS".equals(d.getManufacturerName()))
                usbdetails._devicetipo(main.processBA, attached().indexOf(d));
        assertEquals("POS PRINTER", main._manuusb);
        assertEquals("A100", main._seriusb);

        choose(a, "Bt: Cocina");
        assertEquals("Bt: Cocina", text(a._edi[1]));
        assertEquals("MacAddress:", text(a._lbl[2]));
        assertEquals("00:11:22:33:44:55", text(a._edi[2]));
        // A Bluetooth choice also proposes the initialize code "27,33,0,".
        assertEquals("27,33,0,", text(a._edi[3]));
        assertTrue(a._edi[1].getVisible());
    }

    @Test
    public void withNoUsbDeviceItSaysSoAndEthernetProposesTheNetworkDefaults() throws Exception {
        impreaviso a = open();
        switchOn(a);
        pickDevice(a);
        assertTrue(ShadowToast.showedToast("No dispone de dispositivos USB conectados"));

        choose(a, "Ethernet/Wifi");
        String ip = main._c_serip;
        assertEquals(ip.substring(0, ip.lastIndexOf('.') + 1), text(a._edi[1]));
        assertEquals("Puerto:", text(a._lbl[2]));
        assertEquals("9100", text(a._edi[2]));
        assertEquals("27,33,0,", text(a._edi[3]));
        assertEquals("27,33,32,0,", text(a._edi[4]));
        assertEquals("27,33,0,", text(a._edi[5]));
        assertEquals("27,105,", text(a._edi[6]));
        assertTrue(a._edi[1].getObject().isEnabled());
    }

    @Test
    public void aTtyProposesSpeed19200() throws Exception {
        impreaviso a = open();
        switchOn(a);
        pickDevice(a);
        // a serial port listed as the shell finds them, whatever this machine has
        a._spiti._add("/dev/ttyS9");
        impreaviso._totttys++;
        a._spiti._togglelist();
        a._spiti._togglelist();
        choose(a, "/dev/ttyS9");
        assertEquals("/dev/ttyS9", text(a._edi[1]));
        assertEquals("Velocidad:", text(a._lbl[2]));
        assertEquals("19200", text(a._edi[2]));
    }

    @Test
    public void aUsbDeviceThatOpensFillsItsNameAndNumber() throws Exception {
        UsbDevice pos = usb("/dev/bus/usb/001/002", 0x0416, 0x5011, 7, "POS", "PRINTER", "A100");
        UsbDevice epson = usb("/dev/bus/usb/001/003", 0x0483, 0x5743, 7, "EPSON", "TM", "B200");
        impreaviso a = open();
        switchOn(a);
        for (UsbDevice d : attached()) {
            String name = d == pos ? "POS PRINTER A100" : "EPSON TM B200";
            pickDevice(a);
            choose(a, name);
            assertEquals(name, text(a._edi[1]));
            // The device number is the device's 1-based position in the host's list.
            assertEquals(String.valueOf(attached().indexOf(d) + 1), text(a._edi[2]));
        }
    }

    @Test
    public void aUsbPrinterThatCannotBeOpenedIsSaidAndItsFieldsEmptied() throws Exception {
        UsbDevice d = usb("/dev/bus/usb/001/002", 0x0416, 0x5011, 7, "POS", "PRINTER", "A100");
        // With no endpoints the printer cannot be opened. answerDialog is set before the click so
        // the dialog reporting the failure is answered.
        d.getInterface(0).setEndpoints(new UsbEndpoint[0]);
        impreaviso a = open();
        switchOn(a);
        pickDevice(a);
        Host.answerDialog(DialogInterface.BUTTON_POSITIVE);
        choose(a, "POS PRINTER A100");
        assertEquals("No es posible abrir el dispositivo POS PRINTER A100 en Puerto 0",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", text(a._edi[1]));
        assertEquals("", text(a._edi[3]));
    }

    @Test
    public void withoutLocationPermissionNoBluetoothSearchIsMade() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        impreaviso a = open();
        switchOn(a);
        ((View) a._dispo.getObject()).performClick();
        // the system's permission dialog opens (the host plays no such activity) and is denied
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
        a.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("Sin permiso para conectar con blueTooth.."), 2000));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertFalse(a._spiti._listopen);
    }

    @Test
    public void aceptarSavesRestartsAndTheScreenShowsItAgain() throws Exception {
        impreaviso a = open();
        switchOn(a);
        // Values for rows 1 to 6: address, port, then the initialize, double-width on,
        // double-width off and paper-cut codes.
        String[] fields = {"127.0.0.1", "9100", "27,64,", "27,33,32,0,", "27,33,0,", "29,86,0,"};
        for (int i = 1; i <= 6; i++)
            a._edi[i].setText(fields[i - 1]);
        Host.answerDialog(DialogInterface.BUTTON_POSITIVE);
        menu(a, "Aceptar");
        // Saving ends by killing the process once the dialog is accepted, so the wait is for that
        // kill.
        assertTrue(Host.runUntil(() -> ShadowProcess.wasKilled(Process.myPid()), 5000));
        assertTrue(ShadowToast.showedToast("Cambio guardado..."));
        assertEquals("Para completar la configuración se reiniciará " + main._nprogram,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The file holds "1" for the switch on, then the six fields, one per line.
        assertEquals("1\n" + String.join("\n", fields) + "\n", saved());

        // Finishing and reopening shows the screen reading the saved file back into its rows.
        a.finish();
        a = open();
        assertTrue(a._swi[0]._getchecked());
        for (int i = 1; i <= 6; i++)
            assertEquals(fields[i - 1], text(a._edi[i]));
        assertEquals("Puerto:", text(a._lbl[2]));
        assertTrue(a._edi[1].getObject().isEnabled());
    }

    @Test
    public void switchedOffItSavesZeroAlone() throws Exception {
        impreaviso a = open();
        Host.answerDialog(DialogInterface.BUTTON_POSITIVE);
        menu(a, "Aceptar");
        assertTrue(Host.runUntil(() -> ShadowProcess.wasKilled(Process.myPid()), 5000));
        // With the switch off only "0" and a newline are written.
        assertEquals("0\n", saved());
    }

    @Test
    public void aSavedBluetoothDeviceShowsItsMacAddress() throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "xConfig.im6").toPath(),
                "1\nBt: Cocina\n00:11:22:33:44:55\n27,64,\n\n\n\n".getBytes(StandardCharsets.UTF_8));
        impreaviso a = open();
        assertEquals("Bt: Cocina", text(a._edi[1]));
        assertEquals("00:11:22:33:44:55", text(a._edi[2]));
        assertEquals("MacAddress:", text(a._lbl[2]));
        // A saved Bluetooth device leaves the device field disabled, unlike the Ethernet case
        // after saving.
        assertFalse(a._edi[1].getObject().isEnabled());
    }

    @Test
    public void finalizarAndBackCloseIt() throws Exception {
        impreaviso a = open();
        menu(a, "Finalizar");
        assertTrue(Host.runUntil(a::isFinishing, 2000));

        impreaviso b = open();
        // The back key closes the screen just as the "Finalizar" item does.
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.runUntil(b::isFinishing, 2000));
    }

    /**
     * The settings file is read as UTF-8, the same encoding the test uses to write it.
     */
    private static String saved() throws Exception {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "xConfig.im6").toPath()),
                StandardCharsets.UTF_8);
    }
}
