/*
 * Lays out three 40 by 20 cells in a 100-pixel-wide CustomListView with 10-pixel gaps, and checks
 * where each lands and the resulting height.
 */
package com.custom.vg.list;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomListViewTest {

    @Test
    public void cellsWrapToTheNextRowWhenTheWidthRunsOut() {
        CustomListView list = new CustomListView(RuntimeEnvironment.getApplication());
        // A gap of 10 both between cells in a row and between rows.
        list.setDividerWidth(10);
        list.setDividerHeight(10);
        list.setAdapter(new CustomAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
                return cell;
            }
        });

        // Exact width 100 and an unspecified height, so the list reports the height its rows need.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());

        assertEquals(3, list.getChildCount());
        // The first cell spans 0 to 40, and the gap of 10 puts the second at 50.
        assertEquals(50, list.getChildAt(1).getLeft());
        assertEquals(0, list.getChildAt(1).getTop());
        // 50 + 40 + 10 leaves no room for a third cell of 40: it starts the second row.
        assertEquals(0, list.getChildAt(2).getLeft());
        // Second row: the row height of 20 plus the gap of 10 gives a top of 30.
        assertEquals(30, list.getChildAt(2).getTop());
        // 30 plus the second row's 20 gives 50, with no gap after the last row.
        assertEquals(50, list.getMeasuredHeight());
    }
}
