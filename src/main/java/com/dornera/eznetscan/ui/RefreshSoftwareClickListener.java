/*
 * Handles the refresh button of the software list: without a network connection it sends the user
 * to settings, otherwise it reopens the SNMP input dialog, whose OK goes to the fragment's
 * dialogListener and starts a new query.
 */
package com.dornera.eznetscan.ui;

import android.view.View;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.widget.dialog.SnmpInputDialog;

final class RefreshSoftwareClickListener implements View.OnClickListener {
    final SoftwareDetailsFragment fragment;

    RefreshSoftwareClickListener(SoftwareDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.getBaseActivity().isNetworkConnected())
            fragment.openSettings();
        else {
            SnmpInputDialog snmpDialog = new SnmpInputDialog(fragment.getActivity(), fragment.dialogListener);
            snmpDialog.setTitle(R.string.title_snmp_software_details);
            snmpDialog.setDeviceType(true);
            snmpDialog.show();
        }
    }
}
