/*
 * Shows a device profile on a phone in one content pane. The device info fragment sits in its own
 * container and a profile menu fills the content area. Picking a menu position slides that section
 * in over the menu, creating it through createFragment on first use and finding it again by tag
 * after that. The inherited fragment field names the fragment treated as current, and onCreate
 * must set it before any selection arrives. currentPosition tells onBackPressed whether a section
 * is showing, so back can return to the menu first.
 */
package com.dornera.eznetscan.ui.phone;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.ui.BaseDeviceProfileActivity;
import com.dornera.eznetscan.ui.DeviceProfileFragment;
import com.dornera.eznetscan.ui.NetworkFragment;
import com.dornera.eznetscan.ui.ProfileMenuFragment;

public class DeviceProfileSinglePane extends BaseDeviceProfileActivity {

	/**
	 * Kept only in memory; 1 means the menu is showing, and values above 1 make back return to the
	 * menu.
	 */
	private int currentPosition;
	/**
	 * Null on first creation, which picks the branch that adds the initial fragments.
	 */
	private Bundle savedState=null;
	
	@Override
	public final void onMenuOptionSelected(int position) {
		NetworkFragment myFragment;
		FragmentTransaction transaction;
		FragmentManager fm = getSupportFragmentManager();
		// Sections are tagged with their FRAGMENT_NAMES entry, so a non-null result means this
		// position was opened before and is shown again rather than rebuilt.
		myFragment = (NetworkFragment) fm.findFragmentByTag(FRAGMENT_NAMES[position]);
		
		ProfileMenuFragment menuFrag = (ProfileMenuFragment) fm.findFragmentByTag("DeviceMenuFragment");
		
		if(myFragment==null)
		{
			transaction = fm.beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
			// Tested before fragment is overwritten below, because it must see the fragment that
			// was current when the option was picked.
			if(fragment instanceof DeviceProfileFragment && menuFrag!=null)
				transaction.hide(menuFrag);
			
			// If createFragment throws, the method returns before committing, so fragment and
			// currentPosition keep their old values.
			try{
				fragment = BaseDeviceProfileActivity.createFragment(position);
			}
			catch(RuntimeException exp){
				
				return;
			}
			transaction.add(R.id.content,fragment,FRAGMENT_NAMES[position]).commit();
		}
		else
		{
			fm.beginTransaction()
			  .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out)
			  .hide(menuFrag)
			  .show(myFragment)
			  .commit();
			// Keeps fragment on the visible section so onBackPressed hides the right one.
			fragment = myFragment;
		}
		
		currentPosition = position;
	}// method
	
	
	@Override
	public void onBackPressed() {
		
		// At 1 or below no section covers the menu, so back leaves the activity as usual.
		if(currentPosition>1)
		{
			FragmentManager fm = getSupportFragmentManager();
			
			ProfileMenuFragment menuFrag = (ProfileMenuFragment) fm.findFragmentByTag("DeviceMenuFragment");
			// Without the menu fragment nothing changes and the back press is consumed.
			if(menuFrag!=null)
			{
				fm.beginTransaction()
				  .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out)
				  .hide(fragment)
				  .show(menuFrag)
				  .commit();
				
				// Back on the menu, the device profile counts as current again, which the hide
				// check in onMenuOptionSelected relies on.
				fragment = (NetworkFragment) fm.findFragmentByTag("DeviceInfoFragment");
				currentPosition = 1;
			}
		}
		else
			super.onBackPressed();
		
	}//method
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singlepan_result);
		
		savedState = savedInstanceState;
		
		// After a configuration change the fragment manager restores both fragments, so only the
		// field is looked up again by tag.
		if(savedState==null)
		{
			//Initially occurs
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction()
			  .add(R.id.device_info, fragment=new DeviceProfileFragment(),"DeviceInfoFragment")
			  .commit();
			  // Separate transactions: device info goes into its own container, the menu into the
			  // content pane where sections later stack.
			  fm.beginTransaction()
			    .add(R.id.content, new ProfileMenuFragment(),"DeviceMenuFragment")
			    .commit();
			
			currentPosition = 1;
		}
		else
		{
			//Other configuration change
			fragment = (NetworkFragment) getSupportFragmentManager().findFragmentByTag("DeviceInfoFragment");
		}
	}//method
	
}//class
