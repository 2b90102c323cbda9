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
	public final void onMenuOptionSelected(int position) {
		NetworkFragment myFragment;
		FragmentManager fm = getSupportFragmentManager();
		// An existing section is found by its tag and shown again rather than rebuilt.
		myFragment = (NetworkFragment) fm.findFragmentByTag(FRAGMENT_NAMES[position]);
		
		if(myFragment==null)
		{
			if(fragment!=null)
				fm.beginTransaction().hide(fragment).commit();//Hiding and adding a new Fragment 
			
			try {
				fragment = BaseDeviceProfileActivity.createFragment(position);
			}
			catch (RuntimeException exp)
			{
				// No fragment for this position; the fragment hidden above is not shown again
				// here.
				return;
			}
			
			//adding a new Fragment
			fm.beginTransaction().add(R.id.content,fragment,FRAGMENT_NAMES[position]).commit();
			
		}//if 
		else if(fragment!=null&& !myFragment.equals(fragment))
		{
			//hiding the current Fragment and showing the existing Fragment
			fm.beginTransaction().hide(fragment).show(myFragment).commit();
			fragment = myFragment;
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
			  .replace(R.id.device_info, fragment=new DeviceProfileFragment(),"DeviceInfoFragment")
			  .commit();
			  fm.beginTransaction()
			    .replace(R.id.menu, new ProfileMenuFragment(),"DeviceMenuFragment")
			    .commit();
			  // The empty view holds the content pane until a section is picked, and it replaces
			  // the device info fragment as fragment.
			  fm.beginTransaction()
			    .replace(R.id.content, fragment = new EmptyViewFragment(), "EmptyFragment")
			    .commit();
		}
		else
		{
			//Other configuration change
			fragment = (NetworkFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_NAMES[9]);
		}
	}// method
	
}//class
