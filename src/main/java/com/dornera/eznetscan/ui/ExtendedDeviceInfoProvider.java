package com.dornera.eznetscan.ui;

/**
 * Adds a display label to the device address and name.
 */
public interface ExtendedDeviceInfoProvider extends DeviceInfoProvider {

	/**
	 * @return the device label
	 */
	String getDeviceLabel();

}
