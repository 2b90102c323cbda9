/*
 * Starts the ping fragment's progress animation; RefreshClickListener posts it to the spinner
 * view.
 */
package com.dornera.eznetscan.ui;

final class StartAnimationTask implements Runnable {
	final RefreshClickListener clickListener;

	StartAnimationTask(final RefreshClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		clickListener.fragment.progressAnimation.start();
	}
}
