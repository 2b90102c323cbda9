/*
 * Contract a host activity implements so ActivityAwareFragment can obtain the current Wi-Fi
 * device, the repository and the network tools.
 */
package com.dornera.eznetscan.ui;

import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.network.WifiDetails;

public interface NetworkComponentTarget {
	WifiDetails getDevice();
	NetworkRepository getSingleton();
	NetworkStore getNetworkTools();
}
