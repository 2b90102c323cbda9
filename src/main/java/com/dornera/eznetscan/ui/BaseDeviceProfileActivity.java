package com.dornera.eznetscan.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dornera.core.ModelObject;
import com.dornera.network.storage.DiscoveredNetworkComponent;
import com.dornera.network.storage.DiscoveredNetworkDevice;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.network.WifiDetails;
import com.dornera.model.ModelType;

public abstract class BaseDeviceProfileActivity
		extends BaseActivity 
		implements DeviceSource, ProfileMenuListener, NetworkDeviceCheck {

	public static final String[] FRAGMENT_NAMES = new String[] {
		"DeviceInfoFragment",
		"DeviceMenuFragment",
		"DevicePingFragment",
		"DeviceScanServicesFragment",
		"DeviceTraceRouteFragment",
		"DeviceWakeOnLanFragment",
		"MoreToComeFragment",
		"SnmpDetailsFragment",
		"SnmpHardwareDetailsFragment",
		"EmptyFragment"
	};

	private NetworkStore store;
	private DiscoveredNetworkComponent component;
	private boolean emailBlocked;
	private int launchedBy;

    private String networkName;
    private String bssid;
	
	private WifiDetails wifiDetails;
	
	protected NetworkFragment fragment;

	public static int indexOfFragment(final String fragmentName) {
		for (int i = 0; i < FRAGMENT_NAMES.length; i++) {
			if (FRAGMENT_NAMES[i].equalsIgnoreCase(fragmentName)) {
				return i;
			}
		}
		throw new RuntimeException("Invalid fragment id: " + fragmentName);
	}
	
	public static NetworkFragment createFragment(final int fragmentPos) {
		
		NetworkFragment fragment = null;
		
		// positions follow FRAGMENT_NAMES
		switch (fragmentPos) {
		case 2:
			fragment = new PingFragment();
			break;
		case 3:
			fragment = new ScanServiceFragment();
			break;
		case 4:
			fragment = new TracerouteFragment();
			break;
		case 5:
			fragment = new WakeOnLanFragment();
			break;
		case 6:
			fragment = new MoreToComeFragment();
			break;
		case 7:
			fragment = new SoftwareDetailsFragment();
			break;
		case 8:
			fragment = new HardwareDetailsFragment();
			break;
		default:
			throw new RuntimeException("Invalid fragment id: " + fragmentPos);
		}
		return fragment;
	}
	
	@Override
	public final void onWifiDisabled() {
		super.onWifiDisabled();
		if (this.wifiDetails != null) {
			this.wifiDetails= null;
		}
	}
	
	@Override
	public final void onWifiConnected(final WifiDetails wifiDetails) {
		super.onWifiConnected(wifiDetails);
		this.wifiDetails = wifiDetails;
	}
	
	@Override	
	public final void onStateChanged(final WifiDetails wifiDetails, final boolean hasNetwork, final boolean hasWifi) {
		super.onStateChanged(wifiDetails, hasNetwork, hasWifi);
		this.wifiDetails = wifiDetails;
	}
	
	@Override
	public final void onDisconnected() {
		super.onDisconnected();
		if (this.wifiDetails != null) {
			this.wifiDetails= null;
		}
	}
	
	@Override
	public final DiscoveredNetworkComponent getComponent() {	
		return component;
	}
	
	@Override
	public final String getIpAddress() {
		return component != null ?  component.getIp() : null;
	}
	
	@Override
	public final String getHostName() {
		return component != null ? component.getComponentName() : null;
	}
	
	@Override
	public final String getMacAddress() {
		return component != null ?  ((DiscoveredNetworkDevice) component).getDevice().getMac() : null;
	}
	
	@Override
	public final boolean isNetworkDevice() {
		return this.component != null && this.component.getType() == ModelType.VNDDiscoveredNetworkDevice;  
	}
	
	@Override
	public final boolean isEnabled() {
		return true;
	}
	
	@Override
	public void onCreate(final Bundle savedState) {
		super.onCreate(savedState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	this.launchedBy = getIntent().getExtras().getInt("lauchedBy");
    	final int devicePersistedId = getIntent().getExtras().getInt("devicePersistedId");
    	if(devicePersistedId == 0) {
    		finish();
    	}
    	super.setNetworkListener(this);
    	this.networkName = getIntent().getExtras().getString("network_name");
        this.bssid = getIntent().getExtras().getString("network_bssid");
    
        if (store == null && networkName != null && bssid != null) {
        	store = openNetworkStore(networkName, bssid);
        }
        
        if (store != null) {
        	final ModelObject mo = store.getComponent(devicePersistedId);
        	component = mo != null ? (DiscoveredNetworkComponent) mo : null;
        }
        
        if(component == null) {
        	finish();
        }
        
       
    }
	
	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		com.actionbarsherlock.view.MenuItem itemconfig = menu.add(Menu.NONE, 207,Menu.NONE,this.getString(R.string.menu_config));
		itemconfig.setIcon(R.drawable.ic_config);
		itemconfig.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		com.actionbarsherlock.view.SubMenu submenu = menu.addSubMenu(this.getString(R.string.menu_overflow));
		
		submenu.add(getString(R.string.menu_email)).setIcon(R.drawable.ic_menu_sharelist);
		submenu.add(200, 206, Menu.NONE,R.string.TellAFriend).setIcon(R.drawable.ic_tellafriend);
		

		com.actionbarsherlock.view.MenuItem topLevel = submenu.getItem();
		topLevel.setIcon(R.drawable.ic_action_more);
		topLevel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return true;
        }

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
	   boolean result = true;
		if (item.getItemId() == android.R.id.home) {
        	onBackPressed();
        } else {
	
       if (item.getTitle().equals(getString(R.string.menu_email)) && !emailBlocked) {
           if (super.startEmailShare(this)) {
        	   return result;
           }
           result = startTellAFriend(this, item.getItemId());
       } else if (item.getTitle().equals(getString(R.string.menu_config))) {
			result = startActionIntent(this, item.getItemId(),"action_plus_config");
		} else {
			result = startTellAFriend(this, item.getItemId());
		}
       }

	   return result;
	}

	@Override
	protected void onSaveInstanceState(final Bundle savedState) {
		if (store != null) {
			savedState.putString("Ssid", store.getSsid());
			savedState.putString("Bssid", store.getBssid());
		}
		super.onSaveInstanceState(savedState);
	}

	@Override
	public final NetworkStore getNetworkTools() {
		return store;
	}
	
	
}
