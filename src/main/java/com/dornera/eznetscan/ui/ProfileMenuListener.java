package com.dornera.eznetscan.ui;

/**
 * Receives the pick in the device profile menu.
 */
public interface ProfileMenuListener
{

 /**
  * position is the picked section's index in BaseDeviceProfileActivity.FRAGMENT_NAMES.
  */
 public abstract void onMenuOptionSelected(int position);
}
