package com.dornera.eznetscan.widget.dialog;

import android.view.View;

/**
 * {@link ScanProgressDialog}'s listener to be called when user clicks on the
 * Cancel button on the dialog.
 */
final class ProgressCancelClickListener implements View.OnClickListener {

    /**
     * The listener is read from this dialog at click time, so one set after construction is still
     * used.
     */
    final ScanProgressDialog dialog;

    /**
     * Creates an instance of {@link ProgressCancelClickListener}.
     * 
     * @param scanProgressDialog Reference to pass to the listener when
     *        notified.
     */
    ProgressCancelClickListener(final ScanProgressDialog scanProgressDialog) {
        dialog = scanProgressDialog;
    }

    @Override
    public final void onClick(final View v) {
        // The user clicked cancel dialog button
        // Forward it to registered listener.
        if (dialog.listener != null) {
            dialog.listener.onProgressCancelled(dialog);
        }
    }
}
