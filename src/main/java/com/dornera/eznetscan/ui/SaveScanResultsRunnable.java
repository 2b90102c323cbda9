package com.dornera.eznetscan.ui;

import android.os.Handler;

import com.dornera.store.records.NetworkDataRecord;
import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.network.tools.AddressUtils;

import java.util.ArrayList;

/*
 * Stores the scan results and posts the list update to the UI thread.
 */
final class SaveScanResultsRunnable implements Runnable {


	final WifiDiscoveryFragment owner;
	private final Handler handler;
	
    SaveScanResultsRunnable(final WifiDiscoveryFragment fragment, final Handler h) {
    	this.owner = fragment;
    	handler = h;
    }

    @Override
    public final void run() {

        if (owner.networkInfo != null) {

            owner.networkInfo.saveDevices(owner.discoveryProcess, owner.devices);
            owner.networkInfo.setNotes("Wireless Nework");
            owner.networkInfo.updateNetworkInfo(owner.device);
        }
		
        /*
         * Store the latest discovery results to repository before
         * updating the "view".
         */
        NetworkDataRecord rec = new NetworkDataRecord();
        rec.setBssid(owner.device.getBssid());
        rec.setNetworkName(owner.device.getSsid());
        rec.setCurrent(true);
        rec.setDns(false);
        rec.setIpRangeStart(AddressUtils.longToIp(owner.ipRange[0]));
        rec.setIpRangeEnd(AddressUtils.longToIp(owner.ipRange[1]));
        rec.setTotalDeviceCount(owner.devices.size());
        rec.setActiveDeviceCount(owner.discoveredCount);
        rec.markHasProcess();
        rec.setLastDiscoveryTimeStamp(System.currentTimeMillis());

        NetworkRepository repository = owner.getSingleton();
        if (repository != null){
            repository.saveNetwork(rec);        		
        }

        /*
         * Issue the update of the device list and the header
         * information.
         */
        ArrayList updateDevices = owner.collectDevices(true);
        // Post order matters: the list is replaced before updateTask refreshes the header.
        handler.post(new UpdateDevicesTask(this, updateDevices));		
        handler.post(owner.updateTask);
    }
}
