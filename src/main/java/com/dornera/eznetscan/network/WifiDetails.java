/*
 * Holds one snapshot of a Wi-Fi connection and its DHCP lease. The receiver fills it from the
 * platform's connection and DHCP info, and it is handed to listeners and the store.
 */
package com.dornera.eznetscan.network;

public final class WifiDetails {

	/**
	 * BSSID and SSID as reported by WifiInfo for the current connection.
	 */
	private String bssid;
	private String ssid;
	/**
	 * Whether WifiInfo reports the SSID as hidden.
	 */
	private boolean hiddenSsid;
	/**
	 * Address fields hold strings made by AddressUtils.intToAddress from DHCP integers.
	 */
	private String ipAddress;
	private int prefixLength;
	/**
	 * Raw lease duration copied from DhcpInfo.
	 */
	private int leaseDuration;
	private String netmask;
	private String gateway;
	/**
	 * Link speed from WifiInfo, in Mbps.
	 */
	private int linkSpeed;
	private String dns1;
	private String dns2;
	/**
	 * Address of the DHCP server that granted the lease.
	 */
	private String serverAddress;
	/**
	 * MAC address as reported by WifiInfo.
	 */
	private String macAddress;
	private String extra;

	public final void setLinkSpeed(int linkSpeed) {
		this.linkSpeed = linkSpeed;
	}

	public final void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public final void setHiddenSsid(boolean hiddenSsid) {
		this.hiddenSsid = hiddenSsid;
	}

	public final boolean isHiddenSsid() {
		return hiddenSsid;
	}

	public final String getBssid() {
		return bssid;
	}

	public final void setLeaseDuration(int leaseDuration) {
		this.leaseDuration = leaseDuration;
	}

	public final void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public final String getSsid() {
		return ssid;
	}

	public final void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public final void setPrefixLength(int prefixLength) {
		this.prefixLength = prefixLength;
	}

	public final String getNetmask() {
		return netmask;
	}

	public final void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public final String getIpAddress() {
		return ipAddress;
	}

	public final void setDns1(String dns1) {
		this.dns1 = dns1;
	}

	public final String getDns1() {
		return dns1;
	}

	public final void setDns2(String dns2) {
		this.dns2 = dns2;
	}

	public final String getDns2() {
		return dns2;
	}

	public final void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public final String getGateway() {
		return gateway;
	}

	public final void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public final String getMacAddress() {
		return macAddress;
	}

	public final void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public final int getLinkSpeed() {
		return linkSpeed;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final int getLeaseDuration() {
		return leaseDuration;
	}

	public final String getServerAddress() {
		return serverAddress;
	}

	public final int getPrefixLength() {
		return prefixLength;
	}

	public final String getExtra() {
		return extra;
	}


}
