package com.dornera.eznetscan.ui;

/**
 * Adds the device's MAC address to its IP address and host name.
 */
public interface ExtendedDeviceInfoProvider extends DeviceInfoProvider {

	/**
	 * @return the MAC address
	 */
	String getMacAddress();

}
