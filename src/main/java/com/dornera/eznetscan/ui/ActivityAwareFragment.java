package com.dornera.eznetscan.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.network.WifiDetails;

import java.lang.ref.WeakReference;

/**
 * Base class for fragments whose host activity may implement
 * NetworkComponentTarget.
 */
public abstract class ActivityAwareFragment extends Fragment  {

	//Reference to the Activity that implements the NetworkComponentTarget interface
	private WeakReference hostRef;

	/**
	 * Get the Most probable device that is being accessed.
	 * 
	 * @return Device information
	 */
	protected final WifiDetails getDevice() {
		return (this.hostRef != null) ?((NetworkComponentTarget) this.hostRef.get()).getDevice() : null;
	}

	/**
	 * Get the Appropriate Network Tools object associated with the device. 
	 * @return NetworkStore
	 */
	protected final NetworkStore getNetworkTools() {
		return (this.hostRef != null) ? ((NetworkComponentTarget) this.hostRef.get()).getNetworkTools() : null;
	}

	/**
	 * Get the NetworkRepository of the host activity
	 * @return NetworkRepository
	 */
	protected final NetworkRepository getSingleton() {
		return (this.hostRef != null) ? ((NetworkComponentTarget) this.hostRef.get()).getSingleton() : null;
	}


	/**
	 * The host is held weakly, and only if it implements NetworkComponentTarget. Other hosts leave
	 * hostRef null, so the getters return null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof NetworkComponentTarget) {
			NetworkComponentTarget host = (NetworkComponentTarget) activity;
			this.hostRef = new WeakReference(host);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so the getters return null after destroy.
		this.hostRef = null;
	}


	/**
	 * Returns the BaseActivity corresponding to the Fragment.
	 * The BaseActivity is the Host of the fragment. 
	 */
	public final BaseActivity getBaseActivity() {
		// Null when detached or when the host is not a BaseActivity.
		FragmentActivity hostActivity = this.getActivity();
		BaseActivity result=null;
		if(hostActivity != null) {
			if(hostActivity instanceof BaseActivity) {
				result = (BaseActivity) hostActivity;
			}
		}
		return(result);
	}
}
