/*
 * Callback reporting PushScrollView's scroll type when its scroll changes.
 */
package com.calranix.g98.utils.listener;

import com.calranix.g98.widgets.PushScrollView;

public interface ScrollViewListener {
    void onScrollViewChanged(PushScrollView.ScrollType scrollType);
}
