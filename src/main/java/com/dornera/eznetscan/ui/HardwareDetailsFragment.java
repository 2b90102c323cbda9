package com.dornera.eznetscan.ui;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornera.eznetscan.report.ReportSection;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.SnmpClient;
import com.dornera.eznetscan.util.UiUtils;
import com.dornera.eznetscan.widget.dialog.SnmpInputDialog;
import com.dornera.eznetscan.widget.dialog.SnmpInputListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Fragment class to represent the SNMP Hardware Details detail view: system information and the
 * host's hrStorageTable.
 */
public final class HardwareDetailsFragment extends NetworkFragment {
    /**
     * hrStorageEntry (HOST-RESOURCES-MIB); a column's OID is this entry, the column and the row
     * index.
     */
    static final OID HR_STORAGE_ENTRY = new OID("1.3.6.1.2.1.25.2.3.1");
    static final int HR_STORAGE_TYPE = 2;
    static final int HR_STORAGE_DESCR = 3;
    static final int HR_STORAGE_ALLOCATION_UNITS = 4;
    static final int HR_STORAGE_SIZE = 5;
    static final int HR_STORAGE_USED = 6;

    /**
     * sysName, sysDescr and sysUpTime, shown in this order above the storage rows.
     */
    static final List SYSTEM_OIDS = Arrays.asList(new OID("1.3.6.1.2.1.1.5.0"),
            new OID("1.3.6.1.2.1.1.1.0"), new OID("1.3.6.1.2.1.1.3.0"));
    static final int[] SYSTEM_LABELS = { R.string.snmp_hw_sysName, R.string.snmp_hw_sysDescr,
            R.string.snmp_hw_sysUpTime };

    private static final String[] SIZE_UNITS = { "B", "KB", "MB", "GB", "TB", "PB" };

    private TextView hostnameView, statusView, emptyView;
    /**
     * StorageItem rows; replaced on the UI thread with the query's list, read by the adapter.
     */
    List items;
    int version;
    String community;
    /**
     * Created on the main thread, so Runnables the query thread posts here run on the UI thread.
     */
    Handler handler;
    private ListView listView;
    StorageListAdapter adapter;
    ImageView refreshButton;
    ImageView progressImage;
    private View view;

    AnimationDrawable progressAnimation;

    SnmpInputListener dialogListener = new SnmpInputListener() {
        @Override
        public void onSnmpOk(SnmpInputDialog dialog) {
            // Stored before the thread starts, because the query reads community and version from
            // the fragment.
            community = dialog.getCommunity();
            version = dialog.getSnmpVersion();
            dialog.dismiss();
            // Empties the shown list while the new query runs.
            items.clear();
            adapter.notifyDataSetChanged();
            new Thread(queryTask).start();
            scanState = ScanState.INPROGRESS;
            refreshButton.setVisibility(View.GONE);
            progressImage.setVisibility(View.VISIBLE);
            // Posted so the animation starts after the image's visibility change is handled.
            progressImage.post(new Runnable() {
                @Override
                public void run() {
                    progressAnimation.start();
                }
            });
        }

        @Override
        public void onSnmpCancel(SnmpInputDialog dialog) {
            dialog.dismiss();
        }
    };

    View.OnClickListener refreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without Wi-Fi the settings screen opens instead of a new query.
            if (!getBaseActivity().isNetworkConnected())
                openSettings();
            else
                showSnmpDialog();
        }
    };

    /**
     * Runs on the background thread started by dialogListener; all UI work is posted through the
     * handler.
     */
    Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            final List rows = query(new SnmpClient(version, deviceIp), community);

            // A cancelled scan posts nothing back to the UI.
            if (scanState == ScanState.CANCELLED)
                return;

            // No rows (no answer, e.g. a wrong community) goes to the error dialog instead of the
            // list.
            if (rows.size() > 0)
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time this runs; then no view is
                        // touched.
                        if (getActivity() == null)
                            return;

                        items = rows;
                        adapter.notifyDataSetChanged();
                        stopProgress();
                    }
                });
            else
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        FragmentActivity activity = getActivity();
                        if (activity == null)
                            return;

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                        dialogBuilder.setTitle("Error");
                        dialogBuilder.setMessage(R.string.snmp_errorDialog_message);
                        // An AlertDialog button press already dismisses the dialog.
                        dialogBuilder.setPositiveButton("Ok", null);
                        dialogBuilder.show();

                        stopProgress();
                    }
                });
        }
    };

    /**
     * Reads the system rows with one GET and the storage rows with a walk of hrStorageEntry; an
     * agent that does not answer gives an empty list.
     */
    static List query(SnmpClient snmpClient, String community) {
        List rows = new ArrayList();

        for (Object result : snmpClient.bulkWalk(SYSTEM_OIDS, community)) {
            VariableBinding binding = (VariableBinding) result;
            rows.add(new StorageItem(SYSTEM_LABELS[SYSTEM_OIDS.indexOf(binding.getOid())],
                    binding.getVariable().toString()));
        }

        // The walk returns the table column by column; rows are gathered by their index.
        Map storages = new TreeMap();
        for (Object result : snmpClient.walk(HR_STORAGE_ENTRY, community)) {
            VariableBinding binding = (VariableBinding) result;
            OID oid = binding.getOid();
            StorageItem item = (StorageItem) storages.get(oid.last());
            if (item == null) {
                item = new StorageItem();
                storages.put(oid.last(), item);
            }

            switch (oid.get(HR_STORAGE_ENTRY.size())) {
            case HR_STORAGE_TYPE:
                // The type is an OID under hrStorageTypes whose last number is the code.
                item.iconResId = getIcon(HrStorageType.fromCode(((OID) binding.getVariable()).last()));
                break;
            case HR_STORAGE_DESCR:
                item.description = binding.getVariable().toString();
                break;
            case HR_STORAGE_ALLOCATION_UNITS:
                item.allocationUnits = binding.getVariable().toLong();
                break;
            case HR_STORAGE_SIZE:
                item.size = binding.getVariable().toLong();
                break;
            case HR_STORAGE_USED:
                item.used = binding.getVariable().toLong();
                break;
            default:
                break;
            }
        }

        for (Object storage : storages.values()) {
            StorageItem item = (StorageItem) storage;
            item.usedPercent = item.size > 0 ? (int) (item.used * 100 / item.size) : 0;
            rows.add(item);
        }
        return rows;
    }

    static int getIcon(HrStorageType type) {
        if (type == null)
            return R.drawable.ic_harddisk;

        switch (type) {
        case hrStorageRam:
        case hrStorageVirtualMemory:
        case hrStorageRamDisk:
            return R.drawable.ic_hardware_detail;
        case hrStorageRemovableDisk:
        case hrStorageFloppyDisk:
        case hrStorageCompactDisc:
        case hrStorageFlashMemory:
            return R.drawable.ic_usb;
        case hrStorageNetworkDisk:
            return R.drawable.ic_nas_storage;
        default:
            return R.drawable.ic_harddisk;
        }
    }

    /**
     * Used and total size of a storage row, e.g. "1.2 GB of 3.4 GB".
     */
    static String formatUsage(StorageItem item) {
        return formatSize(item.used * item.allocationUnits) + " of "
                + formatSize(item.size * item.allocationUnits);
    }

    private static String formatSize(long bytes) {
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < SIZE_UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format("%.1f %s", size, SIZE_UNITS[unit]);
    }

    void stopProgress() {
        scanState = ScanState.FINISHED;
        progressAnimation.stop();
        progressImage.setVisibility(View.INVISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
    }

    void showSnmpDialog() {
        // Confirming the dialog starts a fresh query through dialogListener.
        SnmpInputDialog snmpDialog = new SnmpInputDialog(getActivity(), dialogListener);
        snmpDialog.setTitle(R.string.title_snmp_hardware_details);
        snmpDialog.setDeviceType(false);
        snmpDialog.show();
    }

    /**
     * Adds nothing to the report.
     */
    @Override
    protected ReportSection createShareable() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With saved state the fragment removes itself and returns before the handler, views or
        // items exist.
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

        // Must be non-null before the adapter is attached, since getCount reads its size.
        items = new ArrayList();

        listView = (ListView) view.findViewById(R.id.snmpSWDetails_list);
        emptyView = (TextView) view.findViewById(R.id.snmpSW_emptyView);
        emptyView.setTypeface(typeface);
        emptyView.setText(R.string.snmp_hw_empty);
        listView.setEmptyView(emptyView);
        adapter = new StorageListAdapter(this, getActivity());
        listView.setAdapter(adapter);

        // The dialog opens at once; no query runs until the user confirms it.
        showSnmpDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container nothing is inflated and view is left unset; onActivityCreated reads
        // every child from view.
        if (container == null)
            return null;

        view = inflater.inflate(R.layout.snmp_software_details, null);
        return view;
    }
}
