/*
 * Click handler for the full-scan button: when the activity reports no network connection it shows
 * a toast and stops; otherwise it opens DiscoveryActvity with the extra "lauchedBy" set to 1.
 */
package com.dornera.eznetscan.ui;

import android.content.Intent;
import android.view.View;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.UiUtils;

final class FullScanClickListener implements View.OnClickListener {
	final ezNetScanActivity activity;
	FullScanClickListener(ezNetScanActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public final void onClick(View argView) {
		if(!activity.isNetworkConnected()) {
			UiUtils.showToast(activity, activity.getString(R.string.network_state_not_connected));
			return;
		}
		final Intent scan_intent = new Intent(activity,
				DiscoveryActvity.class);

		scan_intent.putExtra("lauchedBy", 1);
		UiUtils.startActivitySafely(activity, scan_intent);	
	}	
}
