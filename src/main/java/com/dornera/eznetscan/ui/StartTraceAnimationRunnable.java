/*
 * Starts the traceroute progress animation when it is posted to the progress image during the
 * fragment's first trace.
 */
package com.dornera.eznetscan.ui;

final class StartTraceAnimationRunnable implements Runnable {
    final TracerouteFragment fragment;

    StartTraceAnimationRunnable(TracerouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.progressAnimation.start();
    }
}
