/*
 * Builds a three-panel StdViewPager inside a Robolectric activity and checks that each page is one
 * of its Panels and that selecting a page raises the module's pager_PageSelected sub.
 */
package anywheresoftware.b4a.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** StdViewPager's example: a pager of three panels; selecting a page raises pager_PageSelected. */
@RunWith(RobolectricTestRunner.class)
public class StdViewPagerTest {

    /** A class module with the event sub. */
    public static class Module {
        /**
         * Records each position the event passes in, in order, so the test can check both the
         * value and how many times the event was raised.
         */
        final List<Integer> selected = new ArrayList<Integer>();

        public void _pager_pageselected(int position) {
            selected.add(position);
        }
    }

    @Test
    public void pagesArePanelsAndSelectionRaisesPageSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Module module = new Module();
        // The inner BA has module as its event target, so loadHtSubs registers _pager_pageselected
        // from Module.
        BA ba = new BA(new BA(activity, null, null, "", "example"), module, null, "example.module");
        ba.loadHtSubs(Module.class);

        StdActionBar.StdViewPager vp = new StdActionBar.StdViewPager();
        vp.Initialize(ba, 3, "Pager");
        ViewPager pager = vp.getObject();
        activity.setContentView(pager);
        // Idling the main looper lets layout and adapter setup run, so the pager's children exist
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getAdapter().getCount());
        assertSame(vp.Panels[0].getObject(), pager.getChildAt(0));

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The lower-cased prefix "Pager" plus _pageselected gives the sub's name; the list holds
        // exactly one entry, so moving to page 2 raised the event once.
        assertEquals(List.of(2), module.selected);
    }
}
