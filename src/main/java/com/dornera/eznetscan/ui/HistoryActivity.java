/*
 * Serves as the abstract base for history screens. onCreate enables the up button and registers
 * the activity as its own network listener. The action bar gets a share submenu (share network,
 * tell a friend) and an overflow submenu (sort mode, about). onOptionsItemSelected matches the
 * home item by id and the others by title text, so titles must stay equal to the strings used when
 * the menu is built. The sort dialog hands off to SortOrderClickListener, which saves the choice
 * and tells listFragment.
 */
package com.dornera.eznetscan.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.UiUtils;

public abstract class HistoryActivity extends BaseActivity implements HistoryListener {

	/**
	 * SortOrderClickListener reaches this field directly and skips the sort callback while it is
	 * still null.
	 */
	protected NetworkDiscoveryFragment listFragment;

	/**
	 * Rebuilt each time the sort dialog opens; positions 0, 1 and 2 (IP, name, status) map to
	 * stored sort modes 1, 2 and 3.
	 */
	private String[] sortOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		super.setNetworkListener(this);
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Group 200 holds the share items; item id 206 is the tell-a-friend entry, which reaches
		// startTellAFriend through the final branch.
		SubMenu shareSubMenu = menu.addSubMenu(200, Menu.NONE, Menu.NONE, getString(R.string.menu_share));
		shareSubMenu.add(getString(R.string.menu_share_network)).setIcon(R.drawable.ic_menu_sharelist);
		shareSubMenu.add(200, 206, Menu.NONE, R.string.TellAFriend)
			.setIcon(R.drawable.ic_tellafriend);
		// getItem returns the submenu's own action bar entry, so the icon and always-show flag
		// apply to the share button itself.
		MenuItem shareMenuItem = shareSubMenu.getItem();
		shareMenuItem.setIcon(R.drawable.share);
		shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		SubMenu overflowMenu = menu
			.addSubMenu(getString(R.string.menu_overflow));

		MenuItem sortModeItem = overflowMenu.add(CommonUtils.getString(
				getApplicationContext(), R.string.menu_sortmode));
		sortModeItem.setIcon(R.drawable.action_sortmode);

		MenuItem aboutMenuItem = overflowMenu.add(CommonUtils.getString(
				getApplicationContext(), R.string.menu_aboutus));
		aboutMenuItem.setIcon(R.drawable.action_about);

		MenuItem overFlowItem = overflowMenu.getItem();
		overFlowItem.setIcon(R.drawable.ic_action_more);
		overFlowItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean consumed;

		if (menuItem.getItemId() == android.R.id.home) {
			consumed = true;
			onBackPressed();
		} else if (menuItem.getTitle().equals(getString(R.string.menu_aboutus))) {
			consumed = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(CommonUtils.getString(this, R.string.about_us));
			builder.setIcon(R.drawable.ic_launcher);
			String appName = CommonUtils.getString(this, R.string.app_name);
			builder.setMessage(new StringBuilder(Html.fromHtml("<b><h1>" + appName
					+ "</h1></b>")).append(Html.fromHtml(getString(R.string.app_version)
					+ " " + UiUtils.getAppVersionName(this) + "<br/>")).append(
					Html.fromHtml("<b>" + appName + "</b> powered by <b>Northwind Labs</b><br/>")).append(
					Html.fromHtml("<b>Web:</b>" + CommonUtils.getString(this, R.string.web_url))));
			builder.setPositiveButton(CommonUtils.getString(this, R.string.button_ok), null);
			builder.show();
		} else if (menuItem.getTitle().equals(CommonUtils.getString(getApplicationContext(), R.string.menu_sortmode))) {
			consumed = true;
			sortOptions = new String[] {
				getString(R.string.dialog_sortorder_entry_byIP),
				getString(R.string.dialog_sortorder_entry_byName),
				getString(R.string.dialog_sortorder_entry_byStatus)
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.dialog_title_sortorder));
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// stored sort modes are 1-based, dialog positions are 0-based
			int selectedSortOrder = preferences.getInt("sortMode", 3) - 1;
			builder.setSingleChoiceItems(sortOptions, selectedSortOrder, new SortOrderClickListener(this));
			builder.create().show();

		} else {
			// If startEmailShare succeeds the item is consumed at once. Otherwise a toast asks for
			// a network and control still falls through to startTellAFriend, whose result is
			// returned.
			if (menuItem.getTitle().equals(getString(R.string.menu_share_network))) {
				final boolean shared = super.startEmailShare(this);
				if (shared) {
					return true;
				}
				Toast.makeText(this, "Select a network from list.", Toast.LENGTH_SHORT).show();
			}
			// Also reached for every other unmatched item, including tell-a-friend (id 206), so
			// startTellAFriend decides whether the item counts as consumed.
			consumed = startTellAFriend(this, menuItem.getItemId());
		}

		return consumed;

	}
}
