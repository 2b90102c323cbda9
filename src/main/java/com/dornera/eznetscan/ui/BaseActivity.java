package com.dornera.eznetscan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dornera.store.records.NetworkDataRecord;
import com.dornera.eznetscan.report.ReportEmailer;
import com.dornera.eznetscan.report.ReportListener;
import com.dornera.eznetscan.report.Reportable;
import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.app.Singleton;
import com.dornera.eznetscan.network.NetworkListener;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.network.WifiDetails;
import com.dornera.eznetscan.util.IspCallback;
import com.dornera.eznetscan.util.IspLookup;
import com.dornera.eznetscan.util.ShareUtils;
import com.dornera.eznetscan.util.UiUtils;

public abstract class BaseActivity extends SherlockFragmentActivity
		implements ReportListener, IspCallback, NetworkListener,
		NetworkComponentTarget {

	private ReportEmailer emailer;
	private boolean networkConnected;
	private boolean wifiConnected;

	private boolean dirty;
	   
	public final NetworkStore openNetworkStore(final String networkName, final String bssid) {
		NetworkStore store;
		try {
			store = NetworkStore.open(getApplicationContext(), networkName, bssid);
			getSingleton().containsNetwork(bssid);
						
		} catch (final NullPointerException e) {
			store = null;
		} catch (final IllegalArgumentException iae) {
			store = null;
		}
		return store;
	}
	           
    @Override
	public void onWifiDisabled() {
		networkConnected = false;
		clearNetworkState();
	}

	@Override
	public void onDisconnected() {
		wifiConnected = false;
		clearNetworkState();
	}

	private void clearNetworkState() {
		final NetworkRepository repository = getSingleton();
		if (repository != null) {
			final NetworkDataRecord ndr = repository.getCurrentNetwork();
			if (ndr != null) {
				ndr.setCurrent(false);
				repository.saveCurrentNetwork();
			}
		}
	}

	@Override
	public final void addListener(final Reportable reportable) {
        if (this.emailer == null) {
        	this.emailer = new ReportEmailer();
        	this.emailer.setSignature(ShareUtils.getEmailBody(this));
        }
        this.emailer.addSource(reportable);
	}
	
	@Override
	public void onWifiConnected(final WifiDetails wifiDetails) {
		IspLookup.start(this);
		networkConnected = true;
		wifiConnected = true;
	}

	@Override	
	public void onStateChanged(final WifiDetails wifiDetails, final boolean hasNetwork, final boolean hasWifi) {
		networkConnected = hasNetwork;
		wifiConnected = hasWifi;
	}
	
	protected final void setNetworkListener(final NetworkListener listener) {
		((Singleton)getApplication()).setListener(listener);
	}

	/**
	 * Keeps the Wi-Fi receiver while the screen is only stopped; releases it when it finishes.
	 */
	protected final void unregisterNetworkListener(final boolean keepReceiver) {
		if (!keepReceiver && ((Singleton)getApplication()).isRegistered()) {
			((Singleton)getApplication()).unregisterReceiver();
		}
	}
	
	@Override
	public void onIspReceived(final String ispName) {
		if (ispName != null) {
			final WifiDetails wifiDetails = getDevice();
			if (wifiDetails != null) {
				wifiDetails.setExtra(ispName);
			}
		}
	}
	
	@Override
	public WifiDetails getDevice() {
		return ((Singleton)getApplication()).getWifiReceiver().getDetails();
	}
	
	@Override
	public final NetworkRepository getSingleton() {
		NetworkRepository singleton = null;
		try {
			singleton = NetworkRepository.getInstance(getApplicationContext());
		} catch (final NullPointerException npe) {
		}
		return singleton;
	}

	public final boolean isWifiConnected() {
		return wifiConnected;
	}

	public final boolean isNetworkConnected() {
		return networkConnected;
	}
	
	public final void setDirty(final boolean dirty) {
		this.dirty = dirty;
	}

	protected final boolean hasWifi() {
		return ((Singleton)getApplication()).isWifiConnected();
	}
	
	protected final boolean isWifiReady() {
		return ((Singleton)getApplication()).isWifiConnected() && wifiConnected;
	}

	public final void setWifiConnected(final boolean connected) {
		this.wifiConnected = connected;
	}
	
	public final boolean isOnline() {
		return isWifiReady() || hasWifi();
	}
	
	public final void setNetworkConnected(final boolean connected) {
		this.networkConnected = connected;
	}

	protected final boolean startEmailShare(final Context context) {
		boolean result = false;
        if (this.emailer != null) {
        	final Intent intent = this.emailer.createIntent();
        	if (intent != null) {
        		result = UiUtils.startActivitySafely(context, intent);
        	}
        }
        return result;			
	}

	protected final boolean startTellAFriend(final Context context, final int itemId) {
		boolean result = false;
		if (itemId == 206) {
			final Intent intent = new Intent(this, TellAFriend.class);
			intent.setAction("action_tell");
			result = UiUtils.startActivitySafely(context, intent);
		}
		return result;
	}
	
	protected final boolean startActionIntent(final Context context, final int itemId, final String action) {
		boolean result = false;
		if (itemId == 207) {
			final Intent intent = new Intent(this, TellAFriend.class);
			intent.setAction(action);
			result = UiUtils.startActivitySafely(context, intent);
		}
		return result;
	}
	
	@Override
	protected void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		if (!((Singleton)getApplication()).isRegistered()) {
			((Singleton)getApplication()).registerReceiver();
		}
		this.dirty = false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void removeListener(final Reportable reportable) {
		if (this.emailer != null) {
			this.emailer.removeSource(reportable);
		}
	}
	
}
