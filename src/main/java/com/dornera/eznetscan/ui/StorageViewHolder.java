/*
 * Keeps the views of one storage row, so a recycled row is rebound without another findViewById
 * lookup.
 */
package com.dornera.eznetscan.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class StorageViewHolder {
    ImageView driveIcon;
    TextView label, value;
    ProgressBar progressBar;
    final StorageListAdapter adapter;

    StorageViewHolder(StorageListAdapter adapter) {
        this.adapter = adapter;
    }
}
