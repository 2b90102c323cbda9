package com.dornera.eznetscan.ui;

import com.dornera.network.storage.DiscoveredNetworkComponent;

/**
 * Provides the network component of a device.
 */
public interface DeviceSource extends ExtendedDeviceInfoProvider {

    /**
     * Returns the network component this source describes.
     */
    DiscoveredNetworkComponent getComponent();
}
