package com.dornera.eznetscan.ui;

import android.preference.PreferenceManager;

import java.util.ArrayList;

/*
 * Helper runnable to replace the device list after a scan.
 */
final class UpdateDevicesTask implements Runnable {

	private final ArrayList devices;
	final SaveScanResultsRunnable saveTask;
	
	UpdateDevicesTask(final SaveScanResultsRunnable task, final ArrayList deviceList) {
		this.saveTask = task;
		devices = deviceList;
	}
			
	@Override
	public final void run() {


		// Clears the old list in place before it is replaced.
		saveTask.owner.adapter.refresh();

		saveTask.owner.devices = devices;

		// Same sort rule as bindViews: mode 3 needs no sort, only a redraw.
		int selected = PreferenceManager.getDefaultSharedPreferences(saveTask.owner.
				appContext).getInt("sortMode", 3);

		// Apply the stored sort mode if not the default
		if (selected != 3) {
			saveTask.owner.onSortModeChanged(selected);
		} else {
			saveTask.owner.adapter.notifyDataSetChanged();
		}
	}
}
