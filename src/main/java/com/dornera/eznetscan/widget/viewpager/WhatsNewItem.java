/*
 * Holds one row of the WhatsNewFragment list: title and subtitle string resource ids, a
 * highlighted flag that starts false and controls the indication image, and the owning fragment.
 */
package com.dornera.eznetscan.widget.viewpager;

/**
 * Item class for {@link com.dornera.eznetscan.widget.viewpager.WhatsNewAdapter}.
 *
 */
final class WhatsNewItem {
    int titleRes;
    int subtitleRes;
    boolean highlighted;

    final WhatsNewFragment owner;

    /**
     * <h3>Class Constructor</h3>
     */
    public WhatsNewItem(WhatsNewFragment fragment, int titleResId, int subtitleResId) {
        this.owner = fragment;
        this.titleRes = titleResId;
        this.subtitleRes = subtitleResId;
        this.highlighted = false;
    }
}
