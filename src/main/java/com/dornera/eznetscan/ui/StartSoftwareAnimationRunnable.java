/*
 * Starts the software query's progress animation after the dialog listener has posted it to the
 * progress image.
 */
package com.dornera.eznetscan.ui;

final class StartSoftwareAnimationRunnable implements Runnable {
    final SoftwareDialogListener listener;

    StartSoftwareAnimationRunnable(SoftwareDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.progressAnimation.start();
    }
}
