/*
 * Receives the SNMP input dialog's buttons for the software view: OK stores the version and
 * community on the fragment, clears the old list and starts the walk on a new thread, while cancel
 * only closes the dialog.
 */
package com.dornera.eznetscan.ui;

import android.view.View;

import com.dornera.eznetscan.widget.dialog.SnmpInputDialog;
import com.dornera.eznetscan.widget.dialog.SnmpInputListener;

final class SoftwareDialogListener implements SnmpInputListener {
    final SoftwareDetailsFragment fragment;

    SoftwareDialogListener(SoftwareDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSnmpOk(SnmpInputDialog dialog) {
        fragment.community = dialog.getCommunity();
        fragment.version = dialog.getSnmpVersion();
        dialog.dismiss();
        fragment.results.clear();
        fragment.adapter.notifyDataSetChanged();
        // The settings are saved before the thread starts because the query reads them from the
        // fragment.
        new Thread(fragment.queryTask).start();
        fragment.scanState = ScanState.INPROGRESS;
        fragment.refreshButton.setVisibility(View.GONE);
        fragment.progressImage.setVisibility(View.VISIBLE);
        fragment.progressImage.post(new StartSoftwareAnimationRunnable(this));
    }

    @Override
    public void onSnmpCancel(SnmpInputDialog dialog) {
        dialog.dismiss();
    }
}
