// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.ButtonWrapper: a
// Button that raises Click.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends TextViewWrapper<Button> {
    public void Initialize(BA ba, String eventName) {
        setObject(new Button(ba.context));
        innerInitialize(ba, eventName, true);
    }
}
