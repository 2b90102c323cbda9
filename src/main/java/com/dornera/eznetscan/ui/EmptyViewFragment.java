/*
 * Shows a placeholder layout that has nothing to share: the view is inflated only when a parent
 * container is given, and createShareable returns null, so this page adds no report section.
 */
package com.dornera.eznetscan.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornera.eznetscan.report.ReportSection;
import com.dornera.eznetscan.R;

public final class EmptyViewFragment extends NetworkFragment {

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container there is nowhere to place the view, so none is built.
		if (container == null) {
			return null;
		}
		rootView = inflater.inflate(R.layout.empty_view, null);
		return rootView;
	}

	@Override
	protected final ReportSection createShareable() {
		return null;
	}

}
