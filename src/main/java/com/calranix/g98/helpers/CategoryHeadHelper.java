/*
 * Builds a horizontal tab strip of categories from a JSONArray of objects with a "label" field,
 * plus a drop-down popup that shows the same categories in a flex grid. The field categoryPos is
 * the one selected index shared by both views; a tap in either one updates it, restyles the views
 * and notifies the OnChooseCategory listener with that entry. Call setOnChooseCategory before
 * initCategory, because loading the strip already calls the listener with the entry at
 * categoryPos. Call setPostion before initCategory if a preselected index is wanted. The strip
 * scrolls by the measured widths of the tabs stored in postionList.
 */
package com.calranix.g98.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryHeadHelper {
    private Context context;
    private HorizontalScrollView category;
    private LinearLayout categoryContent;
    private LinearLayout categoryChooseBg;
    private RelativeLayout categoryChoose;
    private ImageView categoryChooseJan;
    private PopupWindow popupWindowCategory;
    private FlexboxLayout categoryFlexbox;
    private OnChooseCategory mOnChooseCategory;
    /**
     * Index into the category array. It must be valid for the array passed to initCategory, or
     * getJSONObject throws a JSONException; that exception is caught after the strip has been
     * cleared, so the strip stays empty and the listener is not called.
     */
    private int categoryPos = 0;
    /**
     * Measured widths of the strip children, in the order they were added, so entry i belongs to
     * category i; it is cleared on every load.
     */
    private ArrayList<Integer> postionList = new ArrayList<Integer>();

    public CategoryHeadHelper(Context context) {
        this.context = context;
    }

    /**
     * The context must be an Activity whose layout holds these ids. The dim background and the
     * drop-down toggle start invisible, and initData then makes the toggle visible again.
     */
    public void initCategory(JSONArray categoryList) {
        category = (HorizontalScrollView) ((Activity) context).findViewById(R.id.category);
        categoryContent = (LinearLayout) ((Activity) context).findViewById(R.id.category_content);
        categoryChooseBg = (LinearLayout) ((Activity) context).findViewById(R.id.category_choose_bg);
        categoryChoose = (RelativeLayout) ((Activity) context).findViewById(R.id.category_choose);
        categoryChooseJan = (ImageView) ((Activity) context).findViewById(R.id.category_choose_jan);

        categoryChooseBg.setVisibility(View.INVISIBLE);
        categoryChoose.setVisibility(View.INVISIBLE);

        initData(categoryList);
    }

    /**
     * 设置位置 0，1，2，3...
     */
    public void setPostion(int postion) {
        // Only stores the index. The views do not change until initData or a refresh runs, so to
        // preselect a tab this must come before initCategory.
        this.categoryPos = postion;
    }

    /**
     * The scroll offset is the sum of the widths of every tab before categoryPos, which puts the
     * selected tab at the strip's left edge. For example, widths [120, 90, 150] with categoryPos 2
     * give dx = 210, and categoryPos 0 gives 0.
     */
    private void moveToCenterPostion(){
        int dx = 0;
        for (int i=0;i<postionList.size();i++){
            if (categoryPos > i){
                dx = dx + postionList.get(i);
            }
        }
        category.smoothScrollTo(dx, 0);
    }

    /**
     * This runs after setLastViewWidth for the same child, so the measured width includes the last
     * tab's changed layout params.
     */
    private void saveViewPostion(View view) {
        postionList.add(getViewWidth(view));
    }

    private void initData(JSONArray list) {
        try {
            categoryChoose.setVisibility(View.VISIBLE);
            categoryContent.removeAllViews();
            postionList.clear();
            // The listener fires before any tab exists. If setOnChooseCategory was not called
            // first, this throws a NullPointerException, which the JSONException handler does not
            // catch.
            JSONObject categoryPosJsBody = list.getJSONObject(categoryPos);
            mOnChooseCategory.onChooseCategory(categoryPosJsBody);
            for (int i=0;i<list.length();i++){
                final JSONObject jsBody = list.getJSONObject(i);
                // The child is inflated with no parent, so it is measured unconstrained later.
                View v = LayoutInflater.from(context).inflate(R.layout.category_head_help_child_h, null);
                TextView content = (TextView) v.findViewById(R.id.content);
                content.setText(jsBody.getString("label"));
                setLastViewWidth(content, i, list.length());
                saveViewPostion(v);
                setChooseStateHorizontal(v, i, categoryPos);
                // The tags carry the index and the entry, and the click handler reads both back
                // from the tapped view.
                content.setTag(R.id.type1, i);
                content.setTag(R.id.type2, jsBody);
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag was stored as an Integer, so it is turned back into an int
                        // through its string form.
                        categoryPos = Integer.parseInt(v.getTag(R.id.type1).toString());
                        JSONObject categoryPosJsBody = (JSONObject) v.getTag(R.id.type2);
                        // This restyles and scrolls the strip before the listener runs. A tap on
                        // the tab that is already selected still fires the listener.
                        refreshChooseStateHorizontal();
                        mOnChooseCategory.onChooseCategory(categoryPosJsBody);
                    }
                });
                categoryContent.addView(v);
            }
            // The per-child styling inside the loop does not scroll. This pass restyles every
            // child and scrolls to the selected tab 200 ms after all children are added.
            categoryContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshChooseStateHorizontal();
                }
            }, 200);
            // The array is stored on the toggle and read back on click, so the popup is built from
            // the list given here.
            categoryChoose.setTag(list);
            categoryChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONArray list = (JSONArray) v.getTag();
                    showChooseCategory(v, list);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the final item (postion == length - 1) gets a 40dp height and a 52dp right margin. Its
     * original layout params are replaced with RelativeLayout params.
     */
    private void setLastViewWidth(View content, int postion, int length) {
        if (length == postion + 1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.height = dp2px(40f);
            lp.setMargins(0,0,dp2px(52f),0);
            content.setLayoutParams(lp);
        }
    }

    /**
     * Rounds to the nearest pixel for positive values. For example, 52dp at density 2.625 gives
     * 136.5 + 0.5 = 137 px.
     */
    private int dp2px(final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Scrolls first, then styles every strip child against the current categoryPos.
     */
    private void refreshChooseStateHorizontal() {
        moveToCenterPostion();
        for (int i = 0; i < categoryContent.getChildCount(); i++) {
            View mView = categoryContent.getChildAt(i);
            setChooseStateHorizontal(mView, i, categoryPos);
        }
    }

    /**
     * Popup counterpart, with no scrolling. categoryFlexbox exists only after the popup has been
     * built, and both callers run only after that.
     */
    private void refreshChooseStateVertical() {
        for (int i = 0; i < categoryFlexbox.getChildCount(); i++) {
            View mView = categoryFlexbox.getChildAt(i);
            setChooseStateVertical(mView, i, categoryPos);
        }
    }

    /**
     * The selected tab gets the selected state and a visible underline, and the underline's width
     * is set to the text's measured width. Every other tab gets neither.
     */
    private void setChooseStateHorizontal(View v, int loopPos, int pos) {
        TextView content = (TextView) v.findViewById(R.id.content);
        LinearLayout content_line = (LinearLayout) v.findViewById(R.id.content_line);
        if (loopPos == pos) {
            content.setSelected(true);
            content_line.setVisibility(View.VISIBLE);
            setViewWidth(content_line,getViewWidth(content));
        } else {
            content.setSelected(false);
            content_line.setVisibility(View.INVISIBLE);
        }
    }

    private void setChooseStateVertical(View v, int loopPos, int pos) {
        TextView title = (TextView) v.findViewById(R.id.title);
        if (loopPos == pos) {
            title.setSelected(true);
        } else {
            title.setSelected(false);
        }
    }

    /**
     * Measuring with UNSPECIFIED specs gives the natural width, ignoring the parent's limits. It
     * overwrites the view's measured size until the next layout pass.
     */
    private int getViewWidth(View view){
        int width = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        view.measure(width,height);
        return view.getMeasuredWidth();
    }

    /**
     * The view's current layout params must be RelativeLayout.LayoutParams, or the cast throws a
     * ClassCastException.
     */
    private void setViewWidth(View view,int width){
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)view.getLayoutParams();
        params.width=width;
        view.setLayoutParams(params);
    }

    //----------------------------------------------------下拉菜单栏

    private void initViewChooseCategory(JSONArray list) {
        // The popup fills the screen width and wraps its content height.
        popupWindowCategory = new PopupWindow(context);
        popupWindowCategory.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindowCategory.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.category_head_help_child_v, null);
        categoryFlexbox = (FlexboxLayout) contentView.findViewById(R.id.category_flexbox);

        try {
            for (int i = 0; i < list.length(); i++) {
                View childView = LayoutInflater.from(context).inflate(R.layout.choose_category_content_child, null);
                TextView title = (TextView) childView.findViewById(R.id.title);
                title.setText(list.getJSONObject(i).getString("label"));
                // Styles each grid cell against categoryPos as it is created. Later changes are
                // applied by refreshChooseStateVertical.
                setChooseStateVertical(childView, i, categoryPos);
                title.setTag(R.id.type1, i);
                title.setTag(R.id.type2, list.getJSONObject(i));
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap in the grid updates the index, restyles the grid, dismisses the
                        // popup and then notifies the listener. Dismissing triggers the dismiss
                        // handler, which restyles the strip.
                        categoryPos = Integer.parseInt(v.getTag(R.id.type1).toString());
                        JSONObject categoryPosJsBody = (JSONObject) v.getTag(R.id.type2);
                        refreshChooseStateVertical();
                        closeChooseCategory();
                        mOnChooseCategory.onChooseCategory(categoryPosJsBody);
                    }
                });
                categoryFlexbox.addView(childView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        popupWindowCategory.setContentView(contentView);
        // The non-null background, together with the outside-touchable and focusable settings,
        // lets a touch outside the popup dismiss it.
        popupWindowCategory.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindowCategory.setOutsideTouchable(true);
        popupWindowCategory.setFocusable(true);
        // Runs on every dismissal, whether from an outside touch or a choice: the arrow icon goes
        // back to its closed image and the strip re-syncs to categoryPos.
        popupWindowCategory.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setViewType(categoryChooseJan, false);
                refreshChooseStateHorizontal();
            }
        });
        popupWindowCategory.setAnimationStyle(R.style.choosecar_animation);
    }

    /**
     * true is the open state: the dim background is shown with icon jan_a. false hides the
     * background and shows jan_b.
     */
    private void setViewType(ImageView v, boolean type) {
        if (type) {
            categoryChooseBg.setVisibility(View.VISIBLE);
            Drawable jan_a = context.getResources().getDrawable(R.mipmap.jan_a);
            v.setImageDrawable(jan_a);
        } else {
            categoryChooseBg.setVisibility(View.INVISIBLE);
            Drawable jan_b = context.getResources().getDrawable(R.mipmap.jan_b);
            v.setImageDrawable(jan_b);
        }
    }

    private void showChooseCategory(View view, JSONArray list) {
        // The popup is built only on the first tap and then reused. It keeps the entries of the
        // array given at that time, even if initCategory later runs with a different list.
        if (popupWindowCategory == null) {
            initViewChooseCategory(list);
        }
        popupWindowCategory.showAsDropDown(view);
        setViewType(categoryChooseJan, true);
        // Restyles the grid because categoryPos may have changed through the strip since the popup
        // was last shown.
        refreshChooseStateVertical();
    }

    private void closeChooseCategory() {
        // Does nothing if the popup was never built or is already hidden.
        if (popupWindowCategory != null && popupWindowCategory.isShowing()) {
            popupWindowCategory.dismiss();
        }
    }

    public void setOnChooseCategory(OnChooseCategory mOnChooseCategory) {
        this.mOnChooseCategory = mOnChooseCategory;
    }

    /**
     * Receives the chosen entry's JSON object on the initial load and on every tap in the strip or
     * the grid.
     */
    public interface OnChooseCategory {
        void onChooseCategory(JSONObject categoryPosJsBody);
    }
}
