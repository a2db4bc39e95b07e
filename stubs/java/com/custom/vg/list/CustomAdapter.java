// Stand-in for the adapter of the com.custom.vg.list library (a wrapping list view), which no registry
// serves: a BaseAdapter whose views CustomListView lays out in rows; notifyDataSetChanged rebuilds them.
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
}
