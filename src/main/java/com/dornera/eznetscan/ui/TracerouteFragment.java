/*
 * Runs a traceroute to the fragment's device and lists the hops as they arrive. onActivityCreated
 * starts a TraceRunner tagged with traceId and builds the views. The runner reports hops, resolved
 * names and the reach result through the three TraceListener callbacks. The refresh button uses
 * cancelListener while a trace runs and refreshListener afterwards, and scanState records which
 * one applies.
 */
package com.dornera.eznetscan.ui;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornera.eznetscan.report.ReportSection;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.tools.traceroute.HostEntry;
import com.dornera.eznetscan.network.tools.traceroute.TraceListener;
import com.dornera.eznetscan.network.tools.traceroute.TraceRunner;
import com.dornera.eznetscan.util.UiUtils;

import java.util.ArrayList;

/**
 * Traceroute main ui class.
 */
public final class TracerouteFragment extends NetworkFragment implements
        TraceListener {
    private TextView hostnameView;
    private ListView listView;
    TextView statusView;
    ArrayList<HostEntry> results;
    TracerouteAdapter adapter;
    TraceRunner tracer;
    View.OnClickListener refreshListener = new RestartTraceClickListener(this);
    ImageView refreshButton;
    ImageView progressImage;
    View.OnClickListener cancelListener = new CancelTraceClickListener(this);
    /**
     * Last reach result; it is reset to false on each new trace, so the status reads "Unreachable"
     * until onReached reports otherwise.
     */
    boolean reachable = false;
    AnimationDrawable progressAnimation;
    // Id of the current trace; callbacks from earlier traces are ignored
    int traceId;

    public TracerouteFragment() {
    }

    @Override
    public void onHop(int k, HostEntry h, int id) {
        if (traceId != id)
            return;

        try {
            // Hop k is stored at index k - 1, so hop 1 goes to index 0; if that index is past the
            // end of the list, add throws, the exception is caught and ignored, and that hop is
            // not added.
            results.add(k - 1, h);
            if (rootView != null)
                adapter.notifyDataSetChanged();
        } catch (Exception localException) {
        }
    }

    @Override
    public void onReached(boolean flag, int id) {
        if (traceId != id)
            return;

        // Only an in-progress trace updates the views; after a cancel the button already shows
        // refresh, so a late result only records the state.
        if (scanState == ScanState.INPROGRESS) {
            statusView.setText(flag ? "Reachable" : "Unreachable");
            progressAnimation.stop();
            progressImage.setVisibility(View.INVISIBLE);
            refreshButton.setImageResource(R.drawable.content_refresh);
            refreshButton.setOnClickListener(refreshListener);
        }

        scanState = ScanState.FINISHED;
        reachable = flag;
    }

    @Override
    protected ReportSection createShareable() {
        return new TracerouteShareContent(this);
    }

    @Override
    public void onHostResolved(int k, HostEntry h, int id) {
        if (traceId != id)
            return;

        try {
            // A resolved entry replaces the hop at index k - 1; if that hop was never added, the
            // exception is caught and the name is dropped.
            results.set(k - 1, h);
            if (rootView != null)
                adapter.notifyDataSetChanged();
        } catch (Exception localException) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored fragment removes itself rather than restarting a trace from saved state.
        if (savedInstanceState != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        traceId = 0;
        // The adapter is created first because its constructor makes the results list that the hop
        // callbacks write into.
        adapter = new TracerouteAdapter(this, getActivity());
        tracer = new TraceRunner(deviceIp, this, ++traceId);
        tracer.stop();
        tracer.start();
        scanState = ScanState.INPROGRESS;
        reachable = false;

        Typeface typeface = UiUtils.loadTypeface(getActivity(), "AvantGarde-Medium.ttf");

        hostnameView = (TextView) rootView.findViewById(R.id.hostname_traceroute);
        hostnameView.setTypeface(typeface);
        // The trace targets deviceIp, while the header shows title.
        hostnameView.setText("Tracing route to " + this.title);

        statusView = (TextView) rootView.findViewById(R.id.status_traceroute);
        statusView.setTypeface(typeface);
        statusView.setText(reachable ? "Reachable" : "Unreachable");

        progressImage = (ImageView) rootView.findViewById(R.id.img_progress);
        progressImage.setBackgroundResource(R.drawable.loadinganim);
        progressAnimation = (AnimationDrawable) progressImage
                .getBackground();

        refreshButton = (ImageView) rootView.findViewById(R.id.refresh);
        refreshButton.setImageResource(R.drawable.content_refresh);
        refreshButton.setOnClickListener(refreshListener);
        listView = (ListView) rootView.findViewById(R.id.traceroute_list);
        listView.setAdapter(adapter);

        // scanState was set to INPROGRESS above, so this block turns the button into cancel and
        // shows the animated progress image.
        if (scanState == ScanState.INPROGRESS) {
            refreshButton.setImageResource(R.drawable.content_cancel);
            refreshButton.setOnClickListener(cancelListener);
            statusView.setText(reachable ? "Reachable" : "Unreachable");
            progressImage.setVisibility(View.VISIBLE);
            progressImage.post(new StartTraceAnimationRunnable(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null)
            return null;

        rootView = inflater.inflate(R.layout.traceroute, null);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // While a trace is running, the button's listener is cancelListener, so this click cancels
        // the trace when the view goes away.
        if (scanState == ScanState.INPROGRESS)
            refreshButton.performClick();
    }
}
