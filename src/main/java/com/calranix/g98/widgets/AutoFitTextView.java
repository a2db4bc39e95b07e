/*
 * Renders its text on one line at the largest size that fits the padded width. The search starts
 * each time from the size read at construction and steps down 1px at a time. A refit runs whenever
 * the text changes or the width changes.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line TextView that shrinks its text until it fits its width (down to a third of the size
 * it was given), e.g. a coupon's amount of any length.
 */
public class AutoFitTextView extends TextView {

    /**
     * The text size in pixels at construction, set from layout attributes. Every refit starts
     * again from it, so shorter text grows back after longer text had shrunk it.
     */
    private float maxTextSize;
    /**
     * A copy of the view's paint, used to measure trial sizes without touching the view's own
     * paint.
     */
    private final Paint testPaint = new Paint();

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setSingleLine();
    }

    private void refitText(CharSequence text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // While the super constructor runs, the width and maxTextSize are both still 0, so this
        // returns before testPaint exists. onSizeChanged refits once the view is laid out.
        if (available <= 0 || maxTextSize == 0) {
            return;
        }
        float size = maxTextSize;
        testPaint.set(getPaint());
        testPaint.setTextSize(size);
        // With maxTextSize 30px the floor is 10px: sizes 30, 29, … are tried until the text fits,
        // or the loop stops at 10 even if it still overflows.
        while (size > maxTextSize / 3 && testPaint.measureText(text.toString()) > available) {
            size -= 1;
            testPaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text, getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width affects a single line, so a change of height alone does not refit.
        if (w != oldw) {
            refitText(getText(), w);
        }
    }
}
