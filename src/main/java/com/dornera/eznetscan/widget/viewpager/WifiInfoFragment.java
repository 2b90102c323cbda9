/*
 * Shows the current Wi-Fi connection as a twelve-row details list, or a no-connection panel whose
 * image opens the system wireless settings. onActivityCreated looks up the views, builds the rows
 * with empty values and attaches the adapter. It then renders the activity's current WifiDetails
 * through updateNetworkInfo. updateNetworkInfo can run at any time; viewsCreated, true from
 * onActivityCreated until onDestroyView, decides whether it only stores the info or also updates
 * the screen.
 */
package com.dornera.eznetscan.widget.viewpager;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.WifiDetails;
import com.dornera.eznetscan.ui.BaseActivity;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.UiUtils;

import java.util.ArrayList;

public class WifiInfoFragment extends BaseFragment {

    private WifiInfoAdapter adapter;

    private WifiDetails networkInfo;

    private TextView networkStatusText;

    ArrayList<WifiInfoItem> items;

    private Typeface typeface;

    private ListView infoList;

    private LinearLayout noConnectionLayout;
    private ImageView toggleImage;
    private TextView noWifiText1;
    private TextView noWifiText2;
    private TextView turnOnWifiText;

    /**
     * Keeps updateNetworkInfo from writing to views that have not been looked up yet or that
     * belong to a destroyed view hierarchy.
     */
    private boolean viewsCreated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        typeface = UiUtils.loadTypeface(getActivity(), "AvantGarde-Medium.ttf");

        networkStatusText = (TextView) rootView.findViewById(R.id.network);

        noWifiText1 = (TextView) rootView.findViewById(R.id.nowifi_text1);
        noWifiText1.setTypeface(typeface);
        noWifiText2 = (TextView) rootView.findViewById(R.id.nowifi_text2);
        noWifiText2.setTypeface(typeface);

        viewsCreated = true;
        noConnectionLayout = (LinearLayout) rootView.findViewById(R.id.no_connection);
        toggleImage = (ImageView) rootView.findViewById(R.id.toggleTurnOn);
        turnOnWifiText = (TextView) rootView.findViewById(R.id.turn_on_wifi);
        turnOnWifiText.setTypeface(typeface);

        // updateNetworkInfo addresses rows by fixed index, from 0 for BSSID to 11 for DHCP lease.
        // Adding, removing or reordering a row here means changing those indexes to match.
        items = new ArrayList();
        items.add(new WifiInfoItem(this, R.string.wifiinfo_bssid, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_ipaddress, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_macaddress, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_linkspeed, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_gateway, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_netmask, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_external_ip, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_access_point_hidden, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_dns1, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_dns2, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_dhcp_server, ""));
        items.add(new WifiInfoItem(this, R.string.wifiinfo_dhcp_lease, ""));

        infoList = (ListView) rootView.findViewById(R.id.wifiinfo_list);

        adapter = new WifiInfoAdapter(this, getActivity());

        infoList.setAdapter(adapter);

        toggleImage.setOnClickListener(new WifiSettingsClickListener(this));

        // The cast requires a BaseActivity host; the details it returns are rendered right away so
        // the page is not blank until the next update.
        networkInfo = ((BaseActivity) getActivity()).getDevice();

        updateNetworkInfo(networkInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.viewpager_wifi_view, null);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later calls to updateNetworkInfo now only store the info and leave the released views
        // alone.
        viewsCreated = false;
    }

    public final void openWifiSettings() {
        UiUtils.startActivitySafely(getActivity(), new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @Override
    public final void updateNetworkInfo(WifiDetails info) {
        networkInfo = info;
        // The info is saved before this check, so an update that arrives while views are absent is
        // still kept in networkInfo.
        if (!viewsCreated)
            return;
        boolean notConnected;
        // A null info and a null BSSID both count as disconnected: the panel is shown, the list is
        // hidden and every row value becomes "---".
        if (info == null || info.getBssid() == null) {
            noConnectionLayout.setVisibility(View.VISIBLE);
            infoList.setVisibility(View.GONE);
            notConnected = true;
        } else {
            noConnectionLayout.setVisibility(View.GONE);
            infoList.setVisibility(View.VISIBLE);
            notConnected = false;
        }

        // When connected, the status shows the connected-to string followed directly by the SSID.
        networkStatusText.setText(notConnected ?
                CommonUtils.getString(getActivity().getApplicationContext(), R.string.network_state_not_connected, "") :
                CommonUtils.getString(getActivity().getApplicationContext(), R.string.network_state_connected_to, "") + info.getSsid());
        items.get(0).value = notConnected ? "---" : info.getBssid();
        items.get(1).value = notConnected ? "---" : info.getIpAddress();
        items.get(2).value = notConnected ? "---" : info.getMacAddress();
        // Numeric fields get units appended, so a link speed of 72 shows as "72 Mbps" and a lease
        // of 86400 as "86400 s"; the hidden flag becomes "Yes" or "No".
        items.get(3).value = notConnected ? "---" : info.getLinkSpeed() + " Mbps";
        items.get(4).value = notConnected ? "---" : info.getGateway();
        items.get(5).value = notConnected ? "---" : info.getNetmask();
        items.get(6).value = notConnected ? "---" : info.getExtra();
        items.get(7).value = notConnected ? "---" : info.isHiddenSsid() ? "Yes" : "No";
        items.get(8).value = notConnected ? "---" : info.getDns1();
        items.get(9).value = notConnected ? "---" : info.getDns2();
        items.get(10).value = notConnected ? "---" : info.getServerAddress();
        items.get(11).value = notConnected ? "---" : info.getLeaseDuration() + " s";

        // Values were changed in place in items, so the adapter is notified to have the list
        // redraw them.
        adapter.notifyDataSetChanged();
    }
}
