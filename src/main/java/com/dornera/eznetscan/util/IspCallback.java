/*
 * Receives the response body text fetched by IspFetchTask.
 */
package com.dornera.eznetscan.util;

public interface IspCallback {
	void onIspReceived(String ispName);
}
