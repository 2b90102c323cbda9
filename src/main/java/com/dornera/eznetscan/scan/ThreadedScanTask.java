/*
 * Scans an address range in parallel. scan submits one HostProbe per address to a 100-thread pool,
 * and each probe's result comes back through reportHost, which adds a NetBIOS name and a MAC
 * before publishing the host or null. Cancellation shuts the pool down from scan and from
 * onCancelled.
 */
package com.dornera.eznetscan.scan;

import com.dornera.eznetscan.network.tools.AddressUtils;
import com.dornera.network.storage.DiscoveredNetworkComponent;
import com.dornera.network.storage.DiscoveredNetworkDevice;

import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jcifs.netbios.NbtAddress;

public final class ThreadedScanTask extends ScanTask {

   private ExecutorService executor;
   // 1 = scan below the current address next, 2 = scan above it next
   private int turn = 2;


   public ThreadedScanTask(ScanListener listener) {
      super(listener);
   }

   private void scanAddress(long ip) {
      // Skips submission once the pool has been shut down.
      if(!this.executor.isShutdown()) {
         this.executor.execute(new HostProbe(this, AddressUtils.longToIp(ip)));
      }

   }

   // Completes a probed host (NetBIOS name, MAC) and publishes it; null means no host found.
   final void reportHost(DiscoveredNetworkDevice host) {
      try {
         // Probes call this concurrently from pool threads, so the shared counter is incremented
         // under the task's lock.
         synchronized(this) {
            ++this.progress;
         }
         if(host == null) {
            this.publishProgress(new DiscoveredNetworkComponent[]{null});
            return;
         }

         if(this.listener != null) {
            try {
               // The first non-group NetBIOS name becomes the component name.
               for(NbtAddress netbios : NbtAddress.getAllByAddress(NbtAddress.getByName(host.getIp()))) {
                  if(!netbios.isGroupAddress()) {
                     host.setComponentName(netbios.getHostName());
                     break;
                  }
               }
            } catch (UnknownHostException e) {
            }

            // Hosts accepted by the reachability check or the local-IP match still lack a MAC, so
            // one more lookup is tried.
            if(AddressUtils.NO_MAC.equals(host.getDevice().getMac())) {
               host.getDevice().setMac(AddressUtils.getMacAddress(host.getIp()));
            }

            host.setActive(true);
         }
      } catch (OutOfMemoryError | Exception e) {
         this.publishProgress(new DiscoveredNetworkComponent[]{null});
         return;
      }

      this.publishProgress(new DiscoveredNetworkComponent[]{host});
   }

   @Override
   protected final Void scan() {
      if(this.listener != null) {
         this.executor = Executors.newFixedThreadPool(100);
         // rangeStart is submitted first because the downward walk stops at it. Example: range
         // 1..5 with current 3 submits 1, then 4, 3, 5, 2.
         if(this.current <= this.rangeEnd && this.current >= this.rangeStart) {
            this.scanAddress(this.rangeStart);
            long lower = this.current;
            long upper = lower + 1L;
            long remaining = this.hostCount - 1L;

            // alternate between addresses below and above the current one
            for(int i = 0; i < remaining; ++i) {
               if(this.isCancelled()) {
                  if(this.executor != null) {
                     // Stops queued and running probes; onCancelled does the same, since either
                     // may run first.
                     synchronized(this.executor) {
                        this.executor.shutdownNow();
                     }
                  }

                  return null;
               }

               // At either bound the walk continues on the other side only; otherwise turn
               // alternates.
               if(lower <= this.rangeStart) {
                  this.turn = 2;
               } else if(upper > this.rangeEnd) {
                  this.turn = 1;
               }

               if(this.turn == 1) {
                  this.scanAddress(lower);
                  --lower;
                  this.turn = 2;
               } else if(this.turn == 2) {
                  this.scanAddress(upper);
                  ++upper;
                  this.turn = 1;
               }
            }
         } else {
            for(long ip = this.rangeStart; ip <= this.rangeEnd; ++ip) {
               this.scanAddress(ip);
            }
         }

         // The loop keeps scan from returning, and onPostExecute from firing, until every probe
         // has ended.
         this.executor.shutdown();

         while(!this.executor.isTerminated()) {
            ;
         }
      }

      return null;
   }

   @Override
   protected final void onCancelled() {
      if(this.executor != null) {
         synchronized(this.executor) {
            this.executor.shutdownNow();
         }
      }

      super.onCancelled();
   }

}
