package com.dornera.eznetscan.ui;

import android.os.Handler;

import com.dornera.store.records.NetworkDataRecord;
import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.network.tools.AddressUtils;

import java.util.ArrayList;

/*
 * Stores the scan results and posts the list update to the UI thread.
 */
final class ScanTask implements Runnable {


	final NetworkDiscoveryFragment2 owner;
	private final Handler handler;
	
    ScanTask(final NetworkDiscoveryFragment2 fragment, final Handler h) {
    	this.owner = fragment;
    	handler = h;
    }

    @Override
    public final void run() {

        if (owner.networkInfo != null) {

            owner.networkInfo.updateDevices(owner.ipRange, owner.devices);
            owner.networkInfo.setNetworkType("Wireless Nework");
            owner.networkInfo.setLocalDevice(owner.device);
        }
		
        /*
         * Store the latest discovery results to repository before
         * updating the "view".
         */
        NetworkDataRecord rec = new NetworkDataRecord();
        rec.setBssid(owner.device.getBssid());
        rec.setNetworkName(owner.device.getNetworkName());
        rec.setCurrent(true);
        rec.setDns(false);
        rec.setIpRangeStart(AddressUtils.longToIp(owner.addressRange[0]));
        rec.setIpRangeEnd(AddressUtils.longToIp(owner.addressRange[1]));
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
