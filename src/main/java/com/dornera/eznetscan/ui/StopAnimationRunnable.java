/*
 * Runs two seconds after a Wake-on-LAN send ends: stops the loading animation, hides the spinner
 * and offers resend.
 */
package com.dornera.eznetscan.ui;

import android.view.View;

final class StopAnimationRunnable implements Runnable {
	final WakeOnLanRunnable task;

	StopAnimationRunnable(WakeOnLanRunnable argTask) {
		task = argTask;
	}

	@Override
	public void run() {
		task.wolFragment.loadingAnimation.stop();
		task.wolFragment.progressView.setVisibility(View.INVISIBLE);
		task.wolFragment.updateStatus(false);
	}
}
