/*
 * Callback reporting PushCouponScrollView's scroll type when its scroll changes.
 */
package com.calranix.g98.utils.listener;

import com.calranix.g98.widgets.PushCouponScrollView;

public interface ScrollViewCouponListener {
    void onScrollViewChanged(PushCouponScrollView.ScrollType scrollType);
}
