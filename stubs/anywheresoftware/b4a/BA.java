// Stand-in, in this project, for the B4A runtime class anywheresoftware.b4a.BA: a module's context,
// its sub table and the events raised by name on it.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
    public static Application applicationContext;
    public static final Locale cul = Locale.US;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    private static Exception lastException;

    public final Context context;
    /** The activity's layout, for an activity's BA. */
    public final BALayout vg;
    public Activity activity;
    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public final String className;
    public HashMap<String, Method> htSubs;
    public Service service;
    private final Object eventsTarget;
    private boolean paused = true;
    /** Resumable subs due while the activity was paused, and the Wait Fors that wait for an event. */
    private final ArrayList<Runnable> delayed = new ArrayList<Runnable>();
    private final ArrayList<Object[]> waiters = new ArrayList<Object[]>();

    public BA(Context context, BALayout layout, BA processBA, String notUsed, String className) {
        this.context = context;
        this.vg = layout;
        this.className = className;
        this.eventsTarget = null;
        this.processBA = processBA;
        if (context instanceof Activity)
            activity = (Activity) context;
        if (context != null)
            applicationContext = (Application) context.getApplicationContext();
        if (processBA == null) {
            sharedProcessBA = new SharedProcessBA();
        } else {
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        }
    }

    /** The BA of a class instance: its subs are the instance's methods. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.vg = parent.vg;
        this.activity = parent.activity;
        this.processBA = parent.processBA == null ? parent : parent.processBA;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    private BA root() {
        return processBA == null ? this : processBA;
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Calls the sub named event (lower case) with params; a missing sub is ignored. An activity
     * that is paused gets no events unless allowDuringPause. A Wait For that waits for the event
     * takes it instead of the sub.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        event = event.toLowerCase(cul);
        if (!allowDuringPause && root().paused && eventsTarget == null) {
            LogInfo("ignoring event: " + event);
            return null;
        }
        if (root().resumeWaiter(event, sender, params))
            return null;
        Method m = htSubs == null ? null : htSubs.get(event);
        // throwErrorIfMissingSub is never read in this stub, so a missing sub always gives null;
        // the B4A runtime throws an error for a missing sub when that flag is true.
        if (m == null)
            return null;
        Object prevSender = senderHolder.get();
        senderHolder.set(sender);
        try {
            return m.invoke(eventsTarget, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(prevSender);
        }
    }

    public Object raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
        return null;
    }

    public Object raiseEventFromDifferentThread(final Object sender, Object container, int taskId,
            final String event, final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
            }
        });
        return null;
    }

    // ----- Sleep and Wait For

    /** Resumes rsub now, or when the activity resumes if it is paused. */
    public void resumeLater(final ResumableSub rsub, final Object[] result) {
        final BA ba = this;
        Runnable r = new Runnable() {
            public void run() {
                try {
                    rsub.resume(ba, result);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        BA root = root();
        if (root.paused && eventsTarget == null)
            root.delayed.add(r);
        else
            r.run();
    }

    public void waitFor(String event, ResumableSub rsub, Object sender) {
        root().waiters.add(new Object[] {event.toLowerCase(cul), rsub, sender, this});
    }

    private boolean resumeWaiter(String event, Object sender, Object[] params) {
        for (Iterator<Object[]> it = waiters.iterator(); it.hasNext();) {
            Object[] w = it.next();
            if (w[0].equals(event) && (w[2] == null || w[2] == sender)) {
                it.remove();
                ((BA) w[3]).resumeLater((ResumableSub) w[1], params);
                return true;
            }
        }
        return false;
    }

    public void setActivityPaused(boolean value) {
        paused = value;
        while (!paused && !delayed.isEmpty())
            delayed.remove(0).run();
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public static Exception getLastException() {
        return lastException;
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    // ----- conversions used by the generated code

    public static String NumberToString(float value) {
        return value == (long) value ? Long.toString((long) value) : Float.toString(value);
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String NumberToString(long value) {
        return Long.toString(value);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    public static char ObjectToChar(Object o) {
        return o instanceof Character ? (Character) o : String.valueOf(o).charAt(0);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    /** The index of the first value equal to test, or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test instanceof Number && values[i] instanceof Number
                    ? ((Number) test).doubleValue() == ((Number) values[i]).doubleValue()
                    : String.valueOf(test).equals(String.valueOf(values[i])))
                return i;
        }
        return -1;
    }

    /** A user type as "[Field=value, ...]". */
    public static String TypeToString(Object o, boolean notUsed) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (sb.length() > 1)
                sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append(']').toString();
    }
}
