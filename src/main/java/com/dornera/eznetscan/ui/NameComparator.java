/*
 * Orders devices alphabetically by display name, using the edited name if non-empty, otherwise the
 * component name, otherwise "unknown". Names are trimmed and lowercased, so case and surrounding
 * spaces do not affect the order.
 */
package com.dornera.eznetscan.ui;

import com.dornera.network.storage.DiscoveredNetworkDevice;

import java.util.Comparator;

/**
 * Sort by name - helper
 */
final class NameComparator implements Comparator {


    final WifiDiscoveryFragment owner;

    NameComparator(final WifiDiscoveryFragment fragment) {
    	this.owner = fragment;
    }

    @Override
    public final int compare(final Object first, final Object second) {

        DiscoveredNetworkDevice dnd1 = (DiscoveredNetworkDevice) first;
        DiscoveredNetworkDevice dnd2 = (DiscoveredNetworkDevice) second;

        String name1 = dnd1.getEditedName();
        if (name1 == null || name1.length() == 0) {
            name1 = dnd1.getComponentName();
        }

        if (name1 == null || name1.length() == 0) {
            name1 = "unknown";
        }

        // A name made only of spaces is not replaced by "unknown"; it trims to an empty string and
        // sorts first.
        name1 = name1.trim().toLowerCase();

        String name2 = dnd2.getEditedName();
        if (name2 == null || name2.length() == 0) {
            name2 = dnd2.getComponentName();
        }

        if (name2 == null || name2.length() == 0) {
            name2 = "unknown";
        }
        name2 = name2.trim().toLowerCase();

        return name1.compareTo(name2);
    }
}
