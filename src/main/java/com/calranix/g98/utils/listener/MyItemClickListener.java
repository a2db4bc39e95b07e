/*
 * Callback for a tap on a list item view at a given position.
 */
package com.calranix.g98.utils.listener;

import android.view.View;

/**
 *
 * Describe:itemView的点击事件监听器
 */
public interface MyItemClickListener {
    void onItemClick(View view, int position);
}
