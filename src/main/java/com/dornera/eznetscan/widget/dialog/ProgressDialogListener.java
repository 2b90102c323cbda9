package com.dornera.eznetscan.widget.dialog;

/**
 * Listener interface for the Progress Dialogs.
 */
public interface ProgressDialogListener {

    /**
     * Called when the user cancels the dialog.
     */
    void onProgressCancelled(final ScanProgressDialog progressDialog);
}
