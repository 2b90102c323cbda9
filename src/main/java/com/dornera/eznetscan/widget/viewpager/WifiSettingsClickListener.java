/*
 * Forwards taps to WifiInfoFragment.openWifiSettings. The fragment sets it on the no-connection
 * toggle image, so tapping that image opens the wireless settings screen.
 */
package com.dornera.eznetscan.widget.viewpager;

import android.view.View;

/**
 * Click listener class for {@link com.dornera.eznetscan.widget.viewpager.WifiInfoFragment}.
 */
final class WifiSettingsClickListener implements View.OnClickListener {

    final WifiInfoFragment fragment;

    /**
     * @param fragmentRef {@link WifiInfoFragment}
     */
    WifiSettingsClickListener(WifiInfoFragment fragmentRef) {
        fragment = fragmentRef;
    }

    @Override
    public final void onClick(View view) {
        fragment.openWifiSettings();
    }
}
