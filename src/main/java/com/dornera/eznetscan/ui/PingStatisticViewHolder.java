/*
 * Caches the label and value views of one statistics cell.
 */
package com.dornera.eznetscan.ui;

import android.widget.TextView;

final class PingStatisticViewHolder {
	TextView value;
	TextView label;
	final PingStatisticAdapter adapter;

	PingStatisticViewHolder(final PingStatisticAdapter adapter) {
		this.adapter = adapter;
	}
}
