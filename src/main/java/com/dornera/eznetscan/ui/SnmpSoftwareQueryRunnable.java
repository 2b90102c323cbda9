package com.dornera.eznetscan.ui;

import java.util.List;

import org.snmp4j.smi.OID;

import com.dornera.eznetscan.util.SnmpClient;

/**
 * Runs on the background thread started by SoftwareDialogListener; all UI work is posted through
 * the fragment's handler.
 */
final class SnmpSoftwareQueryRunnable implements Runnable {
    final SoftwareDetailsFragment fragment;
    /**
     * The walk's list; ShowSoftwareResultsRunnable puts it into fragment.results on the UI thread.
     */
    List walked;

    SnmpSoftwareQueryRunnable(SoftwareDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        OID deviceHardware = new OID("1.3.6.1.2.1.25.6.3.1.2");
        SnmpClient snmpClient = new SnmpClient(fragment.version, fragment.deviceIp);
        // The adapter's list is left alone here; only the UI thread replaces it.
        walked = snmpClient.walk(deviceHardware, fragment.community);

        // A cancelled scan posts nothing back to the UI.
        if (fragment.scanState == ScanState.CANCELLED)
            return;

        // An empty walk goes to the error dialog instead of the list.
        if (walked.size() > 0)
            fragment.handler.post(new ShowSoftwareResultsRunnable(this));
        else
            fragment.handler.post(new ShowSoftwareErrorRunnable(this));
    }
}
