/*
 * Describes one share option: title, subtitle and icon resource ids, the owning fragment, and a
 * ShareTarget that TellAFriendsFragment.onItemClick switches on to pick the share action.
 */
package com.dornera.eznetscan.widget.viewpager;

/**
 * Item class for {@link com.dornera.eznetscan.widget.viewpager.ShareAdapter}.
 *
 */
final class ShareItem {
    int titleRes;
    int subtitleRes;
    int iconRes;
    ShareTarget target;

    final TellAFriendsFragment owner;

    /**
     * <h3>Class Constructor</h3>
     */
    public ShareItem(TellAFriendsFragment fragment,
                     int titleResId, int subtitleResId,
                     int iconResId, ShareTarget shareTarget) {
        this.owner = fragment;
        this.titleRes = titleResId;
        this.subtitleRes = subtitleResId;
        this.iconRes = iconResId;
        this.target = shareTarget;
    }
}
