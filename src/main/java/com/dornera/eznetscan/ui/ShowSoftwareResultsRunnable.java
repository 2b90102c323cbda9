package com.dornera.eznetscan.ui;

import android.view.View;

final class ShowSoftwareResultsRunnable implements Runnable {
    final SnmpSoftwareQueryRunnable task;

    ShowSoftwareResultsRunnable(SnmpSoftwareQueryRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The fragment may be detached by the time this runs; then no view is touched.
        if (task.fragment.getActivity() == null)
            return;

        // The adapter reads fragment.results on every call, so swapping in the walk's list and
        // notifying is enough to show it.
        task.fragment.results = task.walked;
        task.fragment.adapter.notifyDataSetChanged();
        task.fragment.scanState = ScanState.FINISHED;
        task.fragment.progressAnimation.stop();
        task.fragment.progressImage.setVisibility(View.INVISIBLE);
        task.fragment.refreshButton.setVisibility(View.VISIBLE);
    }
}
