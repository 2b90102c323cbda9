/*
 * Handles the resend tap: without a Wi-Fi connection it opens the no-network dialog, otherwise it
 * marks the status as sending and starts another Wake-on-LAN send.
 */
package com.dornera.eznetscan.ui;

import android.view.View;

final class WakeOnLanClickListener implements View.OnClickListener {
	final WakeOnLanFragment fragment;
	WakeOnLanClickListener(WakeOnLanFragment argFrag) {
		fragment = argFrag;
	}

	@Override
	public void onClick(View v) {
		// Check if we have an internet connection now
		if (!this.fragment.getBaseActivity().isWifiConnected()) { 
			this.fragment.openSettings();
		} else {
			this.fragment.updateStatus(true);
			this.fragment.startWakeOnLan();
		}
	}
}
