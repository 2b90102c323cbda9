/*
 * Shows an info page with a heading and a tappable link, both in a custom typeface. onCreateView
 * must run first because onActivityCreated looks up the text views in the saved contentView. On a
 * fresh start the views are filled in. When the fragment is restored from saved state, it removes
 * itself instead.
 */
package com.dornera.eznetscan.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornera.eznetscan.report.ReportSection;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.UiUtils;

public final class MoreToComeFragment extends NetworkFragment {

	private View contentView;

	private TextView headingText;
	private TextView feedbackText;

	private Typeface customTypeface;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setup runs only on a first creation; a restored instance goes to the else branch.
		if (savedInstanceState == null) {

			customTypeface = UiUtils.loadTypeface(getActivity(), "AvantGarde-Medium.ttf");

			headingText = (TextView) contentView.findViewById(R.id.txt_one);
			feedbackText = (TextView) contentView.findViewById(R.id.txt_sendFeedback);
			// LinkMovementMethod makes the anchor in the HTML text respond to taps; without it the
			// link would show but do nothing.
			feedbackText.setMovementMethod(LinkMovementMethod.getInstance());
			feedbackText.setLinkTextColor(getResources().getColor(R.color.orange));
			feedbackText.setText(Html.fromHtml("<a href=\"https://play.google.com/store/apps/details?id=com.example.scanner.plus\"> "
					+ "<b>" + getString(R.string.viewPager_heading_link_about_plus) + "</b>"
					+ " </a> "));

			headingText.setTypeface(customTypeface);
			
			feedbackText.setTypeface(customTypeface);

		} else {
			// The restored copy, whose views are not set up on this path, is taken out of the
			// fragment manager instead of being shown.
			FragmentTransaction fTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			fTransaction.remove(this).commit();
		}

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		if (container == null) {
			return null;
		}
		
		// Kept in a field because onActivityCreated finds the text views through it.
		this.contentView = inflater.inflate(R.layout.moretocome_view, null);
		return this.contentView;
	}

	@Override
	protected final ReportSection createShareable() {
		return null;
	}

}
