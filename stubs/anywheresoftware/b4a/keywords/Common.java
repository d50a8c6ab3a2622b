// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.keywords.Common: the
// language's keywords (constants, dialogs, CallSub, Sleep and Wait For, string and number functions).
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Gives the B4A keywords as static members: constants, dip sizes scaled by the system display
 * density, dialogs shown on the activity that dialogContext picks, starts of activities and
 * services, and CallSub, Sleep and Wait For. Msgbox2 blocks inside Msgbox.showModal and reads the
 * pressed button from its click listener, so it returns CANCEL if the dialog closes without a
 * press. MsgboxAsync returns at once and raises msgbox_result later. ProgressDialogShow2 hides any
 * earlier progress dialog first, so progressDialog holds at most one.
 */
public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final float Density = Resources.getSystem().getDisplayMetrics().density;
    public static Bit Bit = null;
    public static Colors Colors = null;
    public static DateTime DateTime = null;
    public static DialogResponse DialogResponse = null;
    public static File File = null;
    public static Gravity Gravity = null;
    public static KeyCodes KeyCodes = null;
    public static Regex Regex = null;
    public static TypefaceWrapper Typeface = null;
    private static ProgressDialog progressDialog;

    public static int Asc(char c) {
        return c;
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
        return new String(data, start, length, charset);
    }

    public static String NumberFormat2(double number, int minInt, int maxFrac, int minFrac, boolean grouping) {
        DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(BA.cul));
        f.setMinimumIntegerDigits(minInt);
        f.setMaximumFractionDigits(maxFrac);
        f.setMinimumFractionDigits(minFrac);
        f.setGroupingUsed(grouping);
        return f.format(number);
    }

    public static void LogImpl(String line, String text, int color) {
        Log.i("B4A", text);
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(BA.getLastException());
        return e;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    // ----- sizes

    public static int DipToCurrent(int dip) {
        return Math.round(dip * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.context.getResources().getDisplayMetrics().widthPixels);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.context.getResources().getDisplayMetrics().heightPixels);
    }

    // ----- dialogs

    /** The activity that shows a module's dialogs: its own, else the application's context. */
    private static Context dialogContext(BA ba) {
        if (ba.activity != null)
            return ba.activity;
        if (ba.sharedProcessBA.activityBA != null && ba.sharedProcessBA.activityBA.get() != null)
            return ba.sharedProcessBA.activityBA.get().activity;
        return BA.applicationContext;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /** Shows the dialog and returns the DialogResponse of the button pressed once it is answered. */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, BA ba) {
        final int[] result = {anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL};
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                result[0] = which;
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(dialogContext(ba)).setTitle(title).setMessage(message)
                .setCancelable(false);
        if (positive.length() > 0)
            b.setPositiveButton(positive, click);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, click);
        if (negative.length() > 0)
            b.setNegativeButton(negative, click);
        if (icon != null)
            b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        Msgbox.showModal(b.create());
        return result[0];
    }

    /** Shows the dialog and returns at once; the answer raises msgbox_result(DialogResponse). */
    public static Object MsgboxAsync(CharSequence message, CharSequence title, final BA ba) {
        final AlertDialog[] d = new AlertDialog[1];
        d[0] = new AlertDialog.Builder(dialogContext(ba)).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ba.raiseEvent(d[0], "msgbox_result", which);
                    }
                }).create();
        d[0].show();
        return d[0];
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogShow2(ba, text, true);
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progressDialog = ProgressDialog.show(dialogContext(ba), "", text, true, cancelable);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // ----- activities and services, given as their module's class

    public static void StartActivity(BA ba, Object activity) {
        Intent i = new Intent(ba.context, (Class<?>) activity);
        if (!(ba.context instanceof android.app.Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ba.context.startActivity(i);
    }

    public static void StartService(BA ba, Object service) {
        ba.context.startService(new Intent(ba.context, (Class<?>) service));
    }

    public static void StopService(BA ba, Object service) {
        ba.context.stopService(new Intent(ba.context, (Class<?>) service));
    }

    // ----- CallSub, Sleep and Wait For

    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
        return callSub(component, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) throws Exception {
        return callSub(component, sub, arg1, arg2);
    }

    /**
     * Calls the sub of a module (given as its class) or of a class instance. An activity that is
     * not running is skipped, and so is a missing sub.
     */
    private static Object callSub(Object component, String sub, Object... args) throws Exception {
        Class<?> cls = component instanceof Class ? (Class<?>) component : component.getClass();
        Object target = component instanceof Class ? null : component;
        if (target == null && android.app.Activity.class.isAssignableFrom(cls)) {
            Field current = cls.getDeclaredField("mostCurrent");
            current.setAccessible(true);
            if (current.get(null) == null)
                return null;
        }
        String name = "_" + sub.toLowerCase(BA.cul);
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        return null;
    }

    /** Resumes rsub after ms; Sleep(0) waits 1 ms, so that a loop of them lets the clock move on. */
    public static void Sleep(final BA ba, final BA.ResumableSub rsub, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                ba.resumeLater(rsub, null);
            }
        }, Math.max(ms, 1));
    }

    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        ba.waitFor(event, rsub, sender);
    }
}
