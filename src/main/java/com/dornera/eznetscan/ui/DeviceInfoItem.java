/*
 * One row of the profile list: a string resource id for the label and the text shown beside it.
 */
package com.dornera.eznetscan.ui;

final class DeviceInfoItem {

	public DeviceInfoItem(DeviceProfileFragment deviceProfileFragment, int labelResource, String value){
		fragment = deviceProfileFragment;
		labelResId = labelResource;
		this.value = value;
	}

	final DeviceProfileFragment fragment;
	int labelResId;
	String value;
}
