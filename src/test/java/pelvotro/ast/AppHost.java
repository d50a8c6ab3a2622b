package pelvotro.ast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches main under the host, types the port, user and password given as the
 * properties port, user and password into pnlParame, presses "Iniciar" and keeps the app running
 * for the property seconds, so that HTTP clients on this machine can use the server. Left out of
 * the test run; started with -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        Host.reset();
        main m = Host.launchMain();
        m._txtport.setText(System.getProperty("port", "8080"));
        m._txtusuario.setText(System.getProperty("user", "admin"));
        m._txtclave.setText(System.getProperty("password", "admin"));
        // This starts the server with the values typed above.
        m._btniniciar.getObject().performClick();
        // The seconds property is turned into milliseconds, so the default of 600 gives 600000 ms.
        // The host must keep looping, or the server threads' events never reach the main looper.
        Host.run(Long.parseLong(System.getProperty("seconds", "600")) * 1000);
        Host.stop();
    }
}
