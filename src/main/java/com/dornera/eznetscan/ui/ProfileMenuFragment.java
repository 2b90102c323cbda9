package com.dornera.eznetscan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.UiUtils;

import java.util.ArrayList;

/**
 * Main menu holder for the device profile tools such as Ping, Service scan and Traceroute.
 */
public final class ProfileMenuFragment extends ActivityAwareFragment implements AdapterView.OnItemClickListener {
	private ProfileMenuListener menuListener;
	private NetworkDeviceCheck deviceCheck;
	ArrayList items;
	private ListView menuList;
	private View rootView;
	private ProfileMenuAdapter adapter;
	int selectedIndex;
	private boolean wolEnabled;

	/**
	 * -1 means no row is highlighted.
	 */
	static void clearSelection(ProfileMenuFragment fragment) {
		fragment.selectedIndex = -1;
	}

	@Override
	// Called after the activity has been created.
	public final void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Read once per creation, so the menu only changes when the fragment is rebuilt.
		wolEnabled = deviceCheck.isNetworkDevice();

		menuList  = ((ListView)rootView.findViewById(R.id.menuItem_list));
		menuList.setOnItemClickListener(this);

		// List out menu items.
		items = new ArrayList();
		// The int is the id passed to onMenuOptionSelected, not a list position; 8 sits before 7
		// below.
		items.add(new ProfileMenuItem( this,2, R.string.deviceprofile_menu_title_ping, R.string.deviceprofile_menu_subtitle_ping, R.drawable.ic_generic));
		items.add(new ProfileMenuItem( this,3, R.string.deviceprofile_menu_title_servicescan, R.string.deviceprofile_menu_subtitle_servicescan, R.drawable.ic_switch));
		items.add(new ProfileMenuItem( this,4, R.string.deviceprofile_menu_title_traceroute, R.string.deviceprofile_menu_subtitle_traceroute, R.drawable.ic_gateway));

		// Wake-on-LAN and the SNMP entries appear only when the host reports a network device.
		// Entry 6 always stays last.
		if(this.wolEnabled) {
			items.add(new ProfileMenuItem(this,5,R.string.deviceprofile_menu_title_wakeonlan, R.string.deviceprofile_menu_subtitle_wakeonlan,R.drawable.ic_accesspoint));
			items.add(new ProfileMenuItem(this,8,R.string.deviceprofile_menu_title_snmpHWDetails, R.string.deviceprofile_menu_subtitle_snmpHWDetails,R.drawable.ic_hardware_detail));
			items.add(new ProfileMenuItem(this,7,R.string.deviceprofile_menu_title_snmpSWDetails,R.string.deviceprofile_menu_subtitle_snmpSWDetails,R.drawable.ic_software_details));
		}
		items.add(new ProfileMenuItem( this,6, R.string.deviceprofile_menu_title_moreToCome, R.string.deviceprofile_menu_subtitle_moreToCome, R.drawable.ic_moretocome));

		adapter = new ProfileMenuAdapter(this, this.getActivity());
		menuList.setAdapter(adapter);
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement both ProfileMenuListener and NetworkDeviceCheck, or attach fails.
			menuListener  = (ProfileMenuListener)activity;
			deviceCheck = (NetworkDeviceCheck) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnMenuOptionClicked, and WakeOnLANIndication");
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return(null);
		}
		rootView = inflater.inflate(R.layout.profile_menu, null);
		return(rootView);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		ProfileMenuItem item = (ProfileMenuItem) items.get(position);

		// On Click Check if you have no network and disable all other options except for troubleshooting
		boolean continueProcessing = true;

		// Entry 6 works offline; every other entry needs Wi-Fi or mobile data.
		if(item.menuId != 6 && !this.getBaseActivity().isWifiConnected() && !this.getBaseActivity().isOnline()) { 
			continueProcessing = false;
		}

		if(continueProcessing) {
			if(menuListener != null) {
				// The row is highlighted before the host switches tool.
				this.selectedIndex = position;
				adapter.notifyDataSetChanged();
				menuListener.onMenuOptionSelected(item.menuId);
			}
		}
		else {
			//profile fails network connectivity check- no network connected
			UiUtils.showNoWifiDialog(this.getActivity());
		}
	}
}
