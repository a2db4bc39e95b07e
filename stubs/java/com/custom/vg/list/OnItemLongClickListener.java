// Stand-in for the item-long-click listener of the com.custom.vg.list library, which no registry
// serves. CustomListView is no AdapterView, so the first argument is null; true consumes the press.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemLongClickListener {
    boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
}
