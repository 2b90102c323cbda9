/*
 * Receives a lookup's address and name, or its failure.
 */
package com.dornera.eznetscan.preferences;

public abstract interface LookupCallback {

	public abstract void onLookupResult(String ipAddress, String hostName);
	public abstract void onHostUnresolved();
}
