/*
 * Checks switchview inside a launched main. A switch set up with a caller object and the event
 * name "sw" reports each checked change to the caller's _sw_checkedchange. Its text and enabled
 * setters read back through the matching getters. The switch that main's layout makes in pnlParame
 * is a direct child of that panel, and no BALayout remains among the panel's children.
 */
package pelvotro.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import anywheresoftware.b4a.BALayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** switchview: an android Switch whose checked changes reach the caller's <event>_CheckedChange. */
@RunWith(RobolectricTestRunner.class)
public class SwitchviewTest {

    /** A caller with the sub the switch calls back. */
    public static class Caller {
        final List<Boolean> changes = new ArrayList<Boolean>();

        /**
         * The name joins the event name "sw" given to _initialize with _checkedchange.
         */
        public String _sw_checkedchange(boolean checked) {
            changes.add(checked);
            return "";
        }
    }

    @Before
    public void setUp() {
        Host.reset();
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void checkedChangesReachTheCallerAndPropertiesGoToTheSwitch() throws Exception {
        Host.launchMain();
        Caller caller = new Caller();
        switchview sw = new switchview();
        sw._initialize(main.mostCurrent.activityBA, caller, "sw");
        Switch view = (Switch) sw._switch.getObject();

        // Setting checked in code counts as a change just as toggle does, so two calls are
        // expected, true then false. runUntil waits because they may arrive later, through the
        // host.
        sw._setchecked(true);
        view.toggle();
        Host.runUntil(() -> caller.changes.size() == 2, 2000);
        assertEquals(List.of(true, false), caller.changes);
        assertFalse(sw._getchecked());

        sw._settexton("SI");
        sw._settextoff("NO");
        sw._setenabled(false);
        assertEquals("SI", sw._gettexton());
        assertEquals("NO", sw._gettextoff());
        assertFalse(sw._getenabled());
    }

    @Test
    public void designerViewTakesThePlaceOfItsBasePanel() throws Exception {
        Host.launchMain();
        // main's layout holds the switchview swiLog, made in place of a base panel in pnlParame
        ViewGroup panel = main._pnlparame.getObject();
        View view = (View) main.mostCurrent._swilog._switch.getObject();
        // The switch replaced its base panel: its parent is the panel itself.
        assertSame(panel, view.getParent());
        for (int i = 0; i < panel.getChildCount(); i++)
            assertFalse(panel.getChildAt(i) instanceof BALayout);
    }
}
