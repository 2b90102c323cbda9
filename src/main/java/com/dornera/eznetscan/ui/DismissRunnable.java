package com.dornera.eznetscan.ui;

/**
 * Ends a discovery run: re-enables Refresh and dismisses the dialog, but notifies the listener
 * only if notifyWhenFinished is set.
 */
final class DismissRunnable implements Runnable {

	final NetworkDiscoveryFragment owner;

	DismissRunnable(final NetworkDiscoveryFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.started = false;
		owner.refreshButton.setEnabled(true);
		owner.progressDialog.dismiss();
		// The run is over, so a resume after it must not show the dialog again.
		owner.dialogWasShowing = false;

		if ((owner.activityListener != null) && owner.notifyWhenFinished) {
			owner.activityListener.notifyScanFinished();
		}

	}
}
