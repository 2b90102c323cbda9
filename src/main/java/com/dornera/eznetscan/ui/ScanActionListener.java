package com.dornera.eznetscan.ui;

/**
 * Lets a caller ask whether a scan is pending and cancel it.
 */
public interface ScanActionListener {
	boolean hasPendingScan();
	void cancelPendingScan();
}
