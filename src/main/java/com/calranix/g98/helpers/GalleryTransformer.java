/*
 * Scales and fades each ViewPager page by 0.2 per page of offset, so position ±0.5 gives scale and
 * alpha 0.9. The pivot's Y is at 45% of the height, and its X depends on which side the page is
 * on.
 */
package com.calranix.g98.helpers;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.View;

public class GalleryTransformer implements ViewPager.PageTransformer {
    @TargetApi(21)
    @Override
    public void transformPage(View view, float position) {
        float scale = 0.2f;
        float scaleValue = 1 - Math.abs(position) * scale;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        view.setAlpha(scaleValue);
        view.setPivotX(view.getWidth() * (1 - position - (position>0?1:-1)*0.75f) * 0.5f);
        view.setPivotY(view.getHeight() * 0.9f / 2);
    }
}
