/*
 * Shows a ProgressBar with a caption such as 300/1000消费额 drawn near its left edge. setText builds
 * the caption, updates max and progress, and redraws. onDraw draws the bar first, then the caption
 * in light grey, with a text size scaled from MakeToast.getWidth.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.calranix.g98.utils.MakeToast;

public class VIPIntegralProgressBar extends ProgressBar {
    private Paint paint;
    private String progress;
    private Rect rect;

    public VIPIntegralProgressBar(Context context) {
        super(context);
        init(context);
    }

    public VIPIntegralProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VIPIntegralProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffcccccc);
        paint.setTextSize(MakeToast.getWidth(context) * 28 / 960);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        rect = new Rect();
        // No caption is drawn until setText has been called.
        if (!TextUtils.isEmpty(progress)) {
            paint.getTextBounds(progress, 0, progress.length(), rect);
            int x = 10;
            // Baseline that centres the text bounds vertically: bounds top -20 and bottom 4 give
            // centerY -8, so a 40-px bar draws at y = 20 + 8 = 28.
            int y = getHeight() / 2 - rect.centerY();
            canvas.drawText(progress, x, y, paint);
        }

    }

    public void setText(int progress, int max) {
        this.progress = progress+"/"+max+"消费额";
        // Max is set before progress, so the new progress is clamped against the new max rather
        // than the old one.
        setMax(max);
        setProgress(progress);
        invalidate();
    }
}
