package com.dornera.eznetscan.ui.tablet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.ui.BaseDeviceProfileActivity;
import com.dornera.eznetscan.ui.DeviceProfileFragment;
import com.dornera.eznetscan.ui.EmptyViewFragment;
import com.dornera.eznetscan.ui.NetworkFragment;
import com.dornera.eznetscan.ui.ProfileMenuFragment;

/**
 * Tablet layout: device info, menu and the selected section each have their own container, so the
 * menu stays visible.
 */
public class DeviceProfileMultiPane extends BaseDeviceProfileActivity {

	
	private Bundle savedState=null;
	
	@Override
	public final void onSortModeChanged(int position) {
		NetworkFragment myFragment;
		FragmentManager fm = getSupportFragmentManager();
		// An existing section is found by its tag and shown again rather than rebuilt.
		myFragment = (NetworkFragment) fm.findFragmentByTag(fragmentTags[position]);
		
		if(myFragment==null)
		{
			if(currentFragment!=null)
				fm.beginTransaction().hide(currentFragment).commit();//Hiding and adding a new Fragment 
			
			try {
				currentFragment = BaseDeviceProfileActivity.createFragment(position);
			}
			catch (RuntimeException exp)
			{
				// No fragment for this position; the fragment hidden above is not shown again
				// here.
				return;
			}
			
			//adding a new Fragment
			fm.beginTransaction().add(R.id.content,currentFragment,fragmentTags[position]).commit();
			
		}//if 
		else if(currentFragment!=null&& !myFragment.equals(currentFragment))
		{
			//hiding the current Fragment and showing the existing Fragment
			fm.beginTransaction().hide(currentFragment).show(myFragment).commit();
			currentFragment = myFragment;
		}
	}// method
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multipane_content_view);
		
		
		savedState = savedInstanceState;
		
		if(savedState==null)
		{
			//Initially occurs
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction()
			  .replace(R.id.device_info, currentFragment=new DeviceProfileFragment(),"DeviceInfoFragment")
			  .commit();
			  fm.beginTransaction()
			    .replace(R.id.menu, new ProfileMenuFragment(),"DeviceMenuFragment")
			    .commit();
			  // The empty view holds the content pane until a section is picked, and it replaces
			  // the device info fragment as currentFragment.
			  fm.beginTransaction()
			    .replace(R.id.content, currentFragment = new EmptyViewFragment(), "EmptyFragment")
			    .commit();
		}
		else
		{
			//Other configuration change
			currentFragment = (NetworkFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[9]);
		}
	}// method
	
}//class
