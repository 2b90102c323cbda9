/*
 * Runs an address-range scan as an AsyncTask. onPreExecute reads the local IP from the listener,
 * doInBackground runs the subclass's scan, and found hosts, progress and the final outcome reach
 * the listener through the UI-thread callbacks. setRange must be called before execute, since scan
 * and the percentages read the range fields.
 */
package com.dornera.eznetscan.scan;

import android.os.AsyncTask;

import com.dornera.network.storage.DiscoveredNetworkComponent;

public abstract class ScanTask extends AsyncTask {
   protected String localIp;
   protected int progress = 0;
   protected ScanListener listener;
   protected long current;
   protected long rangeEnd = 0L;
   protected long rangeStart = 0L;
   protected long hostCount = 0L;

   protected ScanTask(ScanListener listener) {
      this.listener = listener;
      this.progress = 0;
   }

   protected abstract Void scan();

   public final void setRange(long ipAddress, long startSubnet, long endSubnet) {
      this.current = ipAddress;
      this.rangeStart = startSubnet;
      this.rangeEnd = endSubnet;
      // The count is inclusive: range 10..20 gives 11 hosts.
      this.hostCount = (int)(this.rangeEnd - this.rangeStart + 1L);
   }

   @Override
   protected Object doInBackground(Object ... params) {
      return this.scan();
   }

   @Override
   protected void onCancelled() {
      if(this.listener != null) {
         this.listener.onScanCancelled();
      }

   }

   @Override
   protected void onPostExecute(Object param) {
      if(this.listener != null) {
         this.listener.onScanComplete();
      }

   }

   @Override
   protected void onPreExecute() {
      if(this.listener != null) {
         this.localIp = this.listener.getLocalIp();
      }

   }

   @Override
   protected void onProgressUpdate(Object ... values) {
      // Each publish carries one element; null means an address finished without a host and only
      // updates the percentage.
      DiscoveredNetworkComponent[] info = (DiscoveredNetworkComponent[])values;
      if(this.listener != null) {
         if(info[0] != null) {
            info[0].setDiscoveryTime(System.currentTimeMillis());
            this.listener.onHostFound(info[0]);
         }

         int perc = 0;
         if(this.hostCount > 0L) {
            // Example: 127 addresses done of 254 gives 12700 / 254 = 50 percent.
            perc = (int) (this.progress * 100 / this.hostCount);
         }

         this.listener.setProgress(perc);
      }

   }
}
