/*
 * Serves a fixed set of CardView pages to a ViewPager. instantiateItem attaches the card for a
 * position and returns the card itself as the page key, isViewFromObject matches keys by identity,
 * and destroyItem detaches the card. Elevation is applied when a page is attached.
 */
package com.calranix.g98.widgets.viewpagercards;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages that are plain CardViews (the view-based counterpart of CardFragmentPagerAdapter), each
 * card given the base elevation and room for the raised shadow.
 */
public class CardPagerAdapter extends android.support.v4.view.PagerAdapter implements CardAdapter {

    private final List<CardView> mViews;
    private final float mBaseElevation;

    public CardPagerAdapter(List<CardView> views, float baseElevation) {
        // Copies the caller's list, so later changes to that list do not alter the page count. The
        // CardView objects themselves are shared.
        mViews = new ArrayList<>(views);
        mBaseElevation = baseElevation;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardView cardView = mViews.get(position);
        cardView.setCardElevation(mBaseElevation);
        // Sizes the card's shadow allowance for the largest elevation ShadowTransformer sets, base
        // times MAX_ELEVATION_FACTOR, so the raised shadow has room.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        // ViewGroup.addView throws if the card already has a parent, so each card must be detached
        // by destroyItem before the pager attaches it again.
        container.addView(cardView);
        return cardView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
