/*
 * Runs on the UI thread after an SNMP software walk returns no rows: it shows an error dialog and
 * ends the busy state, so the refresh button is available again.
 */
package com.dornera.eznetscan.ui;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dornera.eznetscan.R;

final class ShowSoftwareErrorRunnable implements Runnable {
    final SnmpSoftwareQueryRunnable task;

    ShowSoftwareErrorRunnable(SnmpSoftwareQueryRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        FragmentActivity activity = task.fragment.getActivity();
        // A detached fragment has no activity, so no dialog is shown and the scan state and views
        // are left as they were.
        if (activity == null)
            return;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        dialogBuilder.setTitle("Error");
        dialogBuilder.setMessage(R.string.snmp_errorDialog_message);
        dialogBuilder.setPositiveButton("Ok", new SoftwareErrorOkListener(this));
        dialogBuilder.show();

        task.fragment.scanState = ScanState.FINISHED;
        task.fragment.progressAnimation.stop();
        task.fragment.progressImage.setVisibility(View.INVISIBLE);
        task.fragment.refreshButton.setVisibility(View.VISIBLE);
    }
}
