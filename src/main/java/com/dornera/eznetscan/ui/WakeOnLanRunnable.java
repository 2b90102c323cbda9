/*
 * Background send of the Wake-on-LAN packet: it removes every ':' from the fragment's MAC, sends
 * the result, and then schedules the stop-animation step two seconds later whatever the outcome.
 */
package com.dornera.eznetscan.ui;

import com.dornera.eznetscan.network.tools.WakeOnLan;

import java.io.IOException;

final class WakeOnLanRunnable implements Runnable {
	WakeOnLanRunnable(WakeOnLanFragment argFrag) {
		wolFragment = argFrag;
	}
	final WakeOnLanFragment wolFragment;
	@Override
	public void run() {
		try {
			// Stays null when the MAC is empty, and null is then what gets sent.
			String mac=null;
			int i= 0;

			// Strip the ':' separators from the MAC address
			if(wolFragment.macAddress.length() != 0) {
				StringBuilder rbuilder=new StringBuilder();
				for(i=0;i<wolFragment.macAddress.length();i++) {
					// Only ':' is removed: "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff", while '-'
					// separators stay in.
					if(wolFragment.macAddress.charAt(i) != ':'){
						rbuilder.append(wolFragment.macAddress.charAt(i));
					}
				}
				mac = rbuilder.toString();
			}
			WakeOnLan.sendMagicPacket(mac);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// In finally so the UI resets even when sending throws, including exceptions this
			// catch does not handle.
			wolFragment.handler.postDelayed( new StopAnimationRunnable(this), 2000);
		}
	}
}
