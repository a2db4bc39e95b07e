// Stand-in for the item-click listener of the com.custom.vg.list library, which no registry serves.
// CustomListView is no AdapterView, so the first argument is null.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
