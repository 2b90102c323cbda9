/*
 * Abstract base for per-device tool fragments that builds a display title and joins the host's
 * report sharing. onAttach casts the host activity to DeviceInfoProvider, ReportListener and
 * CommandExecutionCallbacks, so a host lacking any of them fails with a ClassCastException.
 * onActivityCreated, which comes after attach, reads the device IP and hostname from that provider
 * to build the title. Between onResume and onPause the fragment is registered with the
 * ReportListener, and getSection hands out whatever the subclass builds in createShareable.
 */
package com.dornera.eznetscan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornera.eznetscan.report.ReportListener;
import com.dornera.eznetscan.report.ReportSection;
import com.dornera.eznetscan.report.Reportable;
import com.dornera.network.storage.DiscoveredNetworkComponent;
import com.dornera.eznetscan.util.UiUtils;

public abstract class NetworkFragment extends ActivityAwareFragment implements Reportable {

	protected ReportListener shareContainer;
	protected View rootView;
	protected String title;
	protected CommandExecutionCallbacks callbacks;
	protected DeviceInfoProvider ipTarget;
	protected String deviceIp;
	protected String deviceHostname;

	protected ScanState scanState = ScanState.UNDEFINED;

	protected final void openSettings() {
		UiUtils.showNoNetworkDialog(this.getActivity());
	}

	////////// handle callbacks related methods

	@Override
	public final ReportSection getSection() {
		return this.createShareable();
	}

	/**
	 * Each subclass supplies its report section here; WakeOnLanFragment returns null, so it
	 * contributes nothing.
	 */
	protected abstract ReportSection createShareable();

	protected DiscoveredNetworkComponent resultHolder;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fetch resource 

		deviceIp = ipTarget.getIpAddress();
		deviceHostname = ipTarget.getHostName();
		// Example: hostname h and IP a give "h (a)"; a null hostname, or one equal to the IP
		// ignoring case, gives just a. deviceIp is dereferenced whenever the hostname is non-null,
		// so the provider must return an IP then.
		if(deviceHostname != null && !deviceIp.equalsIgnoreCase(deviceHostname)) {
			title = deviceHostname+" ("+deviceIp+")";
		}
		else {
			title = deviceIp;
		}

	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			ipTarget = (DeviceInfoProvider) activity;
			shareContainer = (ReportListener) activity;
			callbacks = (CommandExecutionCallbacks) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message naming the host activity, so the failing host shows in the
			// crash.
			throw new ClassCastException(activity.toString() + " must implement Iptarget, ShareableContainer and CommandExecutionCallbacks");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return(super.onCreateView(inflater, container, savedInstanceState));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The fragment is a report listener only while resumed, and only if the container reports
		// itself enabled.
		if(shareContainer != null && shareContainer.isEnabled()) {
			shareContainer.removeListener(NetworkFragment.this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(shareContainer != null && shareContainer.isEnabled()) {
			shareContainer.addListener(NetworkFragment.this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
