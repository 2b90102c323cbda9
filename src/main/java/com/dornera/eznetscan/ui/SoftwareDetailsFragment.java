/*
 * Shows the programs an SNMP agent reports for the fragment's device. On creation it builds the
 * views and opens the SNMP input dialog. The dialog's OK starts a background walk through
 * queryTask, and the result runnables are posted back through handler to update results, the
 * adapter and the progress views. refreshListener reopens the dialog for another query.
 */
package com.dornera.eznetscan.ui;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornera.eznetscan.report.ReportSection;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.UiUtils;
import com.dornera.eznetscan.widget.dialog.SnmpInputDialog;
import com.dornera.eznetscan.widget.dialog.SnmpInputListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment class to represent the SNMP Software Details detail view
 */
public final class SoftwareDetailsFragment extends NetworkFragment {
    private TextView hostnameView, statusView, emptyView;
    /**
     * Replaced wholesale on the UI thread with the walk's list; read by the adapter and the share
     * helper.
     */
    List results;
    /**
     * version and community are set from the dialog by SoftwareDialogListener before the query
     * thread starts, and that thread reads them to build its client and run the walk.
     */
    int version;
    String community;
    /**
     * Created in onActivityCreated, which runs on the UI thread, so runnables that the query
     * thread posts here also run on the UI thread.
     */
    Handler handler;
    private ListView listView;
    SoftwareDetailsAdapter adapter;
    ImageView refreshButton;
    ImageView progressImage;
    private View view;

    AnimationDrawable progressAnimation;
    SnmpInputListener dialogListener = new SoftwareDialogListener(this);
    View.OnClickListener refreshListener = new RefreshSoftwareClickListener(this);
    /**
     * A single runnable instance serves every query, and its walked field is overwritten on each
     * run.
     */
    Runnable queryTask = new SnmpSoftwareQueryRunnable(this);

    @Override
    protected ReportSection createShareable() {
        return new SoftwareDetailsShareHelper(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A restored fragment removes itself instead of rebuilding its views from saved state.
        if (savedInstanceState != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        handler = new Handler();

        Typeface typeface = UiUtils.loadTypeface(getActivity(), "AvantGarde-Medium.ttf");

        hostnameView = (TextView) view.findViewById(R.id.hostname_snmpSWdetails);
        hostnameView.setTypeface(typeface);
        hostnameView.setText(deviceIp);

        statusView = (TextView) view.findViewById(R.id.status_snmpSWdetails);
        statusView.setTypeface(typeface);

        progressImage = (ImageView) view.findViewById(R.id.img_progress);
        progressImage.setBackgroundResource(R.drawable.loadinganim);
        progressAnimation = (AnimationDrawable) progressImage.getBackground();
        progressImage.setVisibility(View.INVISIBLE);

        refreshButton = (ImageView) view.findViewById(R.id.refresh);
        refreshButton.setImageResource(R.drawable.content_refresh);
        refreshButton.setOnClickListener(refreshListener);

        // results must exist before the adapter is attached, because the adapter reads its size as
        // soon as the list asks for rows.
        results = new ArrayList();

        listView = (ListView) view.findViewById(R.id.snmpSWDetails_list);
        emptyView = (TextView) view.findViewById(R.id.snmpSW_emptyView);
        emptyView.setTypeface(typeface);
        listView.setEmptyView(emptyView);
        adapter = new SoftwareDetailsAdapter(this, getActivity());
        listView.setAdapter(adapter);

        // The dialog opens right away, and no query runs until the user confirms it.
        SnmpInputDialog snmpDialog = new SnmpInputDialog(getActivity(), dialogListener);
        snmpDialog.setTitle(R.string.title_snmp_software_details);
        snmpDialog.setDeviceType(true);
        snmpDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null)
            return null;

        view = inflater.inflate(R.layout.snmp_software_details, null);
        return view;
    }
}
