// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.phone.Phone: runs a shell
// command as a process (Shell).
package anywheresoftware.b4a.phone;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;

public class Phone {
    /**
     * Runs command (its words split at spaces) with args after them, waits for it, fills stdOut and
     * stdErr with what it printed, and returns its exit code.
     */
    public int Shell(String command, String[] args, StringBuilder stdOut, StringBuilder stdErr) throws Exception {
        ArrayList<String> words = new ArrayList<String>(Arrays.asList(command.trim().split("\\s+")));
        if (args != null)
            words.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(words).start();
        p.getOutputStream().close();
        Thread err = copy(p.getErrorStream(), stdErr);
        Thread out = copy(p.getInputStream(), stdOut);
        int code = p.waitFor();
        out.join();
        err.join();
        return code;
    }

    private static Thread copy(final InputStream in, final StringBuilder sb) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                char[] buf = new char[4096];
                StringBuilder got = new StringBuilder();
                try (Reader r = new InputStreamReader(in, "UTF-8")) {
                    for (int n; (n = r.read(buf)) > 0;)
                        got.append(buf, 0, n);
                } catch (IOException e) {
                    // the process ended
                }
                if (sb != null) {
                    synchronized (sb) {
                        sb.append(got);
                    }
                }
            }
        }, "shell-output");
        t.start();
        return t;
    }
}
