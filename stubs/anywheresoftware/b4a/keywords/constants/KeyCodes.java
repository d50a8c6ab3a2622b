// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.keywords.constants.KeyCodes.
package anywheresoftware.b4a.keywords.constants;

public class KeyCodes {
    public static final int KEYCODE_BACK = android.view.KeyEvent.KEYCODE_BACK;
}
