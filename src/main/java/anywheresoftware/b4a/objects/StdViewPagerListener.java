/*
 * Turns ViewPager page selections into a B4A event named eventName plus "_pageselected", raised
 * with the pager as sender and the new position as its argument; only onPageSelected raises
 * anything, and scroll callbacks are ignored.
 */
package anywheresoftware.b4a.objects;

import android.support.v4.view.ViewPager;

import anywheresoftware.b4a.BA;

class StdViewPagerListener implements ViewPager.OnPageChangeListener {
    final StdActionBar.StdViewPager pager;
    private final BA ba;
    private final String eventName;

    StdViewPagerListener(StdActionBar.StdViewPager stdViewPager, BA ba, String eventName) {
        this.pager = stdViewPager;
        this.ba = ba;
        this.eventName = eventName;
    }

    public void onPageSelected(int position) {
        this.ba.raiseEventFromUI(this.pager, this.eventName + "_pageselected", position);
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
