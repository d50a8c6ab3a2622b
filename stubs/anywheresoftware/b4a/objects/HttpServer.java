// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.HttpServer: an
// HTTP server (on nanohttpd) that raises <prefix>_HandleRequest on the main thread for each request.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import fi.iki.elonen.NanoHTTPD;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public class HttpServer {
    private BA ba;
    private String event;
    private NanoHTTPD server;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_handlerequest";
    }

    /** Listens on port; each request waits on its worker thread until the sub has answered it. */
    public void Start(int port) throws java.io.IOException {
        server = new NanoHTTPD(port) {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    if (session.getMethod() == Method.POST)
                        session.parseBody(new HashMap<String, String>());
                } catch (Exception e) {
                    return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, String.valueOf(e));
                }
                final Servlet.ServletRequestWrapper req = new Servlet.ServletRequestWrapper();
                req.setObject(session);
                final Servlet.ServletResponseWrapper resp = new Servlet.ServletResponseWrapper();
                final CountDownLatch done = new CountDownLatch(1);
                BA.handler.post(new Runnable() {
                    public void run() {
                        try {
                            ba.raiseEvent(HttpServer.this, event, req, resp);
                        } catch (RuntimeException e) {
                            BA.LogInfo("HandleRequest failed: " + e.getCause());
                            resp.setStatus(500);
                            resp.SendString(String.valueOf(e.getCause()));
                        } finally {
                            done.countDown();
                        }
                    }
                });
                try {
                    done.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return resp.toResponse();
            }
        };
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public void Stop() {
        if (server != null)
            server.stop();
        server = null;
    }
}
