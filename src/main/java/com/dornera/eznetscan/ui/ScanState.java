/*
 * States of a scan; NetworkFragment starts every instance at UNDEFINED.
 */
package com.dornera.eznetscan.ui;

public enum ScanState {
	UNDEFINED,
	INPROGRESS,
	CANCELLED,
FINISHED
}
