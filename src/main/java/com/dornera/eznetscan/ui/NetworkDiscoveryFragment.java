/*
 * Acts as the abstract base for a screen that scans an address range and lists found hosts.
 * onAttach requires the host activity to be a ReportListener and optionally takes it as a
 * ScanActionListener. onActivityCreated reads the launch extras and device info, and subclasses
 * call bindViews to wire the list, refresh button and progress dialog. getLocalIp resets the
 * count, builds a DiscoveryProcess from the subclass's address range and starts discovery.
 * ScanTask callbacks then advance the dialog and count hosts, and both completion and cancellation
 * lead to restartScan. Dialog visibility is carried across pause and restore through
 * dialogWasShowing.
 */
package com.dornera.eznetscan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornera.discovery.storage.DiscoveryProcess;
import com.dornera.network.storage.DiscoveredNetworkComponent;
import com.dornera.eznetscan.report.ReportListener;
import com.dornera.eznetscan.report.ReportSection;
import com.dornera.eznetscan.report.Reportable;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.WifiDetails;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.network.tools.AddressUtils;
import com.dornera.eznetscan.scan.ScanListener;
import com.dornera.eznetscan.scan.ScanTask;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.widget.dialog.ScanProgressDialog;

public abstract class NetworkDiscoveryFragment extends ActivityAwareFragment
		implements
			AdapterView.OnItemClickListener,
			Reportable,
			ScanListener {

	/**
	 * Two entries, start and end, as numeric addresses; both go to DiscoveryProcess as strings and
	 * to scanTask.setRange as numbers.
	 */
	protected long[] ipRange;
	protected long currentAddress;
	protected ScanTask scanTask;

	protected boolean started;
	/**
	 * Set on pause and restored from saved state, so onResume knows whether to show the dialog
	 * again.
	 */
	boolean dialogWasShowing;
	protected boolean notifyWhenFinished;
	protected boolean showRefresh;

	/**
	 * Reset in getLocalIp and incremented once per onHostFound.
	 */
	protected int discoveredCount;
	/**
	 * -1 means no device or list position is open.
	 */
	protected int openedDeviceId = -1;
	protected int openedPosition = -1;

	private View rootView;
	protected WifiDetails device;
	protected NetworkStore networkInfo;
	private ReportListener shareContainer;
	protected Context appContext;
	/**
	 * Null when the host activity does not implement ScanActionListener, so callers must check it.
	 */
	ScanActionListener activityListener;

	ScanProgressDialog progressDialog;

	protected ListView hostList;
	protected ImageView networkIcon;
	protected TextView networkName;
	protected TextView networkType;
	protected TextView discoveredDevicesText;

	protected ImageView refreshButton;
	protected TypefaceAdapter adapter;
	protected DiscoveryProcess discoveryProcess;

	protected Runnable updateTask = new DismissRunnable(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final Bundle extras = getActivity().getIntent().getExtras();

		// The key is read as spelled. Only the value 2 hides refresh; a missing key reads as 0 and
		// shows it. The same flag decides whether onDestroy cancels the scan.
		if (extras.getInt("lauchedBy") != 2) {
			showRefresh = true;
		} else {
			showRefresh = false;
		}

		if (savedInstanceState != null) {
			// Restores the flag written in onSaveInstanceState.
			dialogWasShowing = savedInstanceState.getBoolean("is_progress_dialog_visible");
		}
		device = getDevice();
		networkInfo = getNetworkTools();
		appContext = getActivity().getApplicationContext();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that is not a ReportListener fails here with a ClassCastException naming the
		// activity.
		try {
			shareContainer = (ReportListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ShareableContainer");
		}

		// This interface is optional, so a failed cast only leaves the field null.
		try {
			activityListener = (ScanActionListener) activity;
		} catch (ClassCastException e) {
			activityListener = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}

		rootView = inflater.inflate(R.layout.discovery, null);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The task is cancelled only when refresh is shown, so a screen launched with value 2 lets
		// its scan keep running after destroy.
		if (scanTask != null && !scanTask.isCancelled() && showRefresh) {
			scanTask.cancel(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final String getLocalIp() {
		// Starting a scan resets the counters before the range is read, so getAddressRange must be
		// ready by now. The device IP is returned, or null when there is no device.
		started = true;
		discoveredCount = 0;
		ipRange = getAddressRange();
		discoveryProcess = new DiscoveryProcess();
		discoveryProcess.markFullScan();
		discoveryProcess.setStartsFrom(AddressUtils.longToIp(ipRange[0]));
		discoveryProcess.setEndsAt(AddressUtils.longToIp(ipRange[1]));
		startDiscovery();
		return device != null ? device.getIpAddress() : null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Registration is paired between pause and resume, so only a resumed fragment is a
		// listener, and only while the container reports it is enabled.
		if ((shareContainer != null) && shareContainer.isEnabled()) {
			shareContainer.removeListener(this);
		}

		// The dialog is hidden while paused, and the flag records whether onResume should show it
		// again.
		if ((progressDialog != null) && progressDialog.isShowing()) {
			dialogWasShowing = true;
			progressDialog.dismiss();
		} else {
			dialogWasShowing = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if ((shareContainer != null) && shareContainer.isEnabled()) {
			shareContainer.addListener(this);
		}

		if (progressDialog != null && dialogWasShowing) {
			progressDialog.show();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written before the super call and read back in onActivityCreated.
		outState.putBoolean("is_progress_dialog_visible", (progressDialog != null && progressDialog.isShowing()));
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void setProgress(int value) {
		// Zero or negative values are ignored; within this class only startDiscovery resets
		// progress, through resetProgress.
		if (value > 0) {
			progressDialog.setProgress(value);
		}
	}

	@Override
	public void onHostFound(DiscoveredNetworkComponent ip) {
		// The label shows found hosts against list rows; for example, 3 found with 10 rows in the
		// adapter gives formatRatio(3, 10).
		++discoveredCount;
		discoveredDevicesText.setText(CommonUtils.formatRatio(
				discoveredCount,
				adapter.getCount()));

		adapter.notifyDataSetChanged();
	}

	protected final void setDialogMessage(String message) {
		progressDialog.setMessage(message);
	}

	protected final void setNotifyWhenFinished(boolean enabled) {
		notifyWhenFinished = enabled;
	}

	protected abstract void onSortModeChanged(int newMode);

	@Override
	public final void onScanComplete() {
		restartScan();
	}

	@Override
	public final void onScanCancelled() {
		restartScan();
	}

	/**
	 * Must run after onCreateView sets rootView and after onActivityCreated sets showRefresh,
	 * since it reads both. The refresh button starts disabled.
	 */
	protected void bindViews() {
		networkIcon = (ImageView) rootView.findViewById(R.id.network_icon);
		networkName = (TextView) rootView.findViewById(R.id.network_name);
		networkType = (TextView) rootView.findViewById(R.id.network_type);
		discoveredDevicesText = (TextView) rootView.findViewById(R.id.discovered_devices);

		hostList = (ListView) rootView.findViewById(R.id.host_list);
		hostList.setOnItemClickListener(this);

		refreshButton = (ImageView) rootView.findViewById(R.id.refresh);
		refreshButton.setVisibility(showRefresh ? View.VISIBLE : View.GONE);
		refreshButton.setEnabled(false);
		refreshButton.setOnClickListener(new RefreshDiscoveryClickListener(this));

		// The dialog exists only after this call, so setProgress, setDialogMessage, startDiscovery
		// and dismissProgress depend on bindViews having run.
		progressDialog = new ScanProgressDialog(getActivity());
		// Outside touches don't close it. Cancelling goes through DiscoveryCancelListener.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setListener(new DiscoveryCancelListener(this));
	}

	protected void startScan() {
		if (scanTask != null) {
			scanTask.cancel(true);
		}
	}

	/**
	 * Shows a fresh dialog, then passes the current address and both range bounds to scanTask,
	 * which must already be assigned.
	 */
	protected void startDiscovery() {
		progressDialog.resetProgress();
		progressDialog.show();
		scanTask.setRange(currentAddress, ipRange[0], ipRange[1]);
	}

	/**
	 * Switches the dialog to its completed state rather than closing it.
	 */
	protected final void dismissProgress() {
		progressDialog.showScanComplete();
	}

	protected abstract ReportSection createShareable();

	protected abstract long[] getAddressRange();

	protected abstract boolean isScanning();

	protected abstract void restartScan();

	@Override
	public final ReportSection getSection() {
		return createShareable();
	}

}
