package com.dornera.eznetscan.widget.viewpager;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder class for {@link com.dornera.eznetscan.widget.viewpager.WhatsNewAdapter}.
 *
 */
final class WhatsNewViewHolder {
    /**
     * Views found once per inflated row and kept in that row's tag for reuse.
     */
    TextView title;
    TextView subtitle;

    ImageView indication;

    /**
     * The adapter that created this holder.
     */
    final WhatsNewAdapter owner;

    /**
     * <h3>Class Constructor</h3>
     *
     * @param adapter {@link com.dornera.eznetscan.widget.viewpager.WhatsNewAdapter}
     */
    WhatsNewViewHolder(WhatsNewAdapter adapter) {
        owner = adapter;
    }
}
