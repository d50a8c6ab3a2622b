/*
 * Supplies a ViewPager with pages taken from pager.Panels by index: a panel's view is added to the
 * container when its page is created and removed when it is destroyed.
 */
package anywheresoftware.b4a.objects;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class StdViewPagerAdapter extends PagerAdapter {
    final StdActionBar.StdViewPager pager;
    private final int numberOfPages;

    StdViewPagerAdapter(StdActionBar.StdViewPager stdViewPager, int numberOfPages) {
        this.pager = stdViewPager;
        this.numberOfPages = numberOfPages;
    }

    /**
     * Returns the view itself as the page key, so isViewFromObject can match pages by identity.
     */
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        viewGroup.addView(this.pager.Panels[position].getObject());
        return this.pager.Panels[position].getObject();
    }

    public int getCount() {
        return this.numberOfPages;
    }

    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        this.pager.Panels[position].RemoveView();
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
