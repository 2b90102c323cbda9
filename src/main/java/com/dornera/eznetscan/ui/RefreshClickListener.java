/*
 * Starts a new ping run from the Refresh button, or opens settings when there is neither Wi-Fi nor
 * any network connection.
 */
package com.dornera.eznetscan.ui;

import android.view.View;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.tools.ping.PingTask;

final class RefreshClickListener implements View.OnClickListener {

	final PingFragment fragment;

	RefreshClickListener(final PingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		if (!(fragment.getBaseActivity().isWifiConnected()) && !(fragment.getBaseActivity().isOnline())) {
			fragment.openSettings();
		} else {
			// Clears the previous run's time, replies and statistics, and hides the grid until a
			// summary arrives.
			fragment.timeView.setText("");

			fragment.replies.clear();
			fragment.replyAdapter.notifyDataSetChanged();

			fragment.statistics.clear();
			fragment.statisticAdapter.notifyDataSetChanged();

			fragment.statisticGrid.setVisibility(View.GONE);

			// Incrementing pingId first means callbacks still coming from the previous task no
			// longer match and are ignored.
			fragment.pingTask = new PingTask(fragment.deviceIp, fragment, ++fragment.pingId);
			fragment.pingTask.execute(new Void[0]);

			fragment.scanState = ScanState.INPROGRESS;

			fragment.refreshButton.setImageResource(R.drawable.content_cancel);
			fragment.refreshButton.setOnClickListener(fragment.cancelClick);

			fragment.progressView.setVisibility(View.VISIBLE);
			// Posting delays the animation start until after this click returns.
			fragment.progressView.post(new StartAnimationTask(this));
		}
	}
}
