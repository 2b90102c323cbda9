/*
 * Callbacks through which the Wi-Fi receiver reports state changes, connection, Wi-Fi off and
 * disconnection.
 */
package com.dornera.eznetscan.network;

public interface NetworkListener {

	 void onStateChanged(WifiDetails details, boolean isWifiEnabled, boolean isConnected);

     void onWifiConnected(WifiDetails details);

     void onWifiDisabled();

	 void onDisconnected();
}
