/*
 * Starts the trace progress animation after the restart listener has posted it to the progress
 * image.
 */
package com.dornera.eznetscan.ui;

final class RestartTraceAnimationRunnable implements Runnable {
    final RestartTraceClickListener listener;

    RestartTraceAnimationRunnable(RestartTraceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.progressAnimation.start();
    }
}
