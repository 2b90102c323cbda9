/*
 * Collapses a view inside a LinearLayout over half a second. Each frame shrinks its bottom margin
 * from the current value to minus (height plus that value), then asks the parent for a new layout.
 * At the end the view is set to GONE. The inherited translation moves it by at most one pixel, so
 * the margin gives the visible effect.
 */
package com.dornera.eznetscan.animation;

import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public final class CollapseAnimation extends TranslateAnimation {

	View spareView;
	private View view;
	private boolean hideWhenDone = false;

	private LinearLayout.LayoutParams layoutParams;
	private int endMargin;
	private int startMargin;

	public CollapseAnimation(final View view) {
		super(1.0f, 1.0f, 1.0f, 0.0f);

		this.setDuration(500);

		spareView = null;
		this.view = view;
		hideWhenDone = true;

		// Requires LinearLayout params. The height is read once, here, so the view should already
		// be laid out.
		layoutParams = (LinearLayout.LayoutParams) this.view.getLayoutParams();
		final int height = this.view.getHeight();
		final float fromYDelta = 1.0f;
		final float toYDelta = 0.0f;
		// With height 100 and bottom margin 10, start is 10 and end is -110.
		startMargin = (int) (height * fromYDelta) + layoutParams.bottomMargin
				- height;
		endMargin = (int) (0.0f - (height * toYDelta + layoutParams.bottomMargin))
				- height;
	}

	@Override
	protected final void applyTransformation(final float interpolatedTime,
			final Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// The final frame skips the margin update and only hides the view.
		if (interpolatedTime < 1f) {

			int bottomMargin = startMargin
					+ (int) ((endMargin - startMargin) * interpolatedTime);

			layoutParams.setMargins(layoutParams.leftMargin,
					layoutParams.topMargin, layoutParams.rightMargin,
					bottomMargin);
			view.getParent().requestLayout();

		} else if (hideWhenDone) {
			view.setVisibility(View.GONE);

		}
	}
}
