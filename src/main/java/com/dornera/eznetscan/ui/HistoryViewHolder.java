/*
 * Caches one history row's child views, so HistoryAdapter looks them up once per inflated row.
 */
package com.dornera.eznetscan.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class HistoryViewHolder {
	ImageView icon;
	TextView networkName;
	TextView ipRange;
	final HistoryFragment owner;
	TextView deviceCount;
	TextView lastDate;
	TextView indicator;

	HistoryViewHolder(final HistoryFragment owner) {
		this.owner = owner;
	}
}
