/*
 * Application subclass that owns one WifiReciever, registers it on demand, and exposes its
 * connection state and listener hookup; it also deletes two databases each time the process
 * starts.
 */
package com.dornera.eznetscan.app;

import android.app.Application;

import com.dornera.eznetscan.network.NetworkListener;
import com.dornera.eznetscan.network.WifiReciever;

public class Singleton extends Application {

	private WifiReciever wifiReceiver;
	private boolean receiverRegistered;

	/**
	 * Has no effect until registerReceiver has created the receiver, so a listener set earlier is
	 * not kept.
	 */
	public final void setListener(NetworkListener listener) {
		if (this.wifiReceiver != null)
			wifiReceiver.setListener(listener);
	}

	public final boolean isRegistered() {
		return this.receiverRegistered;
	}

	public final void registerReceiver() {
		if (!this.receiverRegistered) {
			this.receiverRegistered = true;
			this.wifiReceiver = new WifiReciever();
			wifiReceiver.register(this);
		}
	}

	/**
	 * Expects a prior registerReceiver; otherwise wifiReceiver is null and this call throws
	 * NullPointerException.
	 */
	public final void unregisterReceiver() {
		this.receiverRegistered = false;

		this.wifiReceiver.unregister(this);
		this.wifiReceiver = null;
	}

	/**
	 * Has the same precondition as unregisterReceiver.
	 */
	public final boolean isWifiConnected() {
		return this.wifiReceiver.isNetworkConnected();
	}

	public final WifiReciever getWifiReceiver() {
		return this.wifiReceiver;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Delete databases
		deleteDatabase("portInfo.db");
		deleteDatabase("vendorInfo.db");

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
