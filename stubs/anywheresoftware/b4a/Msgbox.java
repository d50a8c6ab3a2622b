// Stand-in, in this project, for the B4A runtime class anywheresoftware.b4a.Msgbox: modal dialogs
// that run the main thread's messages until they are answered.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    private static final ArrayList<Dialog> modal = new ArrayList<Dialog>();

    /** Closes the modal dialogs, whose calls then return (an activity is pausing). */
    public static void dismiss(boolean notUsed) {
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(modal))
            d.dismiss();
    }

    /** Shows d and returns once it is dismissed, running the main thread's messages meanwhile. */
    public static void showModal(Dialog d) {
        final boolean[] done = {false};
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                done[0] = true;
            }
        });
        modal.add(d);
        d.show();
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (!done[0]) {
                if (hasDueMessage(queue)) {
                    Message m = (Message) next.invoke(queue);
                    m.getTarget().dispatchMessage(m);
                } else {
                    long before = SystemClock.uptimeMillis();
                    Thread.sleep(10);
                    // Where the clock only moves when told (a test host), time is moved on here.
                    if (SystemClock.uptimeMillis() == before)
                        SystemClock.sleep(10);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            modal.remove(d);
        }
    }

    /** Whether next() would return a message now: the first one, or the first asynchronous one behind a barrier. */
    private static boolean hasDueMessage(MessageQueue queue) throws Exception {
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field nextField = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        nextField.setAccessible(true);
        synchronized (queue) {
            Message m = (Message) head.get(queue);
            if (m != null && m.getTarget() == null) {
                while (m != null && !m.isAsynchronous())
                    m = (Message) nextField.get(m);
            }
            return m != null && m.getWhen() <= SystemClock.uptimeMillis();
        }
    }
}
