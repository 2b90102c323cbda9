/*
 * Handles the OK button of the software error dialog; the click runs no code of its own, and the
 * dialog closes.
 */
package com.dornera.eznetscan.ui;

import android.content.DialogInterface;

final class SoftwareErrorOkListener implements DialogInterface.OnClickListener {
    final ShowSoftwareErrorRunnable dialogTask;

    SoftwareErrorOkListener(ShowSoftwareErrorRunnable soft_dialog_task) {
        dialogTask = soft_dialog_task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
