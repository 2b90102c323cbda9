/*
 * Base for the preference screens: it declares OnPreferenceClickListener but leaves
 * onPreferenceClick to subclasses, so each can register itself as the click listener of its rows,
 * and it supplies a connectivity check. The lifecycle overrides only call super.
 */
package com.dornera.eznetscan.preferences;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

public abstract class BasePreferenceActivity extends SherlockPreferenceActivity
		implements Preference.OnPreferenceClickListener {

	/*
	 * Called by derived class to validate if network is available
	 */
	public final boolean isNetworkConnected() {
		// True when Wi-Fi, or failing that mobile data, is both available and connected; a null
		// NetworkInfo, as for a device without that network type, counts as not connected.
		boolean isAvailable = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiConnection = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileConnection = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if ((wifiConnection != null) && (wifiConnection.isAvailable())
				&& (wifiConnection.isConnected())) {
			isAvailable = true;
		} else if ((mobileConnection != null) && (mobileConnection.isAvailable())
				&& (mobileConnection.isConnected())) {
			isAvailable = true;
		}
		return isAvailable;
	}

	/* Activity callbacks */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
