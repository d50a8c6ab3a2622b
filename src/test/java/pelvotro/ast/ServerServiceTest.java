/*
 * Drives serverservice end to end over HTTP. Each test launches main, fills pnlParame's port,
 * user, password and log switch, presses Iniciar and waits until the port accepts connections.
 * Requests are sent from one background thread while the test thread keeps the host running until
 * the answer arrives. Credentials and tipodi go on the query string or in a POSTed form: noquery
 * runs statements, query returns rows as JSON, and /download serves files. Tests check status
 * codes, bodies, the beep on inserts, the daily log, and stopping the server.
 */
package pelvotro.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.File;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** serverservice's paths through HTTP on 127.0.0.1, with the server started from main's pnlParame. */
@RunWith(RobolectricTestRunner.class)
public class ServerServiceTest {
    /**
     * Requests run here, one at a time, so the test thread stays free to run the host in
     * Host.runUntil while a request waits for its answer.
     */
    private final ExecutorService client = Executors.newSingleThreadExecutor();
    private int port;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        // Binding port 0 lets the system pick a free port; the socket is closed at once so the
        // server can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        Host.stop();
        // shutdownNow interrupts a request that is still waiting.
        client.shutdownNow();
    }

    /** Launches main, types port, user "cocina", password "clave" and the log switch, presses Iniciar. */
    private main startServer(boolean log) throws Exception {
        main m = Host.launchMain();
        m._txtport.setText(String.valueOf(port));
        m._txtusuario.setText("cocina");
        m._txtclave.setText("clave");
        m._swilog._setchecked(log);
        m._btniniciar.getObject().performClick();
        // Fails the test unless a TCP connect succeeds within 10 seconds.
        assertTrue(Host.runUntil(this::listening, 10000));
        return m;
    }

    /**
     * Connects and closes at once; any failure to connect counts as not listening.
     */
    private boolean listening() {
        try (Socket s = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** {status, content type, body} of a request sent off the main thread while the host runs. */
    private String[] request(String path, String form) throws Exception {
        Future<String[]> f = client.submit(() -> {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            // Writing a body makes HttpURLConnection send a POST instead of a GET.
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null, so the
            // body is then "".
            try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
                return new String[] {String.valueOf(status), c.getContentType(),
                        in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
            }
        });
        assertTrue("no answer to " + path, Host.runUntil(f::isDone, 10000));
        // An exception on the client thread comes back from get wrapped in an ExecutionException,
        // which the last test relies on.
        return f.get();
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The answer to the API with user, password, tipodi 6 and one more parameter, on the query string. */
    private String[] api(String name, String sql) throws Exception {
        // For example, api("query", "SELECT 1") requests
        // /?user=cocina&password=clave&tipodi=6&query=SELECT+1, since URLEncoder turns spaces into
        // '+'.
        return request("/?user=cocina&password=clave&tipodi=6&" + name + "=" + enc(sql), null);
    }

    /**
     * The content type, answer[1], is not compared.
     */
    private static void assertAnswer(int status, String body, String[] answer) {
        assertEquals(String.valueOf(status), answer[0]);
        assertEquals(body, answer[2]);
    }

    @Test
    public void noQueryRunsStatementsAndAnInsertSoundsTheNotice() throws Exception {
        startServer(false);
        // A CREATE answers {"noquery"} without raising the notice.
        assertAnswer(200, "{\"noquery\"}", api("noquery", "CREATE TABLE pedidos (mesa INTEGER, plato TEXT)"));
        assertFalse(main._beep);
        // a POSTed form carries the parameters too
        String[] insert = request("/", "user=cocina&password=clave&tipodi=6&noquery="
                + enc("INSERT INTO pedidos VALUES (3, 'sopa')"));
        assertAnswer(200, "{\"noquery\"}", insert);
        // An INSERT sets main._beep; within 3 seconds the flag clears after exactly one tone is
        // played.
        assertTrue(main._beep);
        assertTrue(Host.runUntil(() -> !main._beep, 3000));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertAnswer(200, "{\"noquery\"}", api("noquery", "UPDATE pedidos SET plato = 'caldo' WHERE mesa = 3"));
        // Reads the server's database directly to prove the UPDATE changed the one row; the tone
        // count staying at 1 shows that an UPDATE does not beep.
        try (Cursor c = serverservice._sql.ExecQuery("SELECT mesa, plato FROM pedidos")) {
            assertTrue(c.moveToFirst());
            assertEquals("3 caldo", c.getInt(0) + " " + c.getString(1));
            assertEquals(1, c.getCount());
        }
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void queryAnswersRowsAsJsonOrTheError() throws Exception {
        startServer(false);
        api("noquery", "CREATE TABLE platos (id INTEGER, nombre TEXT, precio REAL)");
        api("noquery", "INSERT INTO platos VALUES (1, 'Paella', 12.5)");
        api("noquery", "INSERT INTO platos VALUES (2, NULL, 4)");
        String[] rows = api("query", "SELECT id, nombre, precio FROM platos ORDER BY id");
        // Each row is an object keyed by column name with every value as a string, so the REAL 4
        // gives "4" and 12.5 gives "12.5". A SQL NULL gives JSON null.
        assertAnswer(200, "{\"query\":[{\"id\":\"1\",\"nombre\":\"Paella\",\"precio\":\"12.5\"},"
                + "{\"id\":\"2\",\"nombre\":null,\"precio\":\"4\"}]}", rows);
        // The JSON is sent with a text/html content type.
        assertTrue(rows[1].startsWith("text/html"));
        assertAnswer(200, "{\"query\":[]}", api("query", "SELECT * FROM platos WHERE id = 9"));

        // A failing statement still gets status 200. The body carries the SQLite message and ends
        // with the statement and the client's address.
        String[] error = api("query", "SELECT * FROM mesas");
        assertEquals("200", error[0]);
        assertTrue(error[2], error[2].contains("no such table: mesas"));
        assertTrue(error[2], error[2].endsWith(" SQL:SELECT * FROM mesas IP:127.0.0.1"));
    }

    @Test
    public void refusesWrongOrMissingCredentials() throws Exception {
        startServer(false);
        String sql = "&noquery=" + enc("CREATE TABLE t (a)");
        // Present but wrong credentials give 202 {"sinper"}. A missing or empty user or password,
        // or a tipodi other than 6, gives 201 {"sinaut"}.
        assertAnswer(202, "{\"sinper\"}", request("/?user=otro&password=clave&tipodi=6" + sql, null));
        assertAnswer(202, "{\"sinper\"}", request("/?user=cocina&password=mala&tipodi=6" + sql, null));
        assertAnswer(201, "{\"sinaut\"}", request("/?user=cocina&tipodi=6" + sql, null));
        assertAnswer(201, "{\"sinaut\"}", request("/?user=&password=clave&tipodi=6" + sql, null));
        assertAnswer(201, "{\"sinaut\"}", request("/?user=cocina&password=clave&tipodi=5" + sql, null));
        // With no tipodi at all the server answers 500, and the body begins "Error peticion: ".
        String[] noTipo = request("/?user=cocina&password=clave" + sql, null);
        assertEquals("500", noTipo[0]);
        assertTrue(noTipo[2], noTipo[2].startsWith("Error peticion: "));
        // none of them ran the statement
        assertTrue(api("query", "SELECT * FROM t")[2].contains("no such table: t"));
    }

    @Test
    public void downloadsFilesWithTheTypeOfTheirExtension() throws Exception {
        startServer(false);
        // The dishes folder, Platos, sits in the app's external files directory.
        File platos = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Platos");
        platos.mkdirs();
        String[][] files = {{"carta.txt", "text/plain"}, {"foto.PNG", "image/png"}, {"foto.jpg", "image/jpeg"},
                {"datos.bin", "application/octet-stream"}, {"sopa de ajo.jpg", "image/jpeg"}};
        for (String[] f : files) {
            Files.write(new File(platos, f[0]).toPath(), ("contenido de " + f[0]).getBytes(StandardCharsets.UTF_8));
            // The path after /download is the file's absolute path, with spaces sent as %20.
            String[] got = request("/download" + platos + "/" + f[0].replace(" ", "%20"), null);
            assertEquals("200", got[0]);
            // The type follows the extension regardless of case ("PNG" gives image/png); an
            // unknown extension gives application/octet-stream.
            assertEquals(f[1], got[1]);
            assertEquals("contenido de " + f[0], got[2]);
        }
        // nothing outside the dishes folder is sent, the database least of all
        File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mCocina_6.DbSql");
        assertTrue(db.exists());
        assertEquals("404", request("/download" + db, null)[0]);

        // a dish photo missing where asked is served from DirDefaultExternal/Platos
        Files.write(new File(platos, "sopa.png").toPath(), "png".getBytes(StandardCharsets.UTF_8));
        // This /sdcard path is not where Robolectric puts the external directory, so the file is
        // found by its name in Platos.
        String[] moved = request("/download/sdcard/Android/data/pelvotro.ast/files/Platos/sopa.png", null);
        assertEquals("200", moved[0]);
        assertEquals("image/png", moved[1]);
        assertEquals("png", moved[2]);
        String[] missing = request("/download/sdcard/Android/data/pelvotro.ast/files/Platos/nada.png", null);
        // The 404 body names only the file, not its path.
        assertAnswer(404, "Error peticion: nada.png no existe", missing);
    }

    @Test
    public void logsNewOrdersAndTurnsTheLogOffWhenItCannotWrite() throws Exception {
        startServer(true);
        // The log is named after today's date, in CopiaCocina under external storage.
        File log = new File(Environment.getExternalStorageDirectory(),
                "CopiaCocina/Fecha_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".Log");
        api("noquery", "CREATE TABLE p (a)");
        // A CREATE writes nothing, so the log file does not exist yet.
        assertFalse(log.exists());
        api("noquery", "INSERT INTO p VALUES (1)");
        // a second order while the notice is pending is not logged again
        api("noquery", "INSERT INTO p VALUES (2)");
        // Two inserts produced one line, with the time as HH:mm:ss before the message.
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches(
                "\\d\\d:\\d\\d:\\d\\d;Llega un nuevo pedido, preparo para que suene el aviso \\(beep = true\\)"));

        // The pending notice must clear first, or the next insert would not be logged.
        assertTrue(Host.runUntil(() -> !main._beep, 3000));
        log.delete();
        // A directory in the log file's place makes the next write fail.
        log.mkdir();
        api("noquery", "INSERT INTO p VALUES (3)");
        // The failed write turns main._activarlog off.
        assertFalse(main._activarlog);
        // Runs the host for 100 ms so the warning dialog gets shown.
        Host.run(100);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Problemas grabando log en " + Environment.getExternalStorageDirectory() + "/CopiaCocina",
                shadowOf(d).getMessage().toString());
    }

    @Test
    public void iniciarAgainStopsTheServer() throws Exception {
        main m = startServer(false);
        assertAnswer(200, "{\"noquery\"}", api("noquery", "CREATE TABLE t (a)"));
        // A second press on Iniciar stops the server.
        m._btniniciar.getObject().performClick();
        assertTrue(Host.runUntil(() -> !listening(), 5000));
        // pnlParame is enabled again once the server has stopped.
        assertTrue(main._pnlparame.getObject().isEnabled());
        try {
            request("/?user=cocina&password=clave&tipodi=6", null);
            fail("the port still answers");
        } catch (java.util.concurrent.ExecutionException e) {
            // The refused connection reaches the test as the cause of the ExecutionException
            // thrown by f.get.
            assertTrue(e.getCause() instanceof ConnectException);
        }
    }
}
