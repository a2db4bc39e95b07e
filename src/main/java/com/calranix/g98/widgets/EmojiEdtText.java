package com.calranix.g98.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that refuses emoji: typed or pasted emoji are dropped and the rest of the input is
 * kept. The filter stays in place when other filters (e.g. a maxLength) are set.
 */
public class EmojiEdtText extends EditText {

    private static final InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmoji(c)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            // null keeps the source unchanged.
            return kept;
        }
    };

    public EmojiEdtText(Context context) {
        super(context);
    }

    public EmojiEdtText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEdtText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // First, so that dropped emoji don't count against a length limit.
        InputFilter[] all = new InputFilter[filters.length + 1];
        all[0] = EMOJI_FILTER;
        System.arraycopy(filters, 0, all, 1, filters.length);
        super.setFilters(all);
    }

    /**
     * Emoji lie outside the Basic Multilingual Plane (surrogate pairs) or in the symbol and dingbat
     * blocks; the joiner, variation selector and keycap mark only ever build emoji.
     */
    static boolean isEmoji(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0x2B00 && c <= 0x2BFF)
                || c == 0x200D || c == 0xFE0F || c == 0x20E3;
    }
}
