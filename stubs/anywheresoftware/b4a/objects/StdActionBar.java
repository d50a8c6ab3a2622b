// Stand-in, in this project, for the B4A library class anywheresoftware.b4a.objects.StdActionBar: the
// activity's action bar, and StdViewPager, a pager of panels.
package anywheresoftware.b4a.objects;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class StdActionBar extends AbsObjectWrapper<ActionBar> {
    public static final int NAVIGATION_MODE_STANDARD = ActionBar.NAVIGATION_MODE_STANDARD;

    /** Takes the action bar of the BA's activity; the event name is not used. */
    public void Initialize(String eventName, BA ba) {
        setObject(ba.activity.getActionBar());
    }

    public void setNavigationMode(int mode) {
        getObject().setNavigationMode(mode);
    }

    public void setSubtitle(CharSequence text) {
        getObject().setSubtitle(text);
    }

    // Stand-in for the B4A library class StdActionBar.StdViewPager: a ViewPager whose pages are the
    // panels in Panels. Its adapter and listener are the given classes StdViewPagerAdapter and
    // StdViewPagerListener.
    public static class StdViewPager extends AbsObjectWrapper<ViewPager> {
        public PanelWrapper[] Panels;

        /** Makes pageCount empty panels; selecting a page raises eventName_PageSelected(index). */
        public void Initialize(BA ba, int pageCount, String eventName) {
            Panels = new PanelWrapper[pageCount];
            for (int i = 0; i < pageCount; i++) {
                Panels[i] = new PanelWrapper();
                Panels[i].Initialize(ba, "");
            }
            ViewPager pager = new ViewPager(ba.context);
            pager.setAdapter(new StdViewPagerAdapter(this, pageCount));
            pager.setOnPageChangeListener(new StdViewPagerListener(this, ba, eventName.toLowerCase(BA.cul)));
            setObject(pager);
        }
    }
}
