/*
 * Draws a timeline node: a filled circle whose diameter is MakeToast.getWidth(context)*22/960,
 * with a grey vertical line mLineHeight pixels long below it in the circle's centre column. The
 * view's size is that diameter plus the line height. setType and setLineHeight only store values
 * and request neither layout nor redraw, so they must be set before measuring and drawing.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calranix.g98.utils.MakeToast;

public class TimeCircle extends View {

    private Paint paint;
    private Paint mPaint;
    private int Type;
    private int mLineHeight;
    private int width;

    public TimeCircle(Context context) {
        super(context);
        init(context);
    }

    public TimeCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff333333);

        mPaint = new Paint();
        mPaint.setColor(0xff9b9b9b);
        mPaint.setAntiAlias(true);
        // E.g. 1080 gives 23760/960 = 24, truncated from 24.75.
        width = MakeToast.getWidth(context)*22/960;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Type 0 fills dark grey and 1 light grey; any other value draws only the line.
        if (Type == 0) {
            canvas.drawCircle(width/2, width/2, width/2, paint);
        } else if (Type == 1) {
            canvas.drawCircle(width/2, width/2, width/2, mPaint);
        }

        canvas.drawLine(width/2, width,width/2, mLineHeight+width, mPaint);

    }

    public void setType(int type) {
        this.Type = type;
    }

    public void setLineHeight(int height) {
        this.mLineHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored.
        setMeasuredDimension(width, mLineHeight+width);
    }
}
