// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.keywords.constants.DialogResponse:
// the button a dialog was answered with (Android's DialogInterface.BUTTON_ values).
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
    public static final int POSITIVE = -1;
    public static final int NEGATIVE = -2;
    public static final int CANCEL = -3;
}
