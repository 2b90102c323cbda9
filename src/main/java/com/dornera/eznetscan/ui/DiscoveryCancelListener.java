package com.dornera.eznetscan.ui;

import com.dornera.eznetscan.widget.dialog.ProgressDialogListener;
import com.dornera.eznetscan.widget.dialog.ScanProgressDialog;

final class DiscoveryCancelListener implements ProgressDialogListener {
    final NetworkDiscoveryFragment fragment;

    DiscoveryCancelListener(NetworkDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressCancelled(ScanProgressDialog dialog) {
        // Does nothing when there is no task or it is already cancelled.
        if (fragment.scanTask == null || fragment.scanTask.isCancelled())
            return;

        // Also does nothing unless showRefresh is set.
        if (!fragment.showRefresh)
            return;

        // The dialog switches to its complete state before the task is cancelled.
        dialog.showScanComplete();
        fragment.scanTask.cancel(true);
    }
}
