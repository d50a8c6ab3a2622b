// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.ServiceHelper: a
// service's foreground state, and (StarterHelper) the rule that the starter service runs before any
// other activity or service goes on.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** Nothing is prepared ahead here: the notification channel is made with the notification. */
    public static void init() {
    }

    public void StartForeground(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    public void StopForeground(int id) {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static class StarterHelper {
        private static boolean starterDone;
        private static boolean starterStarted;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

        /** Starts the starter service once. Whether it has finished its Service_Create. */
        private static boolean starterReady(Context context) {
            if (!starterDone && !starterStarted) {
                starterStarted = true;
                context.startService(new Intent().setClassName(context, context.getPackageName() + ".starter"));
            }
            return starterDone;
        }

        /** Called by the starter once its Service_Create has run: what waited for it goes on. */
        public static void runWaitForLayouts() {
            starterDone = true;
            while (!waiting.isEmpty())
                waiting.remove(0).run();
        }

        public static boolean startFromActivity(Activity activity, BA ba, Runnable waitForLayout, boolean notUsed) {
            if (starterReady(activity))
                return true;
            waiting.add(waitForLayout);
            return false;
        }

        public static boolean startFromServiceCreate(BA ba, boolean notUsed) {
            return starterReady(ba.context);
        }

        public static boolean onStartCommand(BA ba, Runnable handleStart) {
            if (!starterReady(ba.context))
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        /** The runnable given to addWaitForLayout is dropped once it runs, so nothing is left here. */
        public static void removeWaitForLayout() {
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
            IntentWrapper w = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                intent = intent.getParcelableExtra("b4a_internal_intent");
            w.setObject(intent);
            return w;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean notUsed, Class<?> notUsed2) {
            context.startService(intent);
        }
    }
}
