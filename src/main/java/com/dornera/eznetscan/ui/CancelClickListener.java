/*
 * Stops a ping run from the Cancel button: it interrupts the task, marks the run cancelled, hides
 * the spinner and turns the button back into Refresh.
 */
package com.dornera.eznetscan.ui;

import android.view.View;

import com.dornera.eznetscan.R;

final class CancelClickListener implements View.OnClickListener {
	final PingFragment fragment;

	CancelClickListener(final PingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		fragment.pingTask.cancel(true);

		fragment.scanState = ScanState.CANCELLED;

		fragment.progressAnimation.stop();
		fragment.progressView.setVisibility(View.INVISIBLE);

		fragment.refreshButton.setImageResource(R.drawable.content_refresh);
		fragment.refreshButton.setOnClickListener(fragment.refreshClick);

	}
}
