// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.object.XmlLayoutBuilder:
// reads the app's own resources by name.
package anywheresoftware.b4a.object;

import android.content.res.Resources;

import anywheresoftware.b4a.BA;

public class XmlLayoutBuilder {
    /** The drawable resource named name of the app's package. */
    public Object GetDrawable(String name) {
        Resources res = BA.applicationContext.getResources();
        int id = res.getIdentifier(name, "drawable", BA.applicationContext.getPackageName());
        return res.getDrawable(id, null);
    }
}
