package com.calranix.g98.widgets.timepiker;

/**
 * Supplies wheel items by index, together with their count and the longest item length.
 */
public interface WheelAdapter {
    String getItem(int index);
    
    /**
     * Gets items count  项目计数
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Gets a maximum length of wheel items.
     * @return the maximum length of wheel items
     */
    int getMaximumLength();
}
