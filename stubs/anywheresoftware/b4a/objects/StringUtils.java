// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.StringUtils:
// string helpers (URL decoding).
package anywheresoftware.b4a.objects;

public class StringUtils {
    public String DecodeUrl(String url, String charset) throws java.io.UnsupportedEncodingException {
        return java.net.URLDecoder.decode(url, charset);
    }
}
