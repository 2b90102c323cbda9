/*
 * Tablet version of the network history screen, with the history list in one pane and a discovery
 * fragment in a separate pane. Picking a network opens its store and replaces the discovery pane
 * without a back stack entry; clearing the selection removes a visible discovery fragment.
 * currentNetwork is returned by getNetworkTools. Its ssid and bssid are saved with the instance
 * state so onCreate can reopen the store and link listFragment again after recreation. The Wi-Fi
 * callbacks only defer to HistoryActivity.
 */
package com.dornera.eznetscan.ui.tablet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.network.WifiDetails;
import com.dornera.eznetscan.ui.DiscoveryFragment;
import com.dornera.eznetscan.ui.HistoryActivity;
import com.dornera.eznetscan.ui.HistoryFragment;
import com.dornera.eznetscan.ui.NetworkDiscoveryFragment;
import com.dornera.eznetscan.ui.WifiDiscoveryFragment;

public class HistoryMultiPaneActivity extends HistoryActivity {

	
	private NetworkStore currentNetwork;
	private Bundle savedState=null;
    
	@Override
	public final void onWifiDisabled() {
		super.onWifiDisabled();
	}
	

	@Override
	public final void onWifiConnected(WifiDetails deatils) 
	{
		super.onWifiConnected(deatils);
	}

	@Override
	public final void onStateChanged(WifiDetails details, boolean changed,boolean isConnected) 
	{
		super.onStateChanged(details, changed, isConnected);
	}

	@Override
	public final void onNetworkSelected(String ssid, String bssid, boolean hasMapping) 
	{
		// Opened first, so the store is in place before the new discovery fragment is attached.
		currentNetwork = this.openNetworkStore(ssid, bssid);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		
		// Either type goes in under the tag discovery_fragment, which onCreate uses to find
		// listFragment again after recreation.
		if(!hasMapping)
			transaction.replace(R.id.discovery_fragment,this.listFragment = new WifiDiscoveryFragment(),"discovery_fragment");
		else
			transaction.replace(R.id.discovery_fragment,this.listFragment = new DiscoveryFragment(),"discovery_fragment");
			
		// No back stack entry, so back does not step through earlier selections.
		transaction.commit();
	}

	@Override
	public final void onSelectionCleared() 
	{
		// Only a visible fragment is removed; clearing the reference afterwards makes a second
		// call do nothing.
		if(listFragment!=null && listFragment.isVisible())
		{
			getSupportFragmentManager().beginTransaction().remove(listFragment).commit();
			listFragment = null;
		}
	}
	

	@Override
	public final void onDisconnected() {
		super.onDisconnected();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multipane_history_view);
		
		savedState = savedInstanceState;
		if(savedInstanceState!=null)
		{
			//Recreation of the Activity
			String ssid = savedInstanceState.getString("Ssid");
			String bssid = savedInstanceState.getString("Bssid");
			// Restored by the fragment manager; only the reference has to be found again.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("discovery_fragment");
			if(fragment!=null)
				this.listFragment = (NetworkDiscoveryFragment) fragment;
			
			// Runs even when no network was saved, then with null ssid and bssid.
			this.currentNetwork = this.openNetworkStore(ssid, bssid);
						
		}
		
		// The history list is placed once; after recreation the restored one stays.
		if(savedState==null)
		{
			//Initially occurs
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction()
			  .replace(R.id.mynetwork_fragment, new HistoryFragment(),"network_list")
			  .commit();
		}
	}//method
	
	@Override
	protected void onSaveInstanceState(Bundle inState) {
		// The keys Ssid and Bssid must match the reads in onCreate.
		if(this.currentNetwork!=null)
		{
			inState.putString("Ssid", currentNetwork.getSsid());
			inState.putString("Bssid", currentNetwork.getBssid());

		}
		super.onSaveInstanceState(inState);
	}
	
	@Override
	public final NetworkStore getNetworkTools() {
		return currentNetwork;
	}

	
}//class
