/*
 * Re-shows the activity's current device; posted to the main looper once an ISP result arrives.
 */
package com.dornera.eznetscan.ui;

final class RefreshDeviceRunnable implements Runnable {
	final ezNetScanActivity activity;
	RefreshDeviceRunnable(ezNetScanActivity argActivity) {
		activity = argActivity;
	}

	@Override
	public void run() {
		activity.showDevice(activity.currentDevice);
	}
}
