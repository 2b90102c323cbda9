/*
 * Builds a plain-text share report for the devices in the fragment's list. getTitle supplies the
 * subject line, and writeTo adds one section headed by the network SSID, or by the unknown string
 * when no network info is held.
 */
package com.dornera.eznetscan.ui;

import com.dornera.eznetscan.report.ReportBuilder;
import com.dornera.network.storage.DiscoveredNetworkDevice;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.BaseRecord;
import com.dornera.eznetscan.util.CommonUtils;

/**
 * Share the list of known devices to other applications.
 */
final class DeviceShareProvider extends BaseRecord {

	
    final WifiDiscoveryFragment owner;
    
    DeviceShareProvider(final WifiDiscoveryFragment fragment) {
    	super();
    	this.owner = fragment;
    }
    
    @Override
    public final String getTitle() {

        /*
         * Email subject line
         */
        return CommonUtils.getString(owner.getActivity(), 
        		R.string.email_commant_result_share_subject, 
        		owner.getString(R.string.email_discoveredDevices));
    }

    @Override
    public final void writeTo(final ReportBuilder report) {
        // With no devices, nothing is added to the report, not even an empty section.
        if (owner.devices.size() > 0) {

            String section = owner.getString(R.string.email_deviceListForNetwork);
            section += (owner.networkInfo == null) ?
                    owner.getString(R.string.email_unknown) : owner.networkInfo.getSsid();

            StringBuilder deviceString = new StringBuilder();
            DiscoveredNetworkDevice nwd;
            int i = 0, count = owner.devices.size();

            while (i < count) {
                //iterate each device
                nwd = (DiscoveredNetworkDevice) owner.devices.get(i);
                // Incremented before it is appended, so entries are numbered from 1: the first
                // device gets 1 and the third gets 3.
                i++;
                deviceString.append(owner.getString(R.string.email_no) + i + "\n");
                deviceString.append(owner.getString(R.string.email_ipAddress) + nwd.getIp() + "\n");
                deviceString.append(owner.getString(R.string.email_hostName) +
                        (nwd.getComponentName() != null ? nwd.getComponentName() :
                                owner.getString(R.string.email_unknown)) + "\n");

                // Edited name and note lines appear only when they are set and non-empty, so
                // entries can differ in line count.
                String entry = nwd.getEditedName();
                if (entry != null && entry.length() > 0) {
                    deviceString.append(owner.getString(R.string.email_editedName) + entry + "\n");
                }

                entry = nwd.getEditedNote();
                if (entry != null && entry.length() > 0) {
                    deviceString.append(owner.getString(R.string.email_editedNote) + entry + "\n");
                }

                // The MAC follows the same privacy setting as the list and is masked when privacy
                // mode is on; a null MAC prints the unknown string.
                deviceString.append(owner.getString(R.string.email_macAddress) +
                        (nwd.getDevice().getMac() != null ? (owner.privacyMode ? 
                                CommonUtils.maskMacAddress(nwd.getDevice().getMac()) :
                                   nwd.getDevice().getMac()) : owner.getString(R.string.email_unknown))
                                   + "\n");
                
                deviceString.append(owner.getString(R.string.email_vendorName)
                        + (nwd.getDevice().getVendor() != null ? nwd.getDevice().getVendor() :
                                owner.getString(R.string.email_unknown)) + "\n");

                // Two newlines end each entry, leaving a blank line between devices.
                deviceString.append(owner.getString(R.string.email_state)
                        + (nwd.isActive() ? owner.getString(R.string.email_reachable) : 
                            owner.getString(R.string.email_unreachable)) + "\n\n");
            }
            report.addSection(section, deviceString.toString());
        }
    }

}
