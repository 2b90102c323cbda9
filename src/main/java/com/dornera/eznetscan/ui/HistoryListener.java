/*
 * Callbacks the activity hosting HistoryFragment must implement for selection changes.
 */
package com.dornera.eznetscan.ui;

public interface HistoryListener {
	void onNetworkSelected(
			final String networkName, final String bssid,
			final boolean discover);

	void onSelectionCleared();
}
