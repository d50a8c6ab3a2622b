// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.Servlet: the
// request and the response of one HttpServer request.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Servlet {

    public static class ServletRequestWrapper extends AbsObjectWrapper<NanoHTTPD.IHTTPSession> {
        /** The parameter from the query string or the POSTed form; "" when missing. */
        public String GetParameter(String name) {
            java.util.List<String> values = getObject().getParameters().get(name);
            return values == null || values.isEmpty() ? "" : values.get(0);
        }

        public String getRemoteAddress() {
            return getObject().getRemoteIpAddress();
        }

        /** The path as sent, percent-encoded (the server hands it on decoded, so it is encoded again). */
        public String getRequestURI() throws java.net.URISyntaxException {
            return new java.net.URI(null, null, getObject().getUri(), null).toASCIIString();
        }
    }

    public static class ServletResponseWrapper {
        private int status = 200;
        private String contentType;
        private boolean text;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();

        public void setStatus(int status) {
            this.status = status;
        }

        public void SetContentType(String contentType) {
            this.contentType = contentType;
        }

        public void SendString(String s) {
            text = true;
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            body.write(b, 0, b.length);
        }

        public void SendFile(String dir, String name) throws java.io.IOException {
            body.write(java.nio.file.Files.readAllBytes(new java.io.File(dir, name).toPath()));
        }

        NanoHTTPD.Response toResponse() {
            String type = contentType != null ? contentType : text ? "text/html" : "application/octet-stream";
            if (text && !type.contains("charset"))
                type += "; charset=UTF-8";
            byte[] bytes = body.toByteArray();
            return NanoHTTPD.newFixedLengthResponse(status(), type, new ByteArrayInputStream(bytes), bytes.length);
        }

        private NanoHTTPD.Response.IStatus status() {
            NanoHTTPD.Response.Status known = NanoHTTPD.Response.Status.lookup(status);
            if (known != null)
                return known;
            final int code = status;
            return new NanoHTTPD.Response.IStatus() {
                public String getDescription() {
                    return code + " Status " + code;
                }

                public int getRequestStatus() {
                    return code;
                }
            };
        }
    }
}
