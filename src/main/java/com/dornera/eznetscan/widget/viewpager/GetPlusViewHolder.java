package com.dornera.eznetscan.widget.viewpager;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder class for {@link com.dornera.eznetscan.widget.viewpager.GetPlusAdapter}.
 *
 */
final class GetPlusViewHolder {
    /**
     * Views found once per inflated row and kept in that row's tag for reuse.
     */
    TextView title;
    TextView subtitle;

    ImageView indication;
    ImageView bullet;

    /**
     * The adapter that created this holder.
     */
    final GetPlusAdapter adapter;

    /**
     * <h3>Class Constructor</h3>
     *
     * @param adapter {@link com.dornera.eznetscan.widget.viewpager.GetPlusAdapter}
     */
    GetPlusViewHolder(GetPlusAdapter adapter) {
        this.adapter = adapter;
    }
}
