/*
 * Runs when the user confirms deleting a history entry. It removes the network first through
 * NetworkStore and then from the repository, and reports the outcome in a toast. It then adjusts
 * the fragment's selection and reloads its list.
 */
package com.dornera.eznetscan.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;

import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.eznetscan.network.NetworkStore;
import com.dornera.eznetscan.util.UiUtils;
import com.dornera.store.records.NetworkDataRecord;

final class DeleteClickListener implements DialogInterface.OnClickListener {
	private final boolean wasSelected;
	private final NetworkDataRecord network;
	final HistoryFragment fragment;
	private final int position;

	DeleteClickListener(final HistoryFragment fragment,
			final NetworkDataRecord network, final boolean wasSelected,
			final int position) {
		this.fragment = fragment;
		this.network = network;
		this.wasSelected = wasSelected;
		this.position = position;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			if (NetworkStore.delete(fragment.getActivity(),
					network.getNetworkName(), network.getBssid())) {

				final NetworkRepository store = fragment.getSingleton();
				// The selection is adjusted and the list reloaded only when the repository
				// deletion also succeeds.
				if (store.deleteNetwork(network)) {
					UiUtils.showToast(fragment.getActivity(), new StringBuilder().append(network.getNetworkName()).append(" deleted").toString());
					if ((fragment.listener != null) && wasSelected) 
					{
						fragment.listener.onSelectionCleared();
					}

					// keep the selection pointing at the same item after removal
					if ((position != fragment.selectedIndex) && !wasSelected) 
					{
					    // For example, with row 3 selected, deleting row 1 moves selectedIndex to
					    // 2, while deleting row 5 leaves it at 3.
					    if (position < fragment.selectedIndex) 
					    {
					        fragment.selectedIndex--;
					    }
					}
					else 
					{
					    // Reached when the deleted row is the selected one, so no selection
					    // remains.
					    fragment.selectedIndex = -1;
					}
					fragment.refreshList();
				}
			} else {
				UiUtils.showToast(fragment.getActivity(), new StringBuilder().append(network.getNetworkName()).append(" could not be deleted").toString());
			}
		} catch (IllegalArgumentException e) 
		{
			;
		} catch (SQLiteException e) 
		{
		    ;
		}
	}
}
