/*
 * Phone version of the network history screen. It starts with a history list in the content pane.
 * Picking a network opens a store for its ssid and bssid and replaces the list with a discovery
 * fragment, on the back stack so back returns to the list. The open store is kept in
 * currentNetwork and returned by getNetworkTools. Its ssid and bssid are saved with the instance
 * state so onCreate can reopen it after recreation, and the Wi-Fi callbacks only defer to
 * HistoryActivity.
 */
package com.dornera.eznetscan.ui.phone;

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

public class NetworkHistoryActivity extends HistoryActivity {
	
	private Bundle savedState=null;

	/**
	 * Null until a network is picked or restored.
	 */
	private NetworkStore currentNetwork;
	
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
		// Set before the transaction so getNetworkTools already returns the new store when the
		// discovery fragment attaches.
		currentNetwork = this.openNetworkStore(ssid, bssid);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// The back stack entry lets back undo the replace and bring the history list back.
		transaction.addToBackStack(null);
		// Enter and exit animate the forward replace; the last two animate the pop on back.
		transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out);
		
		// hasMapping picks the fragment type; both share the tag discovery_fragment so onCreate
		// can find either one and cast it to NetworkDiscoveryFragment.
		if(!hasMapping)
			transaction.replace(R.id.content,this.listFragment = new WifiDiscoveryFragment(),"discovery_fragment");
		else
			transaction.replace(R.id.content,this.listFragment = new DiscoveryFragment(),"discovery_fragment");
		
		transaction.commit();
	}


	/**
	 * Does nothing; a shown discovery fragment leaves only through the back stack or another
	 * replace.
	 */
	@Override
	public final void onSelectionCleared() {
		
	}

	@Override
	public final void onDisconnected() {
		super.onDisconnected();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_result);
        
        this.savedState = savedInstanceState;
		if(savedState!=null)
		{
			//Recreation of the Activity
			String ssid = savedState.getString("Ssid");
			String bssid = savedState.getString("Bssid");
			// If nothing was saved, ssid and bssid are null here and are passed to openNetworkStore as
			// they are.
			this.currentNetwork = this.openNetworkStore(ssid, bssid);
			
			// The fragment manager restores fragments itself; only the listFragment reference is
			// attached again.
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("discovery_fragment");
			if(fragment!=null)
				this.listFragment = (NetworkDiscoveryFragment) fragment;
		}
		
		// Only on first creation; a recreated activity keeps the restored history list or
		// discovery view.
		if(savedState==null)
		{
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction()
				.replace(R.id.content, new HistoryFragment(),"network_list")
				.commit();
		}
    }//method
    
    @Override
    protected void onSaveInstanceState(Bundle state) {
    	// Nothing is saved when no network was picked, so the restore path in onCreate then reads
    	// null values.
    	if(currentNetwork!=null)
    	{
    		state.putString("Ssid",currentNetwork.getSsid());
    		state.putString("Bssid",currentNetwork.getBssid());
    	}
    	super.onSaveInstanceState(state);
    }
	
	@Override
	public final NetworkStore getNetworkTools() {
		return currentNetwork;
		
	}	
}//class
