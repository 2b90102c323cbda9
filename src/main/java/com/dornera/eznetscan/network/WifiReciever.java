/*
 * Listens for Wi-Fi state, supplicant state and connectivity broadcasts, keeps a WifiDetails
 * snapshot of the current Wi-Fi connection and forwards events to a weakly held NetworkListener.
 * register must run before setListener, because setListener reads the managers that register
 * obtains. Supplicant broadcasts, and connectivity broadcasts for a connected Wi-Fi network,
 * rebuild the snapshot from WifiManager. Wi-Fi turning off or the connection dropping clears it.
 * unregister drops the managers, the listener and the snapshot.
 */
package com.dornera.eznetscan.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dornera.eznetscan.network.tools.AddressUtils;

import java.lang.ref.WeakReference;

public class WifiReciever extends BroadcastReceiver {

	/**
	 * Weak reference, so the receiver does not keep the listener alive; callbacks are skipped once
	 * it is collected.
	 */
	private WeakReference listener;
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private WifiDetails details;
	private WifiInfo wifiInfo;

	/**
	 * Replaces details with a fresh snapshot. It returns false only before register or after
	 * unregister, when no WifiManager is held.
	 */
	private boolean updateDetails() {
		if (wifiManager != null) {
			wifiInfo = wifiManager.getConnectionInfo();
			DhcpInfo dhcp = wifiManager.getDhcpInfo();
			details = new WifiDetails();
			details.setBssid(wifiInfo.getBSSID());
			details.setSsid(wifiInfo.getSSID());
			details.setMacAddress(wifiInfo.getMacAddress());
			details.setHiddenSsid(wifiInfo.getHiddenSSID());
			details.setIpAddress(AddressUtils.intToAddress(dhcp.ipAddress));
			details.setGateway(AddressUtils.intToAddress(dhcp.gateway));
			details.setNetmask(AddressUtils.intToAddress(dhcp.netmask));
			details.setDns1(AddressUtils.intToAddress(dhcp.dns1));
			details.setDns2(AddressUtils.intToAddress(dhcp.dns2));
			details.setServerAddress(AddressUtils.intToAddress(dhcp.serverAddress));
			details.setLeaseDuration(dhcp.leaseDuration);
			// derive the prefix length from the netmask octets
			String[] quads = details.getNetmask().split("\\.");
			int total = 0;
			for (String quad : quads) {
				total = total + Integer.bitCount(Integer.parseInt(quad));
			}

			details.setPrefixLength(total);
			details.setLinkSpeed(wifiInfo.getLinkSpeed());
			return true;
		}
		return false;
	}

	public final void register(Context ctx) {

		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		ctx.registerReceiver(this, filter);
		// Managers are fetched once and kept until unregister.
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		if (wifiManager == null) {
			wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		}
	}

	/**
	 * Reports the current state to the new listener at once. Details may still be null if no
	 * broadcast has arrived, and connected means the active network is Wi-Fi and connected.
	 */
	public final void setListener(NetworkListener listener) {
		this.listener = new WeakReference(listener);
		if (this.listener != null) {
			NetworkListener current = (NetworkListener) this.listener.get();
			boolean wifiEnabled = wifiManager.isWifiEnabled();
			boolean wifiConnected = false;
			if (connectivityManager != null) {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				wifiConnected = info != null
						&& info.getType() == ConnectivityManager.TYPE_WIFI
						&& info.isConnected();
			}
			current.onStateChanged(details, wifiEnabled, wifiConnected);
		}
	}

	/**
	 * True for any connected active network, Wi-Fi or not.
	 */
	public final boolean isNetworkConnected() {

		boolean ret = false;
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null) {

				ret = info.isConnected();
			}
		}
		return ret;
	}

	public final WifiDetails getDetails() {
		return details;
	}

	/**
	 * Clears the managers, so register must run again before setListener.
	 */
	public final void unregister(Context ctx) {
		ctx.unregisterReceiver(this);
		connectivityManager = null;
		listener = null;
		details = null;
		wifiInfo = null;
		wifiManager = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (action != null) {

			if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				int status = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
				switch (status) {
				// Only the disabled state is acted on; it clears the snapshot and tells the
				// listener.
				case WifiManager.WIFI_STATE_DISABLED:
					details = null;
					if (listener != null && listener.get() != null)
						((NetworkListener) listener.get()).onWifiDisabled();
					break;
				}
			}

			if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
				// Every supplicant change refreshes the snapshot; no callback follows.
				if (updateDetails()) {
					SupplicantState ss = wifiInfo.getSupplicantState();
					if (ss == SupplicantState.SCANNING
							|| ss == SupplicantState.ASSOCIATING
							|| ss == SupplicantState.ASSOCIATED) {
					}
					if (ss == SupplicantState.COMPLETED) {
					}
				}
			}

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();
				// Only a fully connected active network counts as connected. Anything else clears
				// the snapshot and reports onDisconnected, whatever the network type.
				if (info != null && info.isConnected()
						&& info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
					// Only Wi-Fi connections refresh the snapshot and notify, and only when an
					// SSID is known; other connected types trigger no callback.
					switch (info.getType()) {
					case ConnectivityManager.TYPE_WIFI:
						updateDetails();
						if (listener != null && listener.get() != null && details != null
								&& details.getSsid() != null)
							((NetworkListener) listener.get()).onWifiConnected(details);
						break;
					}
				} else {
					details = null;
					if (listener != null && listener.get() != null)
						((NetworkListener) listener.get()).onDisconnected();
				}
			}
		}
	}
}
