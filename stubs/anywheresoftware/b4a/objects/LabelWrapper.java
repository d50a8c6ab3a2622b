// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.LabelWrapper: a
// TextView that raises Click.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends TextViewWrapper<TextView> {
    public void Initialize(BA ba, String eventName) {
        setObject(new TextView(ba.context));
        innerInitialize(ba, eventName, true);
    }
}
