package com.calranix.g98.helpers;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter that goes round: with more than one real page it offers many copies of them in
 * a row and starts in the middle, so the pager can be swiped, or turned by a timer, either way
 * without reaching an end. Subclasses give the real pages.
 */
public abstract class CarouselPagerAdapter<V extends ViewPager> extends PagerAdapter {

    /** How many times the real pages are repeated. */
    private static final int ROUNDS = 1000;
    protected V viewPager;

    public CarouselPagerAdapter(V viewPager) {
        this.viewPager = viewPager;
    }

    public abstract int getRealDataCount();

    /**
     * Builds the page for a real position, adds it to the container and returns it.
     */
    public abstract Object instantiateRealItem(ViewGroup container, int position);

    @Override
    public int getCount() {
        int real = getRealDataCount();
        return real > 1 ? real * ROUNDS : real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateRealItem(container, position % getRealDataCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The pages are rebuilt after a data change.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int real = getRealDataCount();
        if (real > 1 && viewPager.getAdapter() == this) {
            // The middle copy of the first page leaves room to swipe either way.
            viewPager.setCurrentItem(getCount() / 2 - (getCount() / 2) % real, false);
        }
    }
}
