/*
 * Stops a running traceroute when the cancel button is pressed, and turns the button back into a
 * refresh button that starts a new trace.
 */
package com.dornera.eznetscan.ui;

import android.view.View;

import com.dornera.eznetscan.R;

final class CancelTraceClickListener implements View.OnClickListener {
    final TracerouteFragment fragment;

    CancelTraceClickListener(TracerouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.tracer.cancel();
        // Marking the trace CANCELLED keeps a late onReached callback from changing the views.
        fragment.scanState = ScanState.CANCELLED;
        fragment.progressAnimation.stop();
        fragment.progressImage.setVisibility(View.INVISIBLE);
        fragment.refreshButton.setImageResource(R.drawable.content_refresh);
        fragment.refreshButton.setOnClickListener(fragment.refreshListener);
    }
}
