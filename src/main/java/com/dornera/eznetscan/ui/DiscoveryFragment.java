package com.dornera.eznetscan.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornera.core.ModelObject;
import com.dornera.store.records.NetworkDataRecord;
import com.dornera.eznetscan.report.ReportBuilder;
import com.dornera.eznetscan.report.ReportSection;
import com.dornera.network.storage.DiscoveredNetworkComponent;
import com.dornera.network.storage.DiscoveredNetworkHost;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.network.NetworkValue;
import com.dornera.eznetscan.network.tools.AddressUtils;
import com.dornera.eznetscan.scan.ReverseLookupTask;
import com.dornera.eznetscan.util.BaseRecord;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * IP network discovery: a reverse lookup of every address of the network the host activity names
 * (ScanNetworkProvider), listing the addresses that have a name. Opened from history (no refresh)
 * it only shows the stored hosts.
 */
public final class DiscoveryFragment extends NetworkDiscoveryFragment {

	/**
	 * Hosts of the network: the stored ones, plus the ones the current scan finds.
	 */
	ArrayList hosts = new ArrayList();

	/*
	 * The saved instance state passed to onActivityCreated, null on a fresh start.
	 */
	private Bundle savedState = null;

	/**
	 * The stored hosts of the network. With activeState false every host is marked inactive.
	 */
	ArrayList collectHosts(boolean activeState) {
		ArrayList unique = new ArrayList();

		for (ModelObject base : (ArrayList<ModelObject>) networkInfo.getHosts()) {
			DiscoveredNetworkHost host = (DiscoveredNetworkHost) base;
			if (!activeState) {
				host.setActive(false);
			}
			unique.add(host);
		}
		return unique;
	}

	/**
	 * Hosts are matched by IP, so a host already listed updates its row instead of adding another.
	 */
	@Override
	public final void onHostFound(DiscoveredNetworkComponent hostRecord) {
		DiscoveredNetworkHost host = (DiscoveredNetworkHost) hostRecord;

		int index = -1;
		for (int i = 0; i < hosts.size(); i++) {
			if (host.getIp().equals(((DiscoveredNetworkHost) hosts.get(i)).getIp())) {
				index = i;
				break;
			}
		}

		if (index >= 0) {
			((DiscoveredNetworkHost) hosts.get(index)).setActive(true);
			((DiscoveredNetworkHost) hosts.get(index)).setComponentName(host.getComponentName());
		} else {
			hosts.add(host);
		}
		super.onHostFound(hostRecord);
	}

	/**
	 * Mode 1 sorts by IP and 2 by name; mode 3 reloads the stored order.
	 */
	@Override
	protected final void onSortModeChanged(int selected) {
		switch (selected) {
		case 1:
			Collections.sort(hosts, new HostComparator(false));
			break;
		case 2:
			Collections.sort(hosts, new HostComparator(true));
			break;
		case 3:
			hosts = collectHosts(true);
			break;
		}
		adapter.notifyDataSetChanged();
	}

	private void applySortMode() {
		int sortMode = PreferenceManager.getDefaultSharedPreferences(appContext).
				getInt("sortMode", 3);
		if (sortMode != 3) {
			onSortModeChanged(sortMode);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void bindViews() {
		super.bindViews();

		if (showRefresh && savedState != null) {
			refreshButton.setEnabled(true);
		}

		if (networkInfo != null) {
			networkName.setText(networkInfo.getSsid());
		}
		networkType.setText(CommonUtils.getString(appContext, R.string.network_type_ip));
		networkIcon.setImageResource(R.drawable.ic_ipnetwork);

		adapter = new HostAdapter();
		hostList.setAdapter(adapter);

		// On a fresh start with refresh every host shows inactive until the scan finds it.
		hosts = collectHosts(savedState != null || !showRefresh);

		int active = 0;
		for (int i = 0; i < hosts.size(); i++) {
			if (((DiscoveredNetworkHost) hosts.get(i)).isActive()) {
				active++;
			}
		}
		discoveredDevicesText.setText(CommonUtils.formatRatio(active, hosts.size()));

		applySortMode();
	}

	@Override
	protected final void startScan() {
		super.startScan();
		scanTask = new ReverseLookupTask(this);
		scanTask.execute();
	}

	@Override
	protected final void startDiscovery() {
		if (networkInfo != null) {
			setDialogMessage(CommonUtils.getString(appContext,
					R.string.scanningDialogMsg, networkInfo.getSsid()));
		}
		super.startDiscovery();
	}

	@Override
	protected final ReportSection createShareable() {
		return new HostShareContent();
	}

	/**
	 * The range of the network the activity names; the address goes to currentAddress.
	 */
	@Override
	protected final long[] getAddressRange() {
		NetworkValue network = ((ScanNetworkProvider) getActivity()).getNetwork();
		currentAddress = AddressUtils.ipToLong(network.getText());
		return AddressUtils.getRange(currentAddress, network.getCode());
	}

	@Override
	protected final boolean isScanning() {
		return started;
	}

	/**
	 * Stores the hosts and the network summary (as a DNS network, so History opens it here), then
	 * shows the stored list.
	 */
	@Override
	protected final void restartScan() {
		dismissProgress();

		if (networkInfo != null) {
			networkInfo.saveHosts(discoveryProcess, hosts);

			NetworkDataRecord rec = new NetworkDataRecord();
			rec.setBssid(networkInfo.getBssid());
			rec.setNetworkName(networkInfo.getSsid());
			rec.setCurrent(true);
			rec.setDns(true);
			rec.setIpRangeStart(AddressUtils.longToIp(ipRange[0]));
			rec.setIpRangeEnd(AddressUtils.longToIp(ipRange[1]));
			rec.setTotalDeviceCount(hosts.size());
			rec.setActiveDeviceCount(discoveredCount);
			rec.markHasProcess();
			rec.setLastDiscoveryTimeStamp(System.currentTimeMillis());

			NetworkRepository repository = getSingleton();
			if (repository != null) {
				repository.saveNetwork(rec);
			}

			hosts = collectHosts(true);
			applySortMode();
		}
		updateTask.run();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		savedState = savedInstanceState;

		bindViews();

		// A scan starts only on a fresh start with refresh; a restore shows the stored hosts.
		if (showRefresh && savedState == null) {
			startScan();
		}
	}

	/**
	 * By IP, or by name (component name, else "unknown", trimmed and lowercased).
	 */
	static final class HostComparator implements Comparator {
		private final boolean byName;

		HostComparator(boolean byName) {
			this.byName = byName;
		}

		private static String nameOf(DiscoveredNetworkHost host) {
			String name = host.getComponentName();
			if (name == null || name.length() == 0) {
				name = "unknown";
			}
			return name.trim().toLowerCase();
		}

		@Override
		public final int compare(Object first, Object second) {
			DiscoveredNetworkHost h1 = (DiscoveredNetworkHost) first;
			DiscoveredNetworkHost h2 = (DiscoveredNetworkHost) second;

			if (byName) {
				return nameOf(h1).compareTo(nameOf(h2));
			}
			long lip1 = AddressUtils.ipToLong(h1.getIp());
			long lip2 = AddressUtils.ipToLong(h2.getIp());
			return lip1 > lip2 ? 1 : (lip1 < lip2 ? -1 : 0);
		}
	}

	/**
	 * Rows of adapter_view: the address and its name; active hosts in the active colours.
	 */
	final class HostAdapter extends TypefaceAdapter {
		private LayoutInflater inflater = LayoutInflater.from(appContext);

		HostAdapter() {
			this.typeface = UiUtils.loadTypeface(appContext, "Roboto-BoldCondensed.ttf");
		}

		@Override
		public final int getCount() {
			return hosts.size();
		}

		@Override
		public final Object getItem(int position) {
			return hosts.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_view, null);
				((TextView) convertView.findViewById(R.id.ip_address)).setTypeface(typeface);
				((ImageView) convertView.findViewById(R.id.device_icon)).setImageResource(R.drawable.ic_desktop);
			}
			DiscoveredNetworkHost host = (DiscoveredNetworkHost) hosts.get(position);

			TextView ipView = (TextView) convertView.findViewById(R.id.ip_address);
			TextView hostView = (TextView) convertView.findViewById(R.id.host_name);
			ipView.setText(host.getIp());
			hostView.setText(host.getComponentName() != null ? host.getComponentName()
					: CommonUtils.getString(appContext, R.string.device_unknown, ""));

			ipView.setTextColor(getResources().getColor(host.isActive() ? R.color.ocean_blue
					: R.color.listText_disabled));
			hostView.setTextColor(getResources().getColor(host.isActive() ? R.color.dark_gray
					: R.color.listText_disabled));
			return convertView;
		}
	}

	/**
	 * Report section listing the hosts, like DeviceShareProvider without MAC and vendor.
	 */
	final class HostShareContent extends BaseRecord {
		@Override
		public final String getTitle() {
			return CommonUtils.getString(getActivity(),
					R.string.email_commant_result_share_subject,
					getString(R.string.email_discoveredDevices));
		}

		@Override
		public final void writeTo(ReportBuilder report) {
			if (hosts.size() > 0) {
				String section = getString(R.string.email_deviceListForNetwork);
				section += (networkInfo == null) ?
						getString(R.string.email_unknown) : networkInfo.getSsid();

				StringBuilder hostString = new StringBuilder();
				for (int i = 0; i < hosts.size(); i++) {
					DiscoveredNetworkHost host = (DiscoveredNetworkHost) hosts.get(i);
					hostString.append(getString(R.string.email_no) + (i + 1) + "\n");
					hostString.append(getString(R.string.email_ipAddress) + host.getIp() + "\n");
					hostString.append(getString(R.string.email_hostName) +
							(host.getComponentName() != null ? host.getComponentName() :
									getString(R.string.email_unknown)) + "\n");
					hostString.append(getString(R.string.email_state)
							+ (host.isActive() ? getString(R.string.email_reachable) :
									getString(R.string.email_unreachable)) + "\n\n");
				}
				report.addSection(section, hostString.toString());
			}
		}
	}
}
