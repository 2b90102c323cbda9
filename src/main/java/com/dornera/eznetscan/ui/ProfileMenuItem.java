/*
 * Value holder for one profile menu row: the id reported on selection, the string and drawable
 * resource ids, and the owning fragment.
 */
package com.dornera.eznetscan.ui;

final class ProfileMenuItem {
	public ProfileMenuItem(ProfileMenuFragment fragment, int menuId, int titleRes, int subtitleRes,	int iconRes) {
		this.profileMenu = fragment;
		this.menuId = menuId;
		this.iconRes = iconRes;
		this.titleRes=titleRes;
		this.subtitleRes=subtitleRes;
	}
	final ProfileMenuFragment profileMenu;
	int menuId;
	int titleRes;
	int subtitleRes;
	int iconRes;
}
