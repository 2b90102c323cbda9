package com.dornera.eznetscan.ui;

/**
 * Gives command fragments the target device's IP address and host name.
 */
public interface DeviceInfoProvider extends CommandExecutionCallbacks {

	/**
	 * @return the ipAddress
	 */
	String getIpAddress();

	/**
	 * @return the hostName
	 */
	String getHostName();

}
