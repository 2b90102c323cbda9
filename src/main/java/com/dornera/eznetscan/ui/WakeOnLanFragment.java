/*
 * Shows the Wake-on-LAN screen for one device and sends a magic packet as soon as the screen is
 * created. onActivityCreated wires the views, reads the MAC from the ExtendedDeviceInfoProvider
 * host and calls startWakeOnLan, which posts the start animation and runs WakeOnLanRunnable on a
 * new thread. That runnable uses the handler to post StopAnimationRunnable two seconds later,
 * which calls updateStatus(false) to show the sent text and the refresh icon. Tapping the icon
 * goes through WakeOnLanClickListener back to startWakeOnLan. The handler must exist before any
 * send, since the background thread posts through it.
 */
package com.dornera.eznetscan.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornera.eznetscan.report.ReportSection;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.UiUtils;

import java.util.regex.Pattern;

/**
 * UI for the Wake-on-LAN tool
 */
public final class WakeOnLanFragment extends NetworkFragment {

	private ExtendedDeviceInfoProvider host;
	private TextView labelView;
	private TextView hostnameView;
	private TextView statusView;
	private ImageView refreshView;
	private TextView packetStatusView;
	String macAddress;
	Handler handler;
	/**
	 * Built once and reused, so each send starts a new Thread over the same runnable instance.
	 */
	private Runnable sendTask = new WakeOnLanRunnable(this);
	ImageView progressView;
	AnimationDrawable loadingAnimation;
	/**
	 * Attached to refreshView only once a send finishes, inside updateStatus(false).
	 */
	private View.OnClickListener refreshClickListener = new WakeOnLanClickListener(this);

	/**
	 * false shows the sent text, reveals refresh and attaches its listener; true shows sending and
	 * hides refresh. It touches views, so it has to run on the UI thread.
	 */
	final void updateStatus(boolean isSending) {
		if(!isSending) {
			packetStatusView.setText(CommonUtils.getString(getActivity(), R.string.wake_on_lan_pkt_status_sent));
			refreshView.setVisibility(View.VISIBLE);
			refreshView.setOnClickListener(refreshClickListener);
		}
		else {
			packetStatusView.setText(getString(R.string.wake_on_lan_pkt_status_sending));
			refreshView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A send, with its animation, starts only for six groups of one or two hex digits joined by '-'
	 * or ':'. A non-matching address sends nothing, so resend is offered at once.
	 */
	final void startWakeOnLan() {
		// Example: "aa:bb:cc:dd:ee:ff" and "a-b-c-d-e-f" match, while "aabbccddeeff" does not,
		// since it has no separators.
		Pattern MAC_ADDRESS_PATTERN = Pattern.compile("(([0-9a-fA-F]){1,2}[-:]){5}([0-9a-fA-F]){1,2}");  
		if(MAC_ADDRESS_PATTERN.matcher(macAddress).matches()) {
			// Show loading animation here
			progressView.post(new StartWakeOnLanAnimationRunnable(this));
			new Thread(sendTask).start();
		}
		else {
			// updateStatus(false) sets the sent text and shows refresh; the next line then
			// replaces the text with not-sent while refresh stays visible.
			updateStatus(false);
			packetStatusView.setText(getString(R.string.wake_on_lan_pkt_status_not_sent));
		}
	}
	@Override
	protected final ReportSection createShareable() {
		// Returns null, so this tool adds no report section.
		return null;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// On restore the fragment removes itself instead of rebuilding its views, so only a fresh
		// creation sends a packet.
		if(savedInstanceState != null ) {
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit(); 
		}
		else {
			hostnameView = (TextView) rootView.findViewById(R.id.hostname_wol);
			statusView = (TextView)rootView.findViewById(R.id.status_wol);
			refreshView = (ImageView)rootView.findViewById(R.id.refresh);
			refreshView.setImageResource(R.drawable.content_refresh);
			packetStatusView = (TextView) rootView.findViewById(R.id.txt_pckt_status_wol);
			progressView = (ImageView) rootView.findViewById(R.id.img_progress);  
			// The animation is read back from the view's background so the start and stop
			// runnables can drive it.
			progressView.setBackgroundResource(R.drawable.loadinganim);
			loadingAnimation = (AnimationDrawable) progressView.getBackground();
			updateStatus(true);
			Typeface typeFace = UiUtils.loadTypeface(getActivity(), "AvantGarde-Medium.ttf");
			labelView = (TextView)rootView.findViewById(R.id.lbl5);
			labelView.setTypeface(typeFace);
			packetStatusView.setTypeface(typeFace);
			hostnameView.setTypeface(typeFace);
			statusView.setTypeface(typeFace); 
			hostnameView.setText(title);
			updateStatus(true);
			// Created here on the UI thread, so the delayed post from WakeOnLanRunnable runs
			// StopAnimationRunnable on that thread; it must exist before startWakeOnLan below.
			handler = new Handler();
			// The host supplies the MAC address to wake.
			macAddress = host.getMacAddress();
			startWakeOnLan();
		}
	}
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Needed for getMacAddress; the super call has already required the NetworkFragment
			// interfaces.
			host = (ExtendedDeviceInfoProvider) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement NetworkComponentTarget");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Without a container, no view is inflated and null is returned.
		if (container == null) {
			return(null);
		}

		rootView = inflater.inflate(R.layout.wol_view, null);
		return(rootView);
	}
}
