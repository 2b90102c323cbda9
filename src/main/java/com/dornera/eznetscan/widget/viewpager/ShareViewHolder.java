package com.dornera.eznetscan.widget.viewpager;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder class for {@link com.dornera.eznetscan.widget.viewpager.ShareAdapter}.
 *
 */
final class ShareViewHolder {
    /**
     * Views found once per inflated row and kept in that row's tag for reuse.
     */
    TextView title;
    TextView subtitle;
    ImageView icon;
    /**
     * The adapter that created this holder.
     */
    final ShareAdapter owner;

    /**
     * <h3>Class Constructor</h3>
     *
     * @param adapter {@link com.dornera.eznetscan.widget.viewpager.ShareAdapter}
     */
    ShareViewHolder(ShareAdapter adapter) {
        owner = adapter;
    }
}
