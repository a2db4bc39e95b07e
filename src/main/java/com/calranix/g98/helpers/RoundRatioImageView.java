package com.calranix.g98.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is shown with rounded corners (5dp), e.g. the news carousel's
 * banners; the caller sets its size, keeping the banner's width-to-height ratio.
 */
public class RoundRatioImageView extends ImageView {

    private final Path clip = new Path();

    public RoundRatioImageView(Context context) {
        super(context);
    }

    public RoundRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        float radius = 5 * getResources().getDisplayMetrics().density;
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
