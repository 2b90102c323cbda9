package com.dornera.eznetscan.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.network.NetworkValue;
import com.dornera.eznetscan.network.WifiDetails;
import com.dornera.eznetscan.preferences.ApplicationSettingsPreferenceActivity;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.UiUtils;

public class DiscoveryActvity extends BaseActivity implements ScanNetworkProvider, ScanActionListener {
	private int notificationCount = 0;
    private NotificationManager notificationManager = null;
    NetworkDiscoveryFragment fragment;
    private boolean paused;
    private boolean backgroundNotification = false;
    private int launchedBy;
    private NetworkStore networkStore;
    private WifiDetails wifiDetails;
    private NetworkValue networkValue;
    private boolean launchingActivity;
    private boolean leavingApp;
    private Bundle savedState = null;
    private String[] sortOptions;
   
    private void showFragment(final int discoveryType, final boolean restoring) {
    	final FragmentManager fm = getSupportFragmentManager();
		switch (discoveryType){
		case 1:
			if(wifiDetails != null) {
				networkStore = openNetworkStore(wifiDetails.getSsid(), wifiDetails.getBssid());
				if(!restoring) {
					fragment = new WifiDiscoveryFragment();
				}
				break;
				
			}else {
				throw new NullPointerException("NetworkDetails is null");
			}
		case 3:
			networkValue = new NetworkValue();
			final String ipAddress = getIntent().getExtras().getString("ipAddress");
			final int cidr = getIntent().getExtras().getInt("cidr");
			networkValue.setCode(cidr);
			networkValue.setText(ipAddress);
			if(restoring && savedState != null) {
				throw new NullPointerException("Just for the sake of using savedInstanceState");
			}
			networkStore = openNetworkStore(ipAddress + "/" + cidr, ipAddress + "/" + cidr);
			if(!restoring) {
				fragment = new DiscoveryFragment();
			}
			break;
		default:
			break;
		}

		if(!restoring) {
			fm.beginTransaction().replace(R.id.content, fragment, "forNow").commit();
		}
	}
   
	@Override
	public final void onWifiDisabled() {
		Log.d("com.dornera.eznetscan.ui.DiscoveryActvity", "onWifiDisabled");
		super.onWifiDisabled();
		if (this.wifiDetails != null) {
			this.wifiDetails= null;
		}
	}
	
	@Override
	public final void onWifiConnected(final WifiDetails wifiDetails) {
		Log.d("com.dornera.eznetscan.ui.DiscoveryActvity", "onNewConnectionCreated");
		super.onWifiConnected(wifiDetails);
		this.wifiDetails = wifiDetails;
	}
	
	@Override	
	public final void onStateChanged(final WifiDetails wifiDetails, final boolean hasNetwork, final boolean hasWifi) {
		Log.d("com.dornera.eznetscan.ui.DiscoveryActvity", "onConnectionStateListenerRegistered");
		super.onStateChanged(wifiDetails, hasNetwork, hasWifi);
		this.wifiDetails = wifiDetails;
	}
	
	@Override
	public final void onDisconnected() {
		Log.d("com.dornera.eznetscan.ui.DiscoveryActvity", "onNoConnectinFound");
		super.onDisconnected();
		if (this.wifiDetails != null) {
			this.wifiDetails= null;
		}
	}
	
	@Override
	public final boolean refreshDiscovery() {
		boolean result = false;
		
		switch (launchedBy) {
    	case 1:
    		if (!isWifiReady()) {
    			UiUtils.showNoWifiDialog(this);
    			return result;
    		}
    		break;
    	case 3:
    		if (!isOnline()) {
    			UiUtils.showNoNetworkDialog(this);
    			return result;
    		}
    		break;
    	}
		 
		 if(launchedBy > 0) {
			 try {
				 showFragment(launchedBy, false);
			 } catch (final NullPointerException npe) {
				return result;
			 }catch (final Exception e) {
				 return result;
			 }
		 }
			result = true;
			return result;
			
	}
	
	    
	@Override
	public final void notifyScanFinished() {
		if (this.paused) {
			final Notification notification = new Notification(
				R.drawable.ic_launcher,
				CommonUtils.getString(getApplicationContext(), R.string.notification_ticker_text, ""),
				System.currentTimeMillis());
			final Intent intent = new Intent(this, DiscoveryActvity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The launch extras go along, for a new instance when this one is gone or not on top.
			intent.putExtras(getIntent());
			final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this, getString(R.string.notification_title), getString(R.string.notification_message), pendingIntent);
			notification.number = ++notificationCount;
			notification.vibrate = new long[] { 500, 200, 200, 500 };
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notificationManager.notify(1, notification);
		}
	}
	
	@Override
	public final WifiDetails getDevice() {
		if (wifiDetails == null) {
			wifiDetails = super.getDevice();
		}
		return wifiDetails; 
	}
	
	@Override
	public final NetworkStore getNetworkTools() {
		return networkStore;
	}
	
	@Override
	public final NetworkValue getNetwork() {
		return this.networkValue;
	}
	
	@Override
	public final boolean isEnabled() {
		return true;
	}
	
	@Override
    protected void onCreate(final Bundle state) {
		super.onCreate(state);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.preference_result);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Log.d("com.dornera.eznetscan.ui.DiscoveryActvity", "onActivityCreated : State " + (state != null));
		launchedBy = getIntent().getExtras().getInt("lauchedBy");
        savedState = state;
        if (savedState != null) {
        	final FragmentManager fm = getSupportFragmentManager();
        	fragment = (NetworkDiscoveryFragment) fm.findFragmentByTag("forNow");
        	Log.d("com.dornera.eznetscan.ui.DiscoveryActvity", "onActivityCreated : m_baseDiscoveryLauncher " + (fragment != null) + " laucher code " + launchedBy);
        	
        }
   		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
   		super.setNetworkListener(this);
   		
        if (launchedBy > 0) {
   		 try {
   			 showFragment(launchedBy, savedState == null ? false : true);
        	
			} catch (final NullPointerException npe) {
				if (savedState != null) {
					final String ssid = savedState.getString("Ssid");
					final String bssid = savedState.getString("Bssid");
					
					if (ssid != null && bssid != null) {
						networkStore = openNetworkStore(ssid, bssid);
						final FragmentManager fm = getSupportFragmentManager();
						fragment = (NetworkDiscoveryFragment) fm.findFragmentByTag("forNow");
					}
				}
			} catch (final Exception e) {
				Log.e("com.dornera.eznetscan.ui.DiscoveryActvity", e.toString());
			}
        }
    }

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		com.actionbarsherlock.view.MenuItem itemconfig = menu.add(Menu.NONE, 207,Menu.NONE,this.getString(R.string.menu_pie_chart));
		itemconfig.setIcon(R.drawable.pie_chart);
		itemconfig.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		com.actionbarsherlock.view.SubMenu submenu = menu.addSubMenu(this.getString(R.string.menu_overflow));
		
		submenu.add(this.getString(R.string.title_settings)).setIcon(R.drawable.action_settings);
		submenu.add(CommonUtils.getString(getApplicationContext(), R.string.menu_sortmode, new Object[] {})).setIcon(R.drawable.action_sortmode);
		submenu.add(getString(R.string.menu_share_network)).setIcon(R.drawable.ic_menu_sharelist);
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
	
        	if (item.getTitle().equals(this.getString(R.string.title_settings))) {
        		// Start the Settings Activity
        	    final Intent settingsActivity = new Intent(this,ApplicationSettingsPreferenceActivity.class);
        	    if (UiUtils.startActivitySafely(this, settingsActivity)) {
        	    	this.launchingActivity = true;
        	    	return result;
        	    }
        	} else if (item.getTitle().equals(CommonUtils.getString(getApplicationContext(), R.string.menu_sortmode, new Object[] {}))) {
        		sortOptions = new String[] {
        				getString(R.string.dialog_sortorder_entry_byIP),
        				getString(R.string.dialog_sortorder_entry_byName),
        				getString(R.string.dialog_sortorder_entry_byStatus)  
        		};
        		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        		alertDialogBuilder.setTitle(getString(R.string.dialog_title_sortorder));
        		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        		final int sortModeId = sharedPreferences.getInt("sortMode", 3) - 1;
        		alertDialogBuilder.setSingleChoiceItems(sortOptions, sortModeId, new SortModeDialogListener(this));
        		final AlertDialog alertDialog = alertDialogBuilder.create();
        		alertDialog.show();
        		return result;
        	} else if (item.getTitle().equals(getString(R.string.menu_share_network))) {
        	    if (super.startEmailShare(this)) {
        	    	this.launchingActivity = true;
        	    	return result;
        	    }
        	    Toast.makeText(this, "No network selected...!", Toast.LENGTH_SHORT).show();
        	    
        	}else if (item.getTitle().equals(getString(R.string.menu_pie_chart))) {
				return startActionIntent(this, item.getItemId(),"action_plus_report");
			}
        	result = startTellAFriend(this, item.getItemId());
       }

	   return result;
	}

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("com.dornera.eznetscan.ui.DiscoveryActvity", "onPause");
        if (!this.launchingActivity && this.leavingApp) {
        	this.leavingApp = false;
        	if (this.backgroundNotification) {
        		if (fragment != null && fragment.isScanning()) { 
        			fragment.setNotifyWhenFinished(true);
        		}
            }
        }
        this.paused = true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("com.dornera.eznetscan.ui.DiscoveryActvity", "onResume");
    	final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	this.backgroundNotification = sharedPreferences.getBoolean("backgroud_notification", false);
    	this.notificationManager.cancel(1);
        if (!this.launchingActivity && this.paused) {
        	this.paused = false;
    		if(this.backgroundNotification) {
    			if (fragment != null && fragment.isScanning()) { 
    				fragment.setNotifyWhenFinished(false);
    			}
    		}
        }
        if (this.launchingActivity) {
        	this.launchingActivity = false;
        }
    }
    
	@Override
	protected void onUserLeaveHint() {
		Log.d("com.dornera.eznetscan.ui.DiscoveryActvity", "onUserLeaveHint");
		this.leavingApp = true;
	}
    
    @Override
	protected void onSaveInstanceState(final Bundle savedState) {
		if (networkStore != null) {
			savedState.putString("Ssid", networkStore.getSsid());
			savedState.putString("Bssid", networkStore.getBssid());
		}
		super.onSaveInstanceState(savedState);
	}


}
