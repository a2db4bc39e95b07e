package com.calranix.g98.method.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for adapter providing data for WheelView.
 */
public interface WheelViewAdapter {

    /**
     * Gets count of items
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets view for specified wheel based on item index
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets view that will be shown before first and after last items. Might return null
     *
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the empty item View
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered using
     * {@link #registerDataSetObserver(DataSetObserver)}
     *
     * @param observer the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);


}
