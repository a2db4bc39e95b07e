/*
 * Callback for a long press on a list item view at a given position.
 */
package com.calranix.g98.utils.listener;

import android.view.View;

/**
 * Describe:itemView的长点击事件监听器
 *
 */
public interface MyItemLongClickListener {
    void onItemLongClick(View view, int position);
}
