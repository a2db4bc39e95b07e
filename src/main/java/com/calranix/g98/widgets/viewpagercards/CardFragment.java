package com.calranix.g98.widgets.viewpagercards;

import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;

/**
 * A page of the appointment cards pager: a fragment whose view is (or holds) a CardView, which
 * CardFragmentPagerAdapter and ShadowTransformer lift and scale as it comes to the front.
 */
public abstract class CardFragment extends Fragment {

    /**
     * The card of this page; null until the fragment's view has been created.
     */
    public abstract CardView getCardView();
}
