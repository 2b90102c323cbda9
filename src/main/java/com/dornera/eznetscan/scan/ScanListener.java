/*
 * Scan task callbacks: local IP, percent progress, each found host, completion and cancellation.
 */
package com.dornera.eznetscan.scan;

import com.dornera.network.storage.DiscoveredNetworkComponent;

public interface ScanListener {

   String getLocalIp();

   void setProgress(int percent);

   void onHostFound(DiscoveredNetworkComponent host);

   void onScanComplete();

   void onScanCancelled();
}
