/*
 * Toggles the profile's details panel when the header is tapped. A hidden panel is made visible
 * and runs the expand animation, a visible one runs the collapse animation, and the arrow image
 * flips to match. Clicks from any view other than the header are ignored.
 */
package com.dornera.eznetscan.ui;

import android.view.View;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.animation.CollapseAnimation;
import com.dornera.eznetscan.animation.ExpandAnimation;

final class HeaderClickListener implements View.OnClickListener {

    HeaderClickListener(DeviceProfileFragment profileFragment){
		fragment = profileFragment;
	}

	@Override
	final public void onClick(View view){
        if (view.getId() == R.id.headerll)
            if(fragment.infoPanel.getVisibility() != View.VISIBLE){
                fragment.infoPanel.setVisibility(View.VISIBLE);
                fragment.infoPanel.startAnimation(new ExpandAnimation(fragment.infoPanel));
                fragment.indicatorImage.setImageResource(R.drawable.up_arrow);
            } else{
                fragment.infoPanel.startAnimation(new CollapseAnimation(fragment.infoPanel));
                fragment.indicatorImage.setImageResource(R.drawable.down_arrow);
            }
    }

	final DeviceProfileFragment fragment;
}
