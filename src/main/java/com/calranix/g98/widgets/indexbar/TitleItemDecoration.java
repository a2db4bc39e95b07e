/*
 * Groups consecutive brands by firstCharacter. getItemOffsets reserves a title-high gap above the
 * first row of each group, onDraw paints that group's letter into the gap, and onDrawOver paints
 * one more title at the list's top padding for the first attached row, above the items. All three
 * use adapter positions as indexes into mDatas, so the list has to be in the same order as the
 * adapter's rows.
 */
package com.calranix.g98.widgets.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calranix.g98.bean.BrandBean;

import java.util.List;

/**
 * Draws a letter title bar above the first brand of each letter in the brand list, and keeps the
 * current letter's bar pinned at the top while the list scrolls.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds the caller's list by reference, so changes to it are seen at the next layout or draw.
     */
    private final List<BrandBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mPaddingLeft;

    public TitleItemDecoration(Context context, List<BrandBean> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        // At density 3 this gives a 90 px title bar and a 45 px text inset.
        mTitleHeight = (int) (30 * density);
        mPaddingLeft = (int) (15 * density);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Position 0 always starts a group; any other row starts one when its letter differs from the
     * row above, e.g. A, A, B starts groups at 0 and 2.
     */
    private boolean isGroupStart(int position) {
        return position == 0 || !mDatas.get(position).getFirstCharacter().equals(mDatas.get(position - 1).getFirstCharacter());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports -1, so the range check skips it, as well as any position
        // past the end of mDatas.
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && position < mDatas.size() && isGroupStart(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < mDatas.size() && isGroupStart(position)) {
                // The title's top is placed mTitleHeight above the child, which is exactly the gap
                // reserved for it in getItemOffsets.
                drawTitle(c, parent, child.getTop() - mTitleHeight, mDatas.get(position).getFirstCharacter());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // The pinned title takes the letter of the first attached child, even when that row is
        // partly scrolled off the top.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (position >= 0 && position < mDatas.size()) {
            drawTitle(c, parent, parent.getPaddingTop(), mDatas.get(position).getFirstCharacter());
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        // One Paint is shared by the bar and the text, so the colour has to be set before each of
        // the two draw calls.
        mPaint.setColor(0xffeeeeee);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(0xff666666);
        // Uses the same centring as IndexBar: subtracting half of ascent plus descent centres the
        // glyphs in the bar's height.
        float baseline = top + mTitleHeight / 2f - (mPaint.ascent() + mPaint.descent()) / 2;
        c.drawText(tag, parent.getPaddingLeft() + mPaddingLeft, baseline, mPaint);
    }
}
