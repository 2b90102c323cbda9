package com.dornera.eznetscan.ui;

/**
 * Lets the discovery list ask its host to start a fresh discovery and to tell the user that a
 * scan has finished.
 */
public interface ScanActionListener {
	boolean refreshDiscovery();
	void notifyScanFinished();
}
