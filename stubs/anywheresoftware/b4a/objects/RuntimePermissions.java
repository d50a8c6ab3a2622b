// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.RuntimePermissions:
// checks a dangerous permission and asks the user for it when missing.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    public final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    /**
     * A granted permission raises activity_permissionresult(permission, true) at once (posted to the
     * main thread); a missing one is requested from the current activity, whose
     * onRequestPermissionsResult raises the event with the user's answer.
     */
    public void CheckAndRequest(BA ba, String permission) {
        if (BA.applicationContext.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED) {
            ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                    new Object[] {permission, true});
            return;
        }
        Activity activity = ba.activity != null ? ba.activity : ba.sharedProcessBA.activityBA.get().activity;
        activity.requestPermissions(new String[] {permission}, 1);
    }
}
