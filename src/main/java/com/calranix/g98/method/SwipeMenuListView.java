/*
 * Tracks each touch gesture as one of four states, fixed at the first move past the touch slop.
 * The gesture then either slides a row, goes to the list's own scrolling and clicks, or is
 * swallowed after closing an open menu. The SwipeAdapter puts each view of the given adapter into
 * a SwipeRow that owns its menu buttons and offset. onInterceptTouchEvent and onTouchEvent both
 * call startsSwipe, so whichever sees the move decides. mTouchRow is the row under the current
 * gesture; mOpenRow is the one row left open, cleared when that row is rebound, the adapter is
 * replaced or the menu closes.
 */
package com.calranix.g98.method;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can be swiped to the left to reveal their menu buttons (made for each row
 * by the SwipeMenuCreator, e.g. 删除). A swipe past half the menu's width leaves the menu open,
 * otherwise it closes again; only one row is open at a time, and touching anywhere else closes
 * it. A tap on a button reports the row's position, its menu and the button's index to the
 * OnMenuItemClickListener; the menu closes afterwards unless the listener returns true. Rows of a
 * BaseSwipListAdapter swipe only where getSwipEnableByPosition allows.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Each ACTION_DOWN starts from NONE. SWIPE holds while a row follows the finger, SCROLL once
     * vertical travel wins, and CLOSING when the down only closed an open menu.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_SWIPE = 1;
    private static final int TOUCH_STATE_SCROLL = 2;
    private static final int TOUCH_STATE_CLOSING = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchState;
    /**
     * The touched row's offset when the swipe began, so dragging an open row continues from its
     * open position instead of jumping to 0.
     */
    private int mStartOffset;
    private SwipeRow mTouchRow;
    private SwipeRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenRow = null;
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        // Rows already on screen get their menus when they are bound again.
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    private SwipeRow rowAt(float x, float y) {
        // pointToPosition gives an adapter position, and subtracting the first visible position
        // turns it into a child index; a child that is not a SwipeRow yields null.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            mOpenRow.setOffset(0);
            mOpenRow = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_NONE;
                mTouchRow = rowAt(ev.getX(), ev.getY());
                // A touch anywhere but on the open menu's buttons only closes that menu.
                if (mOpenRow != null && (mTouchRow != mOpenRow || ev.getX() < mOpenRow.getWidth() - mOpenRow.offset)) {
                    closeOpenRow();
                    // onTouchEvent then consumes every event until the next down, so the closing
                    // touch neither scrolls nor clicks.
                    mTouchState = TOUCH_STATE_CLOSING;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Decides, once the finger has moved past the touch slop, whether this gesture swipes a row
     * (mostly sideways, on a swipeable row with a menu) or scrolls the list.
     */
    private boolean startsSwipe(MotionEvent ev) {
        // A swipe lasts until the finger lifts; after a scroll or a closing down, the gesture can
        // no longer become a swipe.
        if (mTouchState == TOUCH_STATE_SWIPE) {
            return true;
        }
        if (mTouchState != TOUCH_STATE_NONE) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Needs more sideways than vertical travel. With a slop of 16, dx 30 and dy 10 on a row
        // with a menu starts a swipe; dx 30 and dy 40 does not, and it marks the gesture as a
        // scroll.
        if (dx > mTouchSlop && dx > dy && mTouchRow != null && mTouchRow.canSwipe()) {
            mTouchState = TOUCH_STATE_SWIPE;
            mStartOffset = mTouchRow.offset;
            getParent().requestDisallowInterceptTouchEvent(true);
            // The list forgets the press, so no row click or long click follows the swipe.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        if (dy > mTouchSlop) {
            mTouchState = TOUCH_STATE_SCROLL;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchState == TOUCH_STATE_CLOSING) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    // Moving left raises the offset: from offset 0, a down at x 500 and a move to
                    // x 380 gives 120, which setOffset clamps into 0 to menu width.
                    mTouchRow.setOffset((int) (mStartOffset + mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SWIPE) {
                    mTouchState = TOUCH_STATE_NONE;
                    // Snaps at the halfway point: with a 200-pixel menu, a release at 120 opens it
                    // fully and records the row as open, while a release at 90 closes it.
                    if (mTouchRow.offset > mTouchRow.getMenuWidth() / 2) {
                        mTouchRow.setOffset(mTouchRow.getMenuWidth());
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.setOffset(0);
                        mOpenRow = null;
                    }
                    // The list's press was already cancelled when the swipe began, and skipping
                    // super keeps the release from reaching it.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Wraps each row of the given adapter in a SwipeRow with its menu.
     */
    private class SwipeAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        SwipeAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The recycled row's own content is offered as convertView. Only when the adapter
            // returns another view is a new SwipeRow built, because a row's content is fixed.
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.content, parent);
            if (row == null || row.content != content) {
                row = new SwipeRow(getContext(), content);
            }
            // A recycled row now shows another position, so it stops counting as open;
            // setOffset(0) below closes it on screen.
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            // Read by the button listener at click time, so the reported position follows the
            // row's latest binding.
            row.position = position;
            row.swipeEnabled = !(mAdapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position);
            // A menu is built once per SwipeRow and kept on reuse. Because getItemViewType is
            // forwarded, the list reuses a row only for positions of the same view type, so the
            // menu's view type still matches.
            if (row.menu == null && mMenuCreator != null) {
                SwipeMenu menu = new SwipeMenu(getContext());
                menu.setViewType(mAdapter.getItemViewType(position));
                mMenuCreator.create(menu);
                row.setMenu(menu);
            }
            row.setOffset(0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * One row: the adapter's view over the menu buttons, which sit past the row's right edge
     * until the row is swiped open by offset pixels.
     */
    private class SwipeRow extends FrameLayout {
        final View content;
        LinearLayout menuView;
        SwipeMenu menu;
        int position;
        int offset;
        boolean swipeEnabled;

        SwipeRow(Context context, View content) {
            super(context);
            this.content = content;
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        void setMenu(final SwipeMenu menu) {
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setBackgroundColor(item.getBackground());
                button.setGravity(Gravity.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, or one that returns false, the tap closes this row;
                        // the open-row record is cleared only if it points here.
                        boolean keepOpen = mOnMenuItemClickListener != null
                                && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        if (!keepOpen) {
                            setOffset(0);
                            if (mOpenRow == SwipeRow.this) {
                                mOpenRow = null;
                            }
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // The menu is pinned to the row's right edge; setOffset shifts it right by its whole
            // width, so it is out of sight while the offset is 0.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            setOffset(offset);
        }

        boolean canSwipe() {
            return swipeEnabled && getMenuWidth() > 0;
        }

        int getMenuWidth() {
            int width = 0;
            for (int i = 0; menu != null && i < menu.getMenuItems().size(); i++) {
                width += menu.getMenuItems().get(i).getWidth();
            }
            return width;
        }

        void setOffset(int offset) {
            // With a 200-pixel menu, 260 becomes 200 and -30 becomes 0. The content slides left by
            // the offset while the menu slides in by the same amount, so at 200 the menu sits
            // flush at the right edge.
            this.offset = Math.max(0, Math.min(getMenuWidth(), offset));
            content.setTranslationX(-this.offset);
            if (menuView != null) {
                menuView.setTranslationX(getMenuWidth() - this.offset);
            }
        }
    }

    /**
     * position is the row's last bound position, menu is the row's SwipeMenu, and index counts
     * buttons from 0 on the left.
     */
    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
