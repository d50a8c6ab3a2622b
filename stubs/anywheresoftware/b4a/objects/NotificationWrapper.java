// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.NotificationWrapper:
// a notification on the app's channel that opens an activity of the app.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
    private static final String CHANNEL = "b4a_channel";
    private Notification.Builder builder;

    public void Initialize() {
        Context c = BA.applicationContext;
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Avisos", NotificationManager.IMPORTANCE_LOW));
        builder = new Notification.Builder(c, CHANNEL);
    }

    /** The drawable resource of that name. */
    public void setIcon(String name) {
        Context c = BA.applicationContext;
        builder.setSmallIcon(c.getResources().getIdentifier(name, "drawable", c.getPackageName()));
    }

    public void SetInfoNew(BA ba, CharSequence title, CharSequence body, Object activity) {
        Intent i = new Intent(ba.context, (Class<?>) activity);
        builder.setContentTitle(title).setContentText(body).setContentIntent(
                PendingIntent.getActivity(ba.context, 0, i, PendingIntent.FLAG_IMMUTABLE));
    }

    public Object getObject() {
        return builder.build();
    }
}
