/*
 * Callback reporting PushToScrollView's scroll type when its scroll changes.
 */
package com.calranix.g98.utils.listener;

import com.calranix.g98.widgets.PushToScrollView;

public interface ScrollViewToListener {
    void onScrollViewChanged(PushToScrollView.ScrollType scrollType);
}
