/*
 * Shows saved networks in a list, reports taps to the hosting activity through HistoryListener,
 * and offers a long-press menu to delete an entry after confirmation. onCreateView keeps the root
 * view, onActivityCreated wires the list to a HistoryAdapter and loads data from the repository,
 * and refreshList reloads after deletions. The selected row index is shared with the adapter,
 * which highlights it, and with DeleteClickListener, which shifts it. It is saved one-based across
 * recreation.
 */
package com.dornera.eznetscan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.app.NetworkRepository;
import com.dornera.store.records.NetworkDataRecord;

import java.util.ArrayList;

public final class HistoryFragment extends ActivityAwareFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Shared with HistoryAdapter, which reads rows from it; refreshList replaces it with the
	 * repository's list.
	 */
	ArrayList networks;
	private TypefaceAdapter adapter;
	HistoryListener listener;
	private ListView historyList;
	private NetworkRepository store;
	private View rootView;

	/**
	 * Index of the selected row, or -1 for none.
	 */
	int selectedIndex;

	/**
	 * Clears the rows through the adapter, then installs the repository's list when it returns
	 * one. If the repository is null, the list stays empty.
	 */
	final void refreshList() {
		adapter.refresh();
		if (store != null) {
			ArrayList storedNetworks = store.getNetworks();
			if (storedNetworks != null) {
				networks = storedNetworks;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onActivityCreated(Bundle args) {

		 super.onActivityCreated(args);

		store = getSingleton();

		historyList =
			(ListView) rootView.findViewById(R.id.history_list);
		historyList.setOnItemClickListener(this);
		historyList.setEmptyView(rootView
				.findViewById(R.id.empty_network_list));
		// The adapter resets selectedIndex to -1, so the saved selection is restored only after it
		// is created.
		adapter = new HistoryAdapter(this, getActivity());
		historyList.setAdapter(adapter);

		registerForContextMenu(historyList);

		if (args != null) {
			final int index = args.getInt("selected_index");
			// A saved 1 restores row 0; a missing key reads as 0 and keeps no selection.
			if (index > 0) {
				selectedIndex = index - 1;
			}
		}

		refreshList();
	}

	@Override
	public final void onAttach(final Activity activity) 
	{

		super.onAttach(activity);

		try 
		{

			// The hosting activity must implement HistoryListener; otherwise attachment fails with
			// a ClassCastException.
			listener = (HistoryListener)activity;

		}
		catch(ClassCastException e)
		{

		   throw new ClassCastException(new StringBuilder().append(activity.toString())
						.append(" must implement Target and OnNetworksListItemSelected").toString());

		}
	}

	@Override
	public final boolean onContextItemSelected(final MenuItem item) {
		boolean result = false;

		final AdapterView.AdapterContextMenuInfo context = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.delete: {
			final NetworkDataRecord network = (NetworkDataRecord) networks
					.get(context.position);
			if (network != null) {
				// The position, and whether it was the selected row, are captured now and handed
				// to DeleteClickListener, which uses them once the user confirms.
				int position = context.position;
				boolean selected = selectedIndex == context.position;

				final AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle(R.string.delete_network_alert_dialog_title)
						.setMessage(
								getString(
										R.string.delete_network_alert_dialog_message,
										network.getNetworkName()))
						.setPositiveButton(
								R.string.button_delete,
								new DeleteClickListener(this, network,
										selected, position))
						.setNegativeButton(R.string.button_cancel, null)
						.create().show();

				result = true;
			}
			break;
		}
		default: {
			result = super.onContextItemSelected(item);
			break;
		}
		}

		return result;
	}

	@Override
	public final void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.delete_network_context_menu_title);
		final MenuInflater menuInflater = getActivity().getMenuInflater();
		menuInflater.inflate(R.menu.context_menu, menu);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup containerGroup, final Bundle args) 
	{

		View view = null;

		// Without a container no view is created and rootView stays unset.
		if (containerGroup != null) 
		{
		    view = inflater.inflate(R.layout.history, null);
		    rootView = view;
		}

		return view;

	}

	@Override
	public final void onItemClick(final AdapterView adapterView, final View v,
			final int position, final long id) 
	{

		if (listener != null) 
		{
			final NetworkDataRecord network = (NetworkDataRecord) networks.get(position);
			if (network != null) 
			{
			    listener.onNetworkSelected(network.getNetworkName(),
					network.getBssid(), network.isDns());
			}
		}

		// The selection is recorded even when no listener is attached, and redrawing lets the
		// adapter move the highlight.
		selectedIndex = position;
		adapter.notifyDataSetChanged();

	}

	@Override
	public final void onSaveInstanceState(final Bundle args) {

		 // stored one-based so that a missing value (0) means no selection
		 if (selectedIndex >= 0) {
		 args.putInt("selected_index", selectedIndex + 1);
		 }

		super.onSaveInstanceState(args);

	}
}
