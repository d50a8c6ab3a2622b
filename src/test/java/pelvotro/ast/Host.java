package pelvotro.ast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import anywheresoftware.b4a.BA;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the Android host for the app under Robolectric, which records startService and
 * startActivity but runs neither: it creates each started service (create, then start command)
 * and activity, destroys stopped services and finished activities, and idles the main looper while
 * real time passes, so that timers and socket or server threads get their events. Each test starts
 * from the app's statics as a new process has them.
 */
public final class Host {
    /**
     * This holds every non-synthetic static field of the app's classes, with the value it had at
     * the first reset. It is taken only once, so that first reset must come before any test
     * changes a static.
     */
    private static Map<Field, Object> initial;
    /**
     * There is one controller per service class, as Android keeps at most one instance of each.
     * Insertion order is kept.
     */
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * This is the back stack, and the last entry is the top.
     */
    private static final ArrayList<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * This keeps counting across tests and is never reset. The first start command gets id 1.
     */
    private static int startId;

    private Host() {
    }

    /** The statics of the app and its stand-ins as a new process has them. */
    public static void reset() {
        try {
            if (initial == null) {
                initial = new HashMap<>();
                // main.class sits in pelvotro/ast, so three parent steps reach the root of the
                // compiled classes, where package names start empty.
                collect(new File(main.class.getResource("main.class").toURI()).getParentFile().getParentFile().getParentFile(), "");
            }
            restore();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        services.clear();
        activities.clear();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        // This drains the starts queued by the previous test so none of them is replayed.
        while (app.getNextStartedActivity() != null)
            ;
    }

    private static void restore() throws IllegalAccessException {
        for (Map.Entry<Field, Object> e : initial.entrySet()) {
            Field f = e.getKey();
            // Final fields cannot be reassigned, so final collections and maps are emptied in
            // place. Other final values are left as they are.
            if (Modifier.isFinal(f.getModifiers())) {
                Object v = f.get(null);
                if (v instanceof Collection)
                    ((Collection<?>) v).clear();
                else if (v instanceof Map)
                    ((Map<?, ?>) v).clear();
            } else {
                f.set(null, e.getValue());
            }
        }
    }

    private static void collect(File dir, String pkg) throws Exception {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                collect(f, pkg + f.getName() + ".");
            } else if (f.getName().endsWith(".class")) {
                // This drops ".class" (6 characters). Loading the class runs its static
                // initialisers, so the recorded values are the ones set after class init.
                Class<?> c = Class.forName(pkg + f.getName().substring(0, f.getName().length() - 6));
                for (Field field : c.getDeclaredFields()) {
                    // Instance and synthetic fields are left out.
                    if (Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        initial.put(field, field.get(null));
                    }
                }
            }
        }
    }

    /** Ends the started activities and services, as the process ending would. */
    public static void stop() {
        // Activities are torn down from the top, and any already destroyed are skipped.
        for (int i = activities.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = activities.get(i);
            if (!c.get().isDestroyed())
                c.pause().stop().destroy();
        }
        activities.clear();
        for (ServiceController<? extends Service> c : new ArrayList<>(services.values()))
            c.destroy();
        services.clear();
        // This runs work posted during teardown, so none of it leaks into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches main as the launcher does; returns once its Activity_Create has run. */
    public static main launchMain() throws Exception {
        return start(main.class);
    }

    /** Starts an activity of the app; returns once its Activity_Create has run. */
    public static <T extends Activity> T start(Class<T> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK on Android.
        app.startActivity(new Intent(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        final Field current = cls.getDeclaredField("mostCurrent");
        final Field created = cls.getDeclaredField("afterFirstLayout");
        current.setAccessible(true);
        created.setAccessible(true);
        // This waits until both mostCurrent is set and the first layout is done, for up to 60 s of
        // real time.
        if (!runUntil(() -> get(current) != null && (Boolean) get(created), 60000))
            throw new AssertionError(cls.getSimpleName() + " was not created");
        return cls.cast(current.get(null));
    }

    private static Object get(Field f) {
        try {
            return f.get(null);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Plays the host for ms of real time. */
    public static void run(long ms) {
        runUntil(() -> false, ms);
    }

    /** Plays the host until cond holds or timeoutMs of real time have passed; whether cond holds. */
    public static boolean runUntil(BooleanSupplier cond, long timeoutMs) {
        // The condition is checked after every host step, so even a timeout of 0 plays the host
        // once.
        long end = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        while (true) {
            playHost();
            if (cond.getAsBoolean())
                return true;
            long now = System.currentTimeMillis();
            if (now >= end)
                return false;
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The looper clock advances by the real time that has passed, and always by at least 1
            // ms, so delayed messages and timers keep moving. For example, a 2 ms sleep advances
            // it by about 2 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
        }
    }

    private static void playHost() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent i;
        // Stops are handled before starts in each step. A service that was stopped and then
        // started in the same step is destroyed and then created anew.
        while ((i = app.getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(component(i));
            if (c != null)
                c.destroy();
        }
        while ((i = app.getNextStartedService()) != null) {
            Class<? extends Service> cls = component(i).asSubclass(Service.class);
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                // The service is created only on its first start. Later starts only deliver
                // another start command, as Android does.
                c = Robolectric.buildService(cls, i).create();
                services.put(cls, c);
            }
            c.withIntent(i).startCommand(0, ++startId);
        }
        while ((i = app.getNextStartedActivity()) != null) {
            if (!activities.isEmpty())
                top().pause().stop();
            activities.add(Robolectric.buildActivity(component(i).asSubclass(Activity.class), i).setup());
        }
        boolean finished = false;
        // Activities are removed from the top down, so the indices still to be visited stay valid.
        for (int k = activities.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = activities.get(k);
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                activities.remove(k);
                finished = true;
            }
        }
        // The activity now on top restarts and resumes only when one above it was finished.
        if (finished && !activities.isEmpty())
            top().restart().resume();
    }

    private static ActivityController<? extends Activity> top() {
        return activities.get(activities.size() - 1);
    }

    private static Class<?> component(Intent i) {
        try {
            // Only explicit intents work here. An intent with no component fails here.
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Answers the next modal dialog that shows with the button given (DialogInterface.BUTTON_...).
     * Called before the action that shows it.
     */
    public static void answerDialog(final int button) {
        // The dialog already showing is remembered, so that one is never answered.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The check runs on the main looper, so it only makes progress while run or runUntil is
        // idling it.
        BA.handler.post(new Runnable() {
            // This checks every 10 ms of looper time, about 30 s in all, and then stops quietly
            // without answering.
            int tries = 3000;

            public void run() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                if (d != null && d != before && d.isShowing())
                    d.getButton(button).performClick();
                else if (--tries > 0)
                    BA.handler.postDelayed(this, 10);
            }
        });
    }
}
