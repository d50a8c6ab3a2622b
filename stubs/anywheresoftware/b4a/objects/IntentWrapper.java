// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.IntentWrapper: the
// intent a service was started with.
package anywheresoftware.b4a.objects;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
}
