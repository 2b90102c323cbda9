package com.dornera.eznetscan.ui;

import android.widget.TextView;

/**
 * This class holds the different types of views defined in
 * snmp_software_details_adapter.
 */
final class SoftwareDetailsViewHolder {
    final SoftwareDetailsAdapter adapter;
    /**
     * Looked up once per inflated row and reused while that row is recycled.
     */
    TextView description, index;

    SoftwareDetailsViewHolder(SoftwareDetailsAdapter adapter) {
        this.adapter = adapter;
    }
}
