/*
 * One row of the Wi-Fi details list: a label string resource id and a value string.
 * WifiInfoFragment creates each row with "" and updateNetworkInfo rewrites the value.
 */
package com.dornera.eznetscan.widget.viewpager;

/**
 * Item class for {@link com.dornera.eznetscan.widget.viewpager.WifiInfoAdapter}.
 *
 */
final class WifiInfoItem {

    int titleRes;
    String value;
    final WifiInfoFragment owner;

    /**
     * <h3>Class Constructor</h3>
     */
    public WifiInfoItem(WifiInfoFragment fragment, int titleResId, String info) {
        this.owner = fragment;
        this.titleRes = titleResId;
        this.value = info;
    }
}
