/*
 * Finds hosts by reverse DNS. Each address from rangeStart to rangeEnd inclusive is resolved in
 * turn on the background thread, and only names that differ from the address are published as
 * active hosts.
 */
package com.dornera.eznetscan.scan;

import com.dornera.eznetscan.network.tools.AddressUtils;
import com.dornera.network.storage.DiscoveredNetworkComponent;
import com.dornera.network.storage.DiscoveredNetworkHost;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class ReverseLookupTask extends ScanTask {

   public ReverseLookupTask(ScanListener listener) {
      super(listener);
   }

   @Override
   protected final Void scan() {
      if(this.listener != null) {

         // Cancellation is checked before each address, so at most one lookup finishes after
         // cancel.
         for(long ip = this.rangeStart; ip < this.rangeEnd + 1L; ++ip) {
            if(this.isCancelled()) {
               break;
            }

            DiscoveredNetworkHost host = new DiscoveredNetworkHost();
            host.setIp(AddressUtils.longToIp(ip));

            try {
               InetAddress address = InetAddress.getByName(host.getIp());
               // getCanonicalHostName returns the address text when no name is found, which the
               // check below rejects.
               host.setComponentName(address.getCanonicalHostName());
            } catch (UnknownHostException e) {
               ;
            }

            // a host counts as found only when its name resolves to something other than its IP
            if(host.getComponentName() != null && !host.getComponentName().equalsIgnoreCase(host.getIp())) {
               host.setActive(true);
               ++this.progress;
               this.publishProgress(new DiscoveredNetworkComponent[]{host});
            } else {
               // Misses also advance progress and publish null, so the percentage reaches 100
               // after the last address.
               ++this.progress;
               this.publishProgress(new DiscoveredNetworkComponent[]{null});
            }
         }
      }

      return null;
   }
}
