/*
 * BaseAdapter base whose getSwipEnableByPosition returns true for every position; subclasses may
 * override it per row.
 */
package com.calranix.g98.method;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position){
		return true;
	}
}
