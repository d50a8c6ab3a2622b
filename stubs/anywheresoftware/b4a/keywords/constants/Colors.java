// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.keywords.constants.Colors.
package anywheresoftware.b4a.keywords.constants;

/**
 * Only the colours this project uses are kept here; B4A's Colors has many more, such as Black and
 * White.
 */
public class Colors {
    public static final int DarkGray = 0xFF444444;
    public static final int Transparent = 0;

    public static int ARGB(int alpha, int red, int green, int blue) {
        return android.graphics.Color.argb(alpha, red, green, blue);
    }
}
