/*
 * Expands a view within a LinearLayout over half a second. The constructor makes it visible, then
 * each frame slides its bottom margin from minus its height up to zero and asks the parent to lay
 * out again.
 */
package com.dornera.eznetscan.animation;

import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public final class ExpandAnimation extends TranslateAnimation {

	View targetView;

	private View view;
	private boolean ready = false;

	private LinearLayout.LayoutParams layoutParams;
	private int endMargin;
	private int startMargin;

	public ExpandAnimation(final View targetView) {
		super(1.0f, 1.0f, 0.0f, 1.0f);

		this.targetView = targetView;
		this.setDuration(500);
		view = targetView;
		ready = true;

		layoutParams = (LinearLayout.LayoutParams) targetView.getLayoutParams();

		view.setVisibility(View.VISIBLE);

		// Height is captured once at construction and sets the full travel of the margin.
		final int height = view.getHeight();

		startMargin = 0;
		endMargin = height;
	}

	@Override
	protected final void applyTransformation(final float interpolatedTime,
			final Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// Unlike the collapse, the last frame at 1 is applied too, so the margin ends exactly at
		// 0.
		if (interpolatedTime <= 1f) {

			// With height 100, t=0 gives -100, t=0.5 gives -50 and the last frame, t=1, gives 0.
			int bottomMargin = (int) ((endMargin - startMargin) * interpolatedTime);

			bottomMargin -= endMargin;

			layoutParams.setMargins(layoutParams.leftMargin,
					layoutParams.topMargin, layoutParams.rightMargin,
					bottomMargin);
			view.getParent().requestLayout();
		}
	}
}
