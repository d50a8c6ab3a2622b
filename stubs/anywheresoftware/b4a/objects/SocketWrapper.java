// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.SocketWrapper: a
// TCP client socket that connects on a thread and raises <event>_Connected(success) on the main thread.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketWrapper extends AbsObjectWrapper<Socket> {
    private String eventName;

    /** A fresh, unconnected socket. */
    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        setObject(new Socket());
    }

    /**
     * Connects on a thread, waiting at most timeout ms, then raises Connected; a failure is kept as
     * the last exception. A socket closed or replaced meanwhile raises nothing.
     */
    public void Connect(final BA ba, final String host, final int port, final int timeout) {
        final Socket socket = getObject();
        final String event = eventName + "_connected";
        new Thread(new Runnable() {
            public void run() {
                boolean success = false;
                try {
                    socket.connect(new InetSocketAddress(host, port), timeout);
                    success = true;
                } catch (Exception e) {
                    if (getObject() == socket)
                        ba.setLastException(e);
                }
                if (getObject() == socket)
                    ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, event, false, new Object[] {success});
            }
        }, "socket-connect").start();
    }

    public boolean getConnected() {
        Socket s = getObject();
        return s != null && s.isConnected() && !s.isClosed();
    }

    public InputStream getInputStream() throws IOException {
        return getObject().getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return getObject().getOutputStream();
    }

    /** Closes the socket; harmless when never initialized. IsInitialized is false after it. */
    public void Close() throws IOException {
        Socket s = getObject();
        setObject(null);
        if (s != null)
            s.close();
    }
}
