package com.calranix.g98.widgets.viewpagercards;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

/**
 * Lifts the card in front: while the pager scrolls, the card being left sinks to the base
 * elevation and normal size while the card coming in rises to MAX_ELEVATION_FACTOR times the base
 * elevation and 1.1 times the size. It follows the pager from the moment it is made.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float SCALE = 0.1f;
    private final CardAdapter mAdapter;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float baseElevation = mAdapter.getBaseElevation();
        lift(position, 1 - positionOffset, baseElevation);
        if (position + 1 < mAdapter.getCount()) {
            lift(position + 1, positionOffset, baseElevation);
        }
    }

    /** share 1 is the card fully in front, 0 fully behind. */
    private void lift(int position, float share, float baseElevation) {
        CardView card = mAdapter.getCardViewAt(position);
        if (card == null) {
            return;
        }
        card.setScaleX(1 + SCALE * share);
        card.setScaleY(1 + SCALE * share);
        card.setCardElevation(baseElevation + baseElevation * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * share);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void transformPage(View page, float position) {
        // The lifting happens in onPageScrolled, where the adapter knows each page's card.
    }
}
