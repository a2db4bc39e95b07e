/*
 * A ViewGroup whose onLayout positions no children, and whose touch interception depends only on
 * Y.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class PushImageView extends ViewGroup {

	private int Y;

	public PushImageView(Context context) {
		super(context);

	}

	public PushImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public PushImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {


	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// While Y equals 0 this returns true, diverting the gesture from the children to this
		// group's onTouchEvent.
		return Y == 0;
	}
}
