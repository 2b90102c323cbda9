/*
 * Starts a fresh traceroute to the fragment's device when the refresh button is pressed, or opens
 * settings when neither connectivity check succeeds.
 */
package com.dornera.eznetscan.ui;

import android.view.View;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.tools.traceroute.TraceRunner;

final class RestartTraceClickListener implements View.OnClickListener {
    final TracerouteFragment fragment;

    RestartTraceClickListener(TracerouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean isWifiEnabled = fragment.getBaseActivity().isNetworkConnected();
        if (!isWifiEnabled && !fragment.getBaseActivity().isOnline())
            fragment.openSettings();

        else {
            fragment.statusView.setText("");
            fragment.results.clear();
            fragment.adapter.notifyDataSetChanged();
            // Incrementing traceId before building the runner makes the fragment drop hop and
            // reach callbacks that still arrive from any earlier trace.
            fragment.tracer = new TraceRunner(fragment.deviceIp, fragment, ++fragment.traceId);
            fragment.tracer.stop();
            fragment.tracer.start();
            fragment.scanState = ScanState.INPROGRESS;
            fragment.reachable = false;
            // While the trace runs, the button shows cancel and is wired to cancelListener, so the
            // next press stops this trace.
            fragment.refreshButton.setImageResource(R.drawable.content_cancel);
            fragment.refreshButton.setOnClickListener(fragment.cancelListener);
            fragment.statusView.setText(fragment.reachable ? "Reachable" : "Unreachable");
            fragment.progressImage.setVisibility(View.VISIBLE);
            // The animation start is posted, so it runs after the image has been made visible.
            fragment.progressImage.post(new RestartTraceAnimationRunnable(this));
        }
    }
}
