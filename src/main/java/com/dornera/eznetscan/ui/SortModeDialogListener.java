/*
 * Saves the chosen sort option, passes it to the activity's fragment, then dismisses the dialog.
 */
package com.dornera.eznetscan.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SortModeDialogListener
	implements android.content.DialogInterface.OnClickListener{

	SortModeDialogListener(DiscoveryActvity activity){
		discoveryActivity = activity;
	}

	@Override
	final public void onClick(DialogInterface dialog, int index)
    {
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(discoveryActivity);
    	android.content.SharedPreferences.Editor editor = preferences.edit();
    	// Stored one-based: the first option, index 0, is saved as sortMode 1, and the same value
    	// goes to onSortModeChanged. commit writes synchronously.
    	editor.putInt("sortMode", index + 1);
    	editor.commit();
    	
    	// With no fragment, only the preference is saved.
    	if(discoveryActivity.fragment != null)
    	    discoveryActivity.fragment.onSortModeChanged(index + 1);
        dialog.dismiss();
    }
    
	final DiscoveryActvity discoveryActivity;
}
