/*
 * Robolectric tests that drive the imprimir activity from start to finish. Each test writes
 * xConfig.im6, launches main through Host so that it reads the file, and writes documents with im.
 * It then lists them in main._xdocume and starts imprimir, running the host loop until the
 * activity is destroyed. The printers are loopback ServerSocket threads, a temp file, a shadowed
 * USB device and a shadowed Bluetooth socket, and what each one receives is compared with PRINTED
 * as ISO-8859-1 bytes. A handler task that posts itself again answers every dialog and records its
 * text, so tests also check the exact messages and their order.
 */
package pelvotro.ast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import anywheresoftware.b4a.BA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * imprimir prints the documents listed in main's entries, each on its printer (IP, tty, USB,
 * Bluetooth), after main has read the notice printer from xConfig.im6.
 */
@RunWith(RobolectricTestRunner.class)
public class ImprimirTest {
    /** A document written with im, as each printer gets it: every line through s._mte, then "\n". */
    private static final String PRINTED = "Mesa 4     Caf\u0082\n  Ni\u00a4o m\u00a0s ping\u0081ino\n";
    /**
     * This is used both as field 2 of the config and to look up the shadow Bluetooth socket, so
     * the socket the test reads belongs to the configured printer.
     */
    private static final String MAC = "00:11:22:33:44:55";
    private final ArrayList<String> dialogs = new ArrayList<>();
    /** imprimir's retries when the USB printer was opened. */
    private int retriesAtUsbOpen = -1;

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    private static void config(String device, String field2) throws Exception {
        try (FileWriter w = new FileWriter(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "xConfig.im6"))) {
            w.write("1\n" + device + "\n" + field2 + "\n\n\n\n\n");
        }
    }

    /** Writes a document with im and lists it in the entry. */
    private static void document(int entry, String name) throws Exception {
        main._nodocumento = name;
        main._norima = "Impresora=(1)";
        im._open(main.processBA);
        // According to PRINTED, the number is the 1-based column and true ends the line. "Mesa 4"
        // (6 chars) at column 1 is padded with five spaces so that "Café" starts at column 12, and
        // then the line ends. The next line begins with two spaces because its text starts at
        // column 3.
        im._print(main.processBA, 1, "Mesa 4", false);
        im._print(main.processBA, 12, "Café", true);
        im._print(main.processBA, 3, "Niño más pingüino", true);
        im._close(main.processBA, false);
        // The entry is listed only after _close. Entry 1 takes its printer from xConfig.im6, so
        // higher entries must have their _ximpres/_xpuerim set before this call.
        main._xdocume[entry] = name;
    }

    /**
     * Answers every modal dialog as it shows, NO to a question about retrying and OK otherwise, and
     * keeps its message.
     */
    private void answerDialogs() {
        // The task posts itself again every 10 ms for as long as the host loop runs, so dialogs
        // shown at any point in the run get answered. Only the latest dialog is looked at on each
        // pass.
        BA.handler.post(new Runnable() {
            public void run() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                if (d != null && d.isShowing()) {
                    String message = shadowOf(d).getMessage().toString();
                    dialogs.add(message);
                    // Answering NO to a retry question lets imprimir move past that printer, so
                    // the run can end instead of waiting on the dialog.
                    d.getButton(message.contains("reintentar") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
                }
                BA.handler.postDelayed(this, 10);
            }
        });
    }

    /** Starts imprimir and plays the host until it has finished. */
    private void print() throws Exception {
        answerDialogs();
        imprimir a = Host.start(imprimir.class);
        // The test fails if imprimir has not been destroyed within 15 s of host time.
        assertTrue(Host.runUntil(a::isDestroyed, 15000));
    }

    /**
     * The method reads only what is available right now, so it never blocks and can be polled. An
     * empty stream returns an empty array without calling read. The assert checks that one read
     * got every byte.
     */
    private static byte[] drain(InputStream in) throws IOException {
        byte[] b = new byte[in.available()];
        int n = b.length == 0 ? 0 : in.read(b);
        assertEquals(b.length, n);
        return b;
    }

    /** Receives what a printer at this server gets, noting when it is connected and closed. */
    private static Thread printer(ServerSocket server, ByteArrayOutputStream got, List<String> events) {
        // The thread accepts exactly one connection. transferTo returns only when the client
        // closes, so "closed" marks the moment the printer was released. An IOException ends only
        // this thread, and the test then sees the bytes missing.
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                events.add("connected " + server.getLocalPort());
                s.getInputStream().transferTo(got);
                events.add("closed " + server.getLocalPort());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        return t;
    }

    @Test
    public void ipPrintersGetTheLinesInTurnAndARefusingOneIsSkipped() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        try (ServerSocket first = new ServerSocket(0, 1, local); ServerSocket second = new ServerSocket(0, 1, local)) {
            config("127.0.0.1", String.valueOf(first.getLocalPort()));
            Host.launchMain();
            document(1, "aviso1");
            main._ximpres[2] = "localhost";
            main._xpuerim[2] = second.getLocalPort();
            document(2, "aviso2");
            int refusing;
            // The port belongs to a socket that is closed at once, so connecting to it is refused.
            try (ServerSocket closed = new ServerSocket(0, 1, local)) {
                refusing = closed.getLocalPort();
            }
            main._ximpres[3] = "127.0.0.1";
            main._xpuerim[3] = refusing;
            document(3, "aviso3");
            // the next document for the same printer finds no connection, and says so once
            main._ximpres[4] = "127.0.0.1";
            main._xpuerim[4] = refusing;
            document(4, "aviso4");
            ByteArrayOutputStream got1 = new ByteArrayOutputStream(), got2 = new ByteArrayOutputStream();
            List<String> events = Collections.synchronizedList(new ArrayList<>());
            // The threads are started after the config and the documents are in place, but before
            // imprimir runs.
            Thread t1 = printer(first, got1, events), t2 = printer(second, got2, events);
            print();
            t1.join(5000);
            t2.join(5000);
            assertEquals(PRINTED, got1.toString(StandardCharsets.ISO_8859_1));
            assertEquals(PRINTED, got2.toString(StandardCharsets.ISO_8859_1));
            // the second printer is connected only once the first one has had everything and is closed
            assertEquals(Arrays.asList("connected " + first.getLocalPort(), "closed " + first.getLocalPort(),
                    "connected " + second.getLocalPort(), "closed " + second.getLocalPort()), events);
            // There are exactly two dialogs, both answered with OK. Entry 3 reports the refused
            // printer, and entry 4, aimed at the same port, gets the lost-connection text instead
            // of a second "no disponible".
            assertEquals(Arrays.asList("Impresora 127.0.0.1:" + refusing + " no disponible ",
                    "Perdida la conexi\u00f3n con 127.0.0.1"), dialogs);
        }
    }

    @Test
    public void ttyGetsTheBytesThenOneThatCantOpenAsksToRetry() throws Exception {
        // The file sits under /dev/shm, which is a Linux tmpfs path.
        Path tty = Files.createTempFile(Paths.get("/dev/shm"), "lp", "");
        try {
            config(tty.toString(), "9600");
            Host.launchMain();
            document(1, "aviso1");
            // This path points into a directory that does not exist, so opening entry 2's device
            // fails.
            main._ximpres[2] = "/dev/shm/no-such-dir/lp0";
            document(2, "aviso2");
            print();
            // Host time keeps running for up to 5 s until the file holds exactly as many bytes as
            // PRINTED.
            assertTrue(Host.runUntil(() -> tty.toFile().length() == PRINTED.length(), 5000));
            assertEquals(PRINTED, new String(Files.readAllBytes(tty), StandardCharsets.ISO_8859_1));
            // the file stands in for a serial device, so the app may read the printed text back as a
            // reply from the printer; the question about retrying is the last dialog
            assertEquals("El dispositivo /dev/shm/no-such-dir/lp0 no se encuentra disponible\n\n\u00bfDesea reintentar la conexi\u00f3n?",
                    dialogs.get(dialogs.size() - 1));
        } finally {
            // The temp file is deleted even when an assertion fails.
            Files.delete(tty);
        }
    }

    /** An attached USB printer (class 7) with one bulk OUT endpoint. */
    private static UsbDevice attachUsb(boolean permission) {
        // The arguments are interface 0, alternate setting 0, no name, class 7, subclass 1 and
        // protocol 2.
        UsbInterface intf = new UsbInterface(0, 0, null, 7, 1, 2);
        // Address 0x01 has bit 7 clear, which makes it an OUT endpoint under the USB standard. Its
        // maximum packet size is 64.
        intf.setEndpoints(new Parcelable[] {new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration conf = new UsbConfiguration(1, null, 0, 0);
        conf.setInterfaces(new Parcelable[] {intf});
        // The manufacturer, product and serial strings joined by spaces give "ACME TP80 A1", the
        // device name used in the config. The vendor and product ids must equal those that
        // ipThenUsb puts in _xvendim/_xprodim.
        UsbDevice d = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "ACME", "TP80", "1.0",
                new UsbConfiguration[] {conf}, "A1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    public String getSerial(String packageName) {
                        return "A1";
                    }
                });
        UsbManager m = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The permission flag decides whether the shadow UsbManager grants access. The tests pass
        // false to drive the retry path.
        shadowOf(m).addOrUpdateUsbDevice(d, permission);
        return d;
    }

    /** The connection the printer's UsbSerial opened, or null. */
    private static UsbDeviceConnection usbConnection() throws Exception {
        // The method reads the private fields "port" and then "connection" by reflection, and it
        // breaks if either field is renamed. A null port means the printer has not been opened
        // yet.
        Field port = imprimir._usb_impresora.getClass().getDeclaredField("port");
        port.setAccessible(true);
        Object p = port.get(imprimir._usb_impresora);
        if (p == null)
            return null;
        Field c = p.getClass().getDeclaredField("connection");
        c.setAccessible(true);
        return (UsbDeviceConnection) c.get(p);
    }

    @Test
    public void usbPrinterGetsTheBytesAsBulkOutData() throws Exception {
        attachUsb(true);
        config("ACME TP80 A1", "1");
        Host.launchMain();
        document(1, "aviso1");
        assertEquals(PRINTED, printOnUsb());
    }

    /** Starts imprimir and plays the host until it has finished; what the USB printer got. */
    private String printOnUsb() throws Exception {
        answerDialogs();
        imprimir a = Host.start(imprimir.class);
        InputStream[] out = new InputStream[1];
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // On each host step the lambda checks for a connection. When one first appears it keeps
        // that connection's outgoing stream and records _vecesrei at that moment, and on every
        // later step it appends whatever has been written so far. A one-element array is used
        // because the lambda cannot assign a local.
        assertTrue(Host.runUntil(() -> {
            try {
                if (out[0] == null && usbConnection() != null) {
                    out[0] = shadowOf(usbConnection()).getOutgoingDataStream();
                    retriesAtUsbOpen = imprimir._vecesrei;
                }
                if (out[0] != null)
                    got.write(drain(out[0]));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return a.isDestroyed();
        }, 15000));
        return got.toString(StandardCharsets.ISO_8859_1);
    }

    /** Entry 1 on the IP printer at this server, entry 2 on the USB printer, its port not set. */
    private static void ipThenUsb(ServerSocket server) throws Exception {
        config("127.0.0.1", String.valueOf(server.getLocalPort()));
        Host.launchMain();
        document(1, "aviso1");
        main._ximpres[2] = "ACME TP80 A1";
        // The config fills vendor and product only for entry 1, so entry 2 gets the attached
        // device's ids by hand, and _xpuerim[2] keeps its default.
        main._xvendim[2] = 0x0416;
        main._xprodim[2] = 0x5011;
        document(2, "aviso2");
    }

    @Test
    public void usbPrinterAfterAnotherPrintsOnDevice1AtTheFirstTry() throws Exception {
        attachUsb(true);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ipThenUsb(server);
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            Thread t = printer(server, got, Collections.synchronizedList(new ArrayList<>()));
            assertEquals(PRINTED, printOnUsb());
            t.join(5000);
            assertEquals(PRINTED, got.toString(StandardCharsets.ISO_8859_1));
            // Zero retries means the USB printer opened at the first attempt even though an IP
            // printer ran before it.
            assertEquals(0, retriesAtUsbOpen);
        }
    }

    @Test
    public void usbWithoutPermissionRetriesFiveTimesThenAsks() throws Exception {
        attachUsb(false);
        config("ACME TP80 A1", "1");
        Host.launchMain();
        document(1, "aviso1");
        print();
        // the retries went through device numbers 1 to 4, none of which could be used
        assertEquals(1, dialogs.size());
        assertEquals("El dispositivo ACME TP80 A1 no se encuentra disponible en el puerto 4\n\n\u00bfDesea reintentar la conexi\u00f3n?",
                dialogs.get(0));
        // When the run ends the counter stands at 6 and a single question has been asked, which
        // names port 4.
        assertEquals(6, imprimir._vecesrei);
    }

    @Test
    public void usbWithoutPermissionAfterAnotherPrinterAlsoRetriesFiveTimesFromDevice1() throws Exception {
        attachUsb(false);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            ipThenUsb(server);
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            Thread t = printer(server, got, Collections.synchronizedList(new ArrayList<>()));
            print();
            t.join(5000);
            assertEquals(PRINTED, got.toString(StandardCharsets.ISO_8859_1));
            // The IP entry still prints, and the USB entry then produces the same single question
            // about port 4 as when it runs alone.
            assertEquals(Arrays.asList("El dispositivo ACME TP80 A1 no se encuentra disponible en el puerto 4\n\n\u00bfDesea reintentar la conexi\u00f3n?"),
                    dialogs);
        }
    }

    private static BluetoothSocket btSocket() throws IOException {
        BluetoothManager m = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        // The socket is looked up by MAC and this service UUID. The test relies on the app's
        // socket for the same address and UUID sharing this shadow.
        return m.getAdapter().getRemoteDevice(MAC).createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    @Test
    public void bluetoothPrinterGetsTheTextThroughTheStartersManager() throws Exception {
        // The sink is taken before printing so that drain can read everything the app sends.
        InputStream sink = shadowOf(btSocket()).getOutputStreamSink();
        // The "Bt: " prefix marks a Bluetooth printer, and field 2 carries its address.
        config("Bt: TP80", MAC);
        Host.launchMain();
        document(1, "aviso1");
        print();
        // one byte per letter, as an IP printer gets it
        assertArrayEquals(PRINTED.getBytes(StandardCharsets.ISO_8859_1), drain(sink));
    }

    @Test
    public void bluetoothConnectionThatFailsIsReportedAndTheNextEntryPrints() throws Exception {
        // the shadow socket fails to connect once closed, with the exception set
        BluetoothSocket socket = btSocket();
        shadowOf(socket).setConnectException(new IOException("read failed, socket might closed"));
        socket.close();
        config("Bt: TP80", MAC);
        Host.launchMain();
        document(1, "aviso1");
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            main._ximpres[2] = "127.0.0.1";
            main._xpuerim[2] = server.getLocalPort();
            document(2, "aviso2");
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            Thread t = printer(server, got, Collections.synchronizedList(new ArrayList<>()));
            print();
            t.join(5000);
            // The connect failure is shown as a toast carrying the exception's message, and a
            // separate dialog names the printer with its address. After that, entry 2 on the IP
            // printer still receives the whole document.
            assertEquals("Error de conexion con bluetooth : read failed, socket might closed", ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList("Impresora Bt: TP80:" + MAC + " no disponible "), dialogs);
            assertEquals(PRINTED, got.toString(StandardCharsets.ISO_8859_1));
        }
    }
}
