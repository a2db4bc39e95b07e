/*
 * Animates a FrameLayout's height linearly from its height at construction to targetHeight,
 * requesting layout on each frame.
 */
package com.calranix.g98.widgets;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class MyAnimation extends Animation {
	private FrameLayout header_iv;
	private int poorHeight;
	private int currentHeight;
	private int targetHeight;

	public MyAnimation(FrameLayout header_iv, int targetHeight) {
		this.header_iv = header_iv;
		this.targetHeight = targetHeight;
		this.currentHeight = header_iv.getHeight();
		this.poorHeight = this.currentHeight - this.targetHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// poorHeight is start minus target, so 300 to 100 gives 200, and the height is 300 -
		// 200*0.5 = 200 at half time; a negative gap grows the view instead.
		header_iv.getLayoutParams().height = (int) (this.currentHeight - this.poorHeight
				* interpolatedTime);
		header_iv.requestLayout();
	}
}
