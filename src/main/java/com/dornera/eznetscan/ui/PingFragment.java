/*
 * Drives a ping screen whose state is shared with helper classes in this package.
 * RefreshClickListener starts a new run, CancelClickListener stops one, and the two adapters
 * render the reply and statistics lists they create. A run starts on first creation, switches the
 * shared refresh button to Cancel and shows a spinner; the done and cancelled callbacks switch it
 * back and stamp the finish time. When recreated from saved state, the fragment removes itself
 * instead of rebuilding.
 */
package com.dornera.eznetscan.ui;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.tools.ping.PingListener;
import com.dornera.eznetscan.network.tools.ping.PingReply;
import com.dornera.eznetscan.network.tools.ping.PingResult;
import com.dornera.eznetscan.network.tools.ping.PingTask;
import com.dornera.eznetscan.util.UiUtils;
import com.dornera.eznetscan.report.ReportSection;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Pings deviceIp with a PingTask and shows the replies and summary statistics. Each run gets a
 * new pingId, and callbacks carrying another id come from an older run and are ignored.
 */
public final class PingFragment extends NetworkFragment implements PingListener {
	
	/**
	 * The task of the current run; replies and summaries are dropped once it is cancelled.
	 */
	PingTask pingTask;
	int pingId;

	PingReplyAdapter replyAdapter;
	PingStatisticAdapter statisticAdapter;

	/**
	 * Both lists are created by the adapters' constructors; onSummary replaces statistics with the
	 * summary list it receives.
	 */
	ArrayList replies;
	ArrayList statistics;

	TextView timeView;
	private TextView hostnameView;

	ImageView progressView;
	ImageView refreshButton;
	AnimationDrawable progressAnimation;

	/**
	 * These two listeners are swapped on refreshButton: Cancel while a run is in progress, Refresh
	 * otherwise.
	 */
	View.OnClickListener refreshClick;
	View.OnClickListener cancelClick;

	private ListView replyList;
	GridView statisticGrid;


	public PingFragment() {
		super();
		refreshClick = new RefreshClickListener(this);
		cancelClick = new CancelClickListener(this);
	}

	@Override
	public final void onPingDone(final int pingId) 
	{
		if (this.pingId == pingId) 
		{
			 progressAnimation.stop();
			 progressView.setVisibility(View.INVISIBLE);
			 refreshButton.setImageResource(R.drawable.content_refresh);
             refreshButton.setOnClickListener(refreshClick);

             scanState = ScanState.FINISHED;
			 timeView.setText(DateFormat.getTimeInstance(
                 DateFormat.MEDIUM).format(System.currentTimeMillis()));
		}
	}

	@Override
	public final void onReply(final PingReply reply, final int pingId) {
		// Checking isCancelled drops replies that arrive after Cancel was pressed for this same
		// run.
		if ((this.pingId == pingId) && !pingTask.isCancelled()) {
			replies.add(reply);
			replyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onSummary(final ArrayList summary, final int pingId) {
		if ((this.pingId == pingId) && !pingTask.isCancelled()) {
			statisticGrid.setVisibility(View.VISIBLE);
			// pad to an even count so the two-column grid stays aligned
			if (summary.size() % 2 != 0) {
				// For example, a summary of 5 entries gains a blank sixth; the caller's list
				// itself is modified and then kept.
				final PingResult result = new PingResult();
				result.resId = R.string.default_blank_string;
				result.value = " ";
				summary.add(result);
			}
			statistics = summary;
			statisticAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final ReportSection createShareable() {
		return new ShareTextProvider(this);
	}

	@Override
	public final void onPingCancelled(final int pingId) {
		if (this.pingId == pingId) {
			progressAnimation.stop();
			progressView.setVisibility(View.INVISIBLE);

			refreshButton.setImageResource(R.drawable.content_refresh);
			refreshButton.setOnClickListener(refreshClick);

			scanState = ScanState.CANCELLED;
			timeView.setText(DateFormat.getTimeInstance(
					DateFormat.MEDIUM).format(System.currentTimeMillis()));
		}
	}

	@Override
	public final void onActivityCreated(final Bundle bundle) {
		super.onActivityCreated(bundle);

		// Recreated from saved state, the fragment removes itself rather than restoring its views
		// and a ping run.
		if (bundle != null) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.remove(this).commit();
		} else {
			pingId = 0;
			replyAdapter = new PingReplyAdapter(this, getActivity());
			statisticAdapter = new PingStatisticAdapter(this, getActivity());

			// The first run gets id 1 because pingId was just reset to 0.
			pingTask = new PingTask(deviceIp, this, ++pingId);
			pingTask.execute(new Void[0]);

			scanState = ScanState.INPROGRESS;
			Typeface mediumViewFont = UiUtils.loadTypeface(getActivity(), 
	                                                       "AvantGarde-Medium.ttf");
                
            hostnameView = (TextView) rootView.findViewById(R.id.hostname_ping);
	        hostnameView.setTypeface(mediumViewFont);
			hostnameView.setText("Pinging " + title);
			
			timeView = (TextView) rootView.findViewById(R.id.time_ping);
			timeView.setTypeface(mediumViewFont);

			progressView = ((ImageView) rootView.findViewById(R.id.img_progress));
			progressView.setBackgroundResource(R.drawable.loadinganim);
			progressAnimation = (AnimationDrawable) progressView.getBackground();

			refreshButton = (ImageView) rootView.findViewById(R.id.refresh);
			refreshButton.setImageResource(R.drawable.content_refresh);
			refreshButton.setOnClickListener(refreshClick);

			replyList = (ListView) rootView.findViewById(R.id.pingResult_list);
			replyList.setAdapter(replyAdapter);

			statisticGrid = (GridView) rootView.findViewById(R.id.pingStatistic_grid);
			statisticGrid.setAdapter(statisticAdapter);

			// Puts the button into Cancel mode and shows the spinner for the run just started. The
			// animation start is posted to the view's queue so it runs after this setup returns.
			if (scanState == ScanState.INPROGRESS) {
				refreshButton.setImageResource(R.drawable.content_cancel);
				refreshButton.setOnClickListener(cancelClick);
				progressView.setVisibility(View.VISIBLE);
				progressView.post(new StartProgressRunnable(this));
			}
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// A run still going ends with the screen rather than pinging on for it.
		if (pingTask != null)
			pingTask.cancel(true);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup viewGroup, final Bundle bundle) {
		View layout = null;
		// Without a container no view is made and rootView stays unset.
		if (viewGroup != null) {
			rootView = inflater.inflate(R.layout.ping_view, null);
			layout = rootView;
		}

		return layout;

	}
}
