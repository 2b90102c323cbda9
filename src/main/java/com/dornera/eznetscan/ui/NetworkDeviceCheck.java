package com.dornera.eznetscan.ui;

/**
 * Lets a caller ask whether the shown component is a network device, with a MAC address.
 */
public interface NetworkDeviceCheck
{

    public abstract boolean isNetworkDevice();
}
