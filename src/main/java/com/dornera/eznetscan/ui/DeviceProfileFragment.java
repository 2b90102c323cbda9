/*
 * Shows and edits one discovered network component: its icon, an editable name and note, and a
 * collapsible list of details such as IP, MAC, vendor and status. The host activity must be a
 * DeviceSource and supplies the component. onActivityCreated fills infoItems, which
 * DeviceInfoAdapter displays, and binds the panel and icon fields that HeaderClickListener and
 * ProfileIconClickListener act on. Tapping a row copies its value to the clipboard. onPause writes
 * the edited name and note back to the component and saves it when a store is available.
 */
package com.dornera.eznetscan.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.UiUtils;
import com.dornera.eznetscan.report.ReportSection;
import com.dornera.network.storage.DiscoveredNetworkComponent;
import com.dornera.network.storage.DiscoveredNetworkDevice;

import java.text.DateFormat;
import java.util.ArrayList;

public final class DeviceProfileFragment extends NetworkFragment
	implements AdapterView.OnItemClickListener {

	/**
	 * Both listeners hold this fragment and read its package-private views, which only exist once
	 * onActivityCreated has bound them.
	 */
	public DeviceProfileFragment(){
		headerClickListener = new HeaderClickListener(this);
		iconClickListener = new ProfileIconClickListener(this);
	}

	@Override
	protected final ReportSection createShareable() {
		return new DeviceInfoShareProvider(this);
	}

	@Override
	public final void onActivityCreated(Bundle bundle){
	    super.onActivityCreated(bundle);
	    
		Typeface typeface = UiUtils.loadTypeface(getActivity(), FONTTF);
		Context context = getActivity().getApplicationContext();
		SharedPreferences sharedpreference = PreferenceManager.getDefaultSharedPreferences(context);
	    // Read each time the activity is created; when true, the MAC shown below is masked.
	    privacyMode = sharedpreference.getBoolean("privacy_mode", false);
		nameEdit = (EditText)rootView.findViewById(R.id.edt_deviceName);
		nameEdit.setTypeface(typeface);
		noteEdit = (EditText)rootView.findViewById(R.id.edt_addNote);
		noteEdit.setTypeface(typeface);
		infoList = (ListView)rootView.findViewById(R.id.deviceInfo_list);
		// Must come before infoItems is filled below, since the adapter's constructor creates that
		// list.
		infoAdapter = new DeviceInfoAdapter(this, getActivity());
		infoList.setAdapter(infoAdapter);
		infoList.setOnItemClickListener(this);
		deviceIcon = (ImageView)rootView.findViewById(R.id.ic_device);
		deviceIcon.setOnClickListener(iconClickListener);
		infoPanel = (LinearLayout)rootView.findViewById(R.id.infoPanel);
		headerLayout = (LinearLayout)rootView.findViewById(R.id.headerll);
		indicatorImage = (ImageView)rootView.findViewById(R.id.imgIndicator);
		// The operators group as (not Honeycomb and not Amazon) or not tablet. The panel therefore
		// starts open only on tablets that are Honeycomb or later or an Amazon device, and a phone
		// always starts collapsed.
		if(!UiUtils.isHoneycombOrLater() && !UiUtils.isAmazonDevice() || !UiUtils.isTablet(getActivity()))
		{
		    infoPanel.setVisibility(View.GONE);
		    indicatorImage.setImageResource(R.drawable.down_arrow);
		} else
		{
		    infoPanel.setVisibility(View.VISIBLE);
		    indicatorImage.setImageResource(R.drawable.up_arrow);
		}
		headerLayout.setOnClickListener(headerClickListener);
	    resultHolder = fragmentTarget.getComponent();
	      
        if(resultHolder != null)
        {
        	DiscoveredNetworkComponent device = resultHolder;
        	int resourceId = -1;
        	String iconName = device.getEditedIcon();
        	// A missing or empty edited icon falls back to the desktop icon. Otherwise the name is
        	// looked up among the app's drawables, and Resources.getIdentifier returns 0 if none
        	// matches.
        	if(iconName == null || iconName.equalsIgnoreCase(""))
        	    resourceId = R.drawable.ic_desktop;
        	else
			    resourceId = getResources().getIdentifier(iconName, "drawable", "com.dornera.eznetscan");
			deviceIcon.setImageResource(resourceId);
			// The view id holds the current icon resource. ProfileIconClickListener reads it to
			// preselect that icon in the picker.
			deviceIcon.setId(resourceId);
			nameEdit.setText(device.getEditedName());
			noteEdit.setText(device.getEditedNote());
			// Cleared first so that a repeat call does not append a second copy of the rows.
			infoItems.clear();
			infoItems.add(new DeviceInfoItem(this, R.string.deviceinfo_label_ipaddress, device.getIp()));
			// A DiscoveredNetworkDevice gets MAC, vendor and NetBIOS name rows, read through
			// getDevice(); any other component gets a single host name row. Both follow the IP
			// row.
			if(device instanceof DiscoveredNetworkDevice)
			{
				DiscoveredNetworkDevice networkDevice = (DiscoveredNetworkDevice)device;
				String mac = networkDevice.getDevice().getMac();
				if(privacyMode)
		            mac = CommonUtils.maskMacAddress(mac);
				infoItems.add(new DeviceInfoItem(this, R.string.deviceinfo_label_macaddress, mac));
				infoItems.add(new DeviceInfoItem(this, R.string.deviceinfo_label_vendor, networkDevice.getDevice().getVendor()));
				infoItems.add(new DeviceInfoItem(this, R.string.deviceinfo_label_netbiosname, device.getComponentName()));
			} else
			{
				infoItems.add(new DeviceInfoItem(this, R.string.deviceinfo_label_hostname, device.getComponentName()));
			}
			long discoveryTime = device.getDiscoveryTime();
			// A negative discovery time leaves out the found-on row. Otherwise the value is
			// formatted as epoch milliseconds with medium date and time in the default locale.
			if(discoveryTime >= 0L)
			{
			    String dateTime = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(Long.valueOf(discoveryTime));
			    infoItems.add(new DeviceInfoItem(this, R.string.deviceinfo_label_foundon, dateTime));
			}
			String status = "Up";
			if(!device.isActive())
			    status = "Down";
			infoItems.add(new DeviceInfoItem(this, R.string.deviceinfo_label_status, status));
		    // The adapter reads infoItems directly, so this refresh is what makes the new rows
		    // appear.
		    infoAdapter.notifyDataSetChanged();
        }
	}

    @Override
    public final void onAttach(Activity activity){
        super.onAttach(activity);
        // The cast fails at attach time when the host is not a DeviceSource, and the rethrown
        // exception names the activity.
        try
        {
        	fragmentTarget = (DeviceSource)activity;
        }
        catch(final ClassCastException ex)
        {
            throw new ClassCastException((new StringBuilder()).append(activity.toString()).append(" must implement NetworkComponentTarget").toString());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle){	  
		View view = null;
		// With no container this returns null and leaves rootView unset. Otherwise the header
		// layout is inflated unattached and kept for onActivityCreated to search.
		if(viewgroup != null){
	        rootView = layoutinflater.inflate(R.layout.profile_header, null);
	        view = rootView;
		}
    	return view;
    }

    @Override
    public final void onItemClick(AdapterView adapter, View view, int pos, long id){
        DeviceInfoItem item = (DeviceInfoItem)infoItems.get(pos);
        // Null or empty values are ignored, so nothing is copied and no toast appears.
        if(item != null && item.value != null && !item.value.equalsIgnoreCase("")){
	        // Before Honeycomb only the older text clipboard service exists. From Honeycomb on,
	        // the value goes in as a ClipData labelled with the copied-text string. Either way the
	        // toast shows the copied-to-clipboard text, a colon and the value.
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
	            ClipboardManager clipboardmanager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	            clipboardmanager.setText(item.value);
	        } else{
	            android.content.ClipboardManager clipboardmanager = (android.content.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	            ClipData clip = ClipData.newPlainText(CommonUtils.getString(getActivity(),R.string.text_copied), item.value);
	            clipboardmanager.setPrimaryClip(clip);
	        }
	        UiUtils.showToast(getActivity(), (new StringBuilder()).append(CommonUtils.getString(getActivity(),R.string.text_copiedToClipboard)).append(": ").append(item.value).toString());
        }
    }

    @Override
    public final void onPause(){
    	// Edits go onto the holder first. If there is no store, they stay on the holder unsaved.
    	// Without a device (the host found none) there is nothing to save.
    	if(resultHolder != null){
    		resultHolder.setEditedName(nameEdit.getText().toString());
    		resultHolder.setEditedNote(noteEdit.getText().toString());
    		NetworkStore store = getNetworkTools();
    		if(store != null)
    			store.save(resultHolder);
    	}
        super.onPause();
    }

	private DeviceSource fragmentTarget;
	private ListView infoList;
	private DeviceInfoAdapter infoAdapter;
	EditText nameEdit;
	EditText noteEdit;
	/**
	 * Raw list of DeviceInfoItem: DeviceInfoAdapter creates it, onActivityCreated fills it, and
	 * the adapter and onItemClick index it by row position.
	 */
	ArrayList infoItems;
	ImageView deviceIcon;
	LinearLayout infoPanel;
	private LinearLayout headerLayout;
	ImageView indicatorImage;
	private View.OnClickListener headerClickListener;
	private View.OnClickListener iconClickListener;
	private boolean privacyMode;

	
	private static final String FONTTF = "AvantGarde-Medium.ttf";
}
