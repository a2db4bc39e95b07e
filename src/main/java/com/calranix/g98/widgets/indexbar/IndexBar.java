/*
 * Draws a column of index labels evenly spaced over the view's padded height and turns touches
 * into a selection. The touched slot is highlighted in onDraw, echoed in the optional hint view,
 * and, when a brand carries that letter, scrolled to the top of the list. Labels are rebuilt by
 * initIndexDatas whenever setNeedRealIndex or setmSourceDatas runs, so the setters may be called
 * in any order. The hint view and the layout manager are null-checked at each use.
 */
package com.calranix.g98.widgets.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calranix.g98.bean.BrandBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter index beside the brand list. Touching a letter shows it large in the hint TextView
 * and scrolls the list (through its LinearLayoutManager) to the first brand whose firstCharacter
 * is that letter; letting go hides the hint. With setNeedRealIndex(false) the index is always
 * A-Z and #; with true it holds only the letters the brands have, in list order.
 */
public class IndexBar extends View {

    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Starts with the fixed list so the bar draws labels before any setter is called.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private boolean isNeedRealIndex;
    private List<BrandBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    /**
     * -1 means no slot is pressed; onDraw highlights only the slot whose index equals this.
     */
    private int pressedIndex = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp converted through scaledDensity, so the labels follow the user's font-size setting.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<BrandBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        initIndexDatas();
        return this;
    }

    /**
     * The real index keeps letters in order of first appearance and skips repeats, e.g.
     * firstCharacter values A, A, B, #, B give A, B, #. A new list is built on every call. Without
     * source data, or with the flag off, the fixed A-Z and # list is used.
     */
    private void initIndexDatas() {
        if (isNeedRealIndex && mSourceDatas != null) {
            mIndexDatas = new ArrayList<>();
            for (BrandBean bean : mSourceDatas) {
                String tag = bean.getFirstCharacter();
                if (!mIndexDatas.contains(tag)) {
                    mIndexDatas.add(tag);
                }
            }
        } else {
            mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
        }
        invalidate();
    }

    /**
     * The list position of the first brand under the letter, or -1 if none has it.
     */
    public int getPosByTag(String tag) {
        if (mSourceDatas == null) {
            return -1;
        }
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getFirstCharacter())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndexDatas.isEmpty()) {
            return;
        }
        // Each label gets an equal slot, e.g. 540 px of padded height over 27 labels gives 20 px
        // per slot.
        float gapHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            mPaint.setColor(i == pressedIndex ? 0xffE8383D : 0xff666666);
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down until the glyphs are centred in the slot.
            float baseline = getPaddingTop() + gapHeight * i + gapHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float gapHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
                // Uses the same slot height as onDraw so a touch maps to the label drawn under it,
                // e.g. y = 95 with 20 px slots gives index 4, which is E in the fixed list.
                int index = (int) ((event.getY() - getPaddingTop()) / gapHeight);
                // Clamps touches above the top or below the bottom, e.g. y = -25 gives -1.25,
                // truncated to -1 and clamped to 0.
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                // Acts only when the slot changes, so moving within one slot neither re-scrolls
                // nor redraws.
                if (index != pressedIndex) {
                    pressedIndex = index;
                    String tag = mIndexDatas.get(index);
                    if (mPressedShowTextView != null) {
                        mPressedShowTextView.setVisibility(View.VISIBLE);
                        mPressedShowTextView.setText(tag);
                    }
                    int position = getPosByTag(tag);
                    // A letter no brand carries, which can happen with the fixed A-Z list, is
                    // still highlighted and shown in the hint, but the list stays where it is.
                    if (position != -1 && mLayoutManager != null) {
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                    invalidate();
                }
                break;
            // UP, CANCEL and any other action clear the selection and hide the hint.
            default:
                pressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                invalidate();
                break;
        }
        // Returning true claims the gesture, so the MOVE and UP events that follow keep coming to
        // this view.
        return true;
    }
}
