/*
 * Robolectric tests for main, the start activity, cover its layout and scaling, the start/stop
 * toggle for serverservice, the options menu, the notice-beep timer, and the parsing of
 * xConfig.im6 into index 1 of the printer arrays. Each test is bracketed by Host.reset and
 * Host.stop, and the config files are written before Host.launchMain.
 */
package pelvotro.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.Switch;

import anywheresoftware.b4a.keywords.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void startShowsParametersAndStartsAndStopsTheServer() throws Exception {
        main m = Host.launchMain();
        // every module's process globals ran, and the starter created the Bluetooth manager
        assertNotNull(serverservice._server);
        assertNotNull(starter._managerbt._adminbt);
        assertEquals("8080", m._txtport.getText());
        assertTrue(m._swilog._switch.getObject() instanceof Switch);
        assertEquals("Iniciar", m._btniniciar.getText());
        // LS_principal's scaling: 1 + 0.3 * ((100%x + 100%y) / (320dip + 480dip) - 1)
        double scale = 1 + 0.3 * ((Common.PerXToCurrent(100, main.processBA) + Common.PerYToCurrent(100, main.processBA))
                / (Common.DipToCurrent(320) + Common.DipToCurrent(480) + 0.0) - 1);
        // For example, on a 320×480 dip screen the scale is 1 + 0.3 × (800/800 − 1) = 1, so the
        // field is exactly 280 dip wide. Larger screens widen it by 30% of the relative growth.
        assertEquals(Math.round(Common.DipToCurrent(280) * scale), m._txtport.getWidth());
        assertEquals(Math.round(Common.DipToCurrent(160) * scale), ((android.view.View) m._swilog._switch.getObject()).getTop());

        m._txtport.setText("18080");
        m._txtusuario.setText("u");
        m._txtclave.setText("p");
        // The first click starts serverservice using the entered port. The test waits for
        // mostCurrent, because the service comes up asynchronously.
        m._btniniciar.getObject().performClick();
        assertTrue(Host.runUntil(() -> serverservice.mostCurrent != null, 5000));
        assertTrue(main._iniciado);
        assertEquals(18080, main._port);
        assertFalse(main._pnlparame.getObject().isEnabled());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted while the server runs.
        assertEquals(1, shadowOf(nm).size());

        // A second click on the same button stops the server and enables the parameter panel
        // again.
        m._btniniciar.getObject().performClick();
        assertTrue(Host.runUntil(() -> serverservice.mostCurrent == null, 5000));
        assertFalse(main._iniciado);
        assertTrue(main._pnlparame.getObject().isEnabled());
    }

    @Test
    public void menuItemOpensImpreaviso() throws Exception {
        main m = Host.launchMain();
        RoboMenu menu = new RoboMenu(m);
        m.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findMenuItem("Impresora")).click();
        assertTrue(Host.runUntil(() -> impreaviso.mostCurrent != null, 5000));
    }

    @Test
    public void timerTickSoundsTheNoticeOnce() throws Exception {
        Host.launchMain();
        main._beep = true;
        main._tmr.setEnabled(true);
        // Running 1.5 s of host time lets the timer tick. Because _beep is cleared after the first
        // tone, later ticks make no sound.
        Host.run(1500);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertFalse(main._beep);
    }

    private static void config(String... lines) throws Exception {
        try (FileWriter w = new FileWriter(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "xConfig.im6"))) {
            for (String l : lines)
                w.write(l + "\n");
        }
    }

    @Test
    public void readsTheNoticePrinterAtFirstStart() throws Exception {
        // The lines are the presence flag, the address, the port and four more fields.
        config("1", "192.168.1.50", "9100", "27,33,0,", "27,33,32,0,", "27,33,0,", "27,105,");
        Host.launchMain();
        assertTrue(main._hayima);
        assertEquals("192.168.1.50", main._ximpres[1]);
        assertEquals(9100, main._xpuerim[1]);
        // A non-USB printer leaves its vendor id at 0.
        assertEquals(0, main._xvendim[1]);
    }

    @Test
    public void readsTtyBluetoothAndUsbPrinters() throws Exception {
        config("1", "/dev/ttyS1", "19200", "", "", "", "");
        Host.launchMain();
        assertEquals("/dev/ttyS1", main._ximpres[1]);
        assertEquals(19200, main._xpuerim[1]);
        // The host is stopped and reset between configurations, so each launch reads a fresh file.
        Host.stop();

        Host.reset();
        config("1", "Bt: Printer", "00:11:22:33:44:55", "", "", "", "");
        Host.launchMain();
        assertEquals("Bt: Printer", main._ximpres[1]);
        assertEquals("00:11:22:33:44:55", main._xaddres[1]);
        Host.stop();

        Host.reset();
        // The device is attached before launch. Its joined manufacturer, product and serial
        // strings match the config name, which is how main fills in the vendor and product ids.
        ImpreavisoTest.usb("/dev/bus/usb/001/002", 0x0416, 0x5011, 7, "POS", "PRINTER", "A100");
        config("1", "POS PRINTER A100", "1", "", "", "", "");
        Host.launchMain();
        assertEquals(1, main._xpuerim[1]);
        assertEquals(0x0416, main._xvendim[1]);
        assertEquals(0x5011, main._xprodim[1]);
        Host.stop();

        Host.reset();
        // With only "0" in the file there is no printer, and _ximpres[1] stays empty.
        config("0");
        Host.launchMain();
        assertFalse(main._hayima);
        assertEquals("", main._ximpres[1]);
    }
}
