/*
 * Orders devices in ascending order of the long value that AddressUtils.ipToLong returns for each
 * IP.
 */
package com.dornera.eznetscan.ui;

import com.dornera.network.storage.DiscoveredNetworkDevice;
import com.dornera.eznetscan.network.tools.AddressUtils;

import java.util.Comparator;

/**
 * Sort by IP address - helper
 */
final class IpComparator implements Comparator {


    final WifiDiscoveryFragment owner;

    IpComparator(final WifiDiscoveryFragment fragment) {
    	this.owner = fragment;
    }

    @Override
    public final int compare(final Object first, final Object second) {

        DiscoveredNetworkDevice dnd1 = (DiscoveredNetworkDevice) first;
        DiscoveredNetworkDevice dnd2 = (DiscoveredNetworkDevice) second;

        long lip1 = AddressUtils.ipToLong(dnd1.getIp());
        long lip2 = AddressUtils.ipToLong(dnd2.getIp());
		
        // Compares the values instead of subtracting them, because the difference of two longs
        // cannot be returned as an int without possible truncation.
        if (lip1 > lip2) {
            return 1;
        } else if (lip1 < lip2) {
            return -1;
        } else {
            return 0;
        }
    }
}
