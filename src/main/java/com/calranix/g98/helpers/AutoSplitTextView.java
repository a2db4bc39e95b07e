package com.calranix.g98.helpers;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that breaks its lines at the last character that fits instead of at word
 * boundaries, so a goods title that mixes Chinese, Latin words and numbers fills every line to
 * the right edge. Spans in the text (e.g. the global-shopping badge) are kept.
 */
public class AutoSplitTextView extends TextView {

    private boolean splitting;
    private int splitWidth = -1;
    /** The text as it was set, before any line break was inserted. */
    private CharSequence rawText;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!splitting) {
            // New text from outside: split again at the next measure.
            rawText = text;
            splitWidth = -1;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int available = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (available > 0 && available != splitWidth && rawText != null) {
            splitWidth = available;
            splitting = true;
            setText(autoSplit(rawText, getPaint(), available));
            splitting = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Inserts a line break before each character that would run past the available width.
     */
    static CharSequence autoSplit(CharSequence text, TextPaint paint, float available) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        float lineWidth = 0;
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (c == '\n') {
                lineWidth = 0;
                continue;
            }
            float w = paint.measureText(builder, i, i + 1);
            if (lineWidth + w > available && lineWidth > 0) {
                builder.insert(i, "\n");
                i++;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        return builder;
    }
}
