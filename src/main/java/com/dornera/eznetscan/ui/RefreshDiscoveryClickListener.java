package com.dornera.eznetscan.ui;

import android.view.View;

/**
 * Refresh of the discovery list: the host activity re-checks the network and shows a fresh
 * fragment.
 */
final class RefreshDiscoveryClickListener implements View.OnClickListener {
    final NetworkDiscoveryFragment fragment;

    RefreshDiscoveryClickListener(NetworkDiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.activityListener != null) {
            fragment.activityListener.refreshDiscovery();
        }
    }
}
