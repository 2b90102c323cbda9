/*
 * Probes one address on a pool thread and hands the result to its ThreadedScanTask, calling
 * reportHost once on every path. A device is reported when a MAC is known, when the address
 * answers a reachability check, or when it is the local IP. Otherwise null is reported.
 */
package com.dornera.eznetscan.scan;

import com.dornera.eznetscan.network.tools.AddressUtils;
import com.dornera.network.storage.DiscoveredDevice;
import com.dornera.network.storage.DiscoveredNetworkDevice;

import java.net.InetAddress;

final class HostProbe implements Runnable {

   final ThreadedScanTask owner;
   private String address;


   HostProbe(ThreadedScanTask owner, String address) {
      this.owner = owner;
      this.address = address;
   }

   @Override
   public final void run() {
      // A cancelled task gets no report at all from this probe, so its address is never counted in
      // progress.
      if(!this.owner.isCancelled()) {
         DiscoveredNetworkDevice networkDevice = new DiscoveredNetworkDevice();
         networkDevice.setDevice(new DiscoveredDevice());
         networkDevice.getDevice().setDeviceType("Host");
         networkDevice.setIp(this.address);

         try {
            InetAddress host = InetAddress.getByName(this.address);
            networkDevice.getDevice().setMac(AddressUtils.getMacAddress(this.address));
            if(!AddressUtils.NO_MAC.equals(networkDevice.getDevice().getMac())) {
               this.owner.reportHost(networkDevice);
            } else if(host.isReachable(2000)) {
               this.owner.reportHost(networkDevice);
            } else {
               // retry the MAC lookup after the reachability probe
               networkDevice.getDevice().setMac(AddressUtils.getMacAddress(this.address));
               if(!AddressUtils.NO_MAC.equals(networkDevice.getDevice().getMac())) {
                  this.owner.reportHost(networkDevice);
               } else if(this.owner.localIp != null && networkDevice.getIp().equalsIgnoreCase(this.owner.localIp)) {
                  this.owner.reportHost(networkDevice);
               } else {
                  this.owner.reportHost(null);
               }
            }
         } catch (OutOfMemoryError e) {
            this.owner.reportHost(null);
         } catch (Exception e) {
            this.owner.reportHost(null);
         }

      }
   }

}
