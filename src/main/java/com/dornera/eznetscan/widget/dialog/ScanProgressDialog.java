package com.dornera.eznetscan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.UiUtils;

/**
 * Dialog showing the scan progress.
 */
public final class ScanProgressDialog extends Dialog {

    /**
     * Package-private so ProgressCancelClickListener can read it. May be null, and both cancel
     * paths check for that.
     */
    ProgressDialogListener listener;
    private ProgressBar progressBar;
    private ImageView cancelButton;
    private int maxProgress;
    private ProgressBar loadProgress;
    private TextView titleView;
    private Typeface typeface;

    /**
     * Creates an instance of ScanProgressDialog.
     * 
     * @param context {@link Context}.
     */
    public ScanProgressDialog(final Context context) {
        super(context, R.style.CustomDialog);

        setContentView(R.layout.progress_dialog);

        typeface = UiUtils.loadTypeface(context, "Roboto-BoldCondensed.ttf");

        titleView = (TextView) findViewById(R.id.progress_title);
        titleView.setTypeface(typeface);

        progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
        loadProgress = (ProgressBar) findViewById(R.id.laod_progress);

        cancelButton = (ImageView) findViewById(R.id.dialog_cancel);

        // Read once here, so a later change to the bar's max is not seen by setProgress.
        maxProgress = progressBar.getMax();

        cancelButton.setOnClickListener(new ProgressCancelClickListener(this));
    }

    public final void resetProgress() {
        setProgress(0);
    }

    public final void setProgress(final int progress) {
        // Out-of-range values are dropped, not clamped. The upper bound is exclusive, so with a
        // max of 100 a value of 100 is ignored.
        if (progress >= 0 && progress < maxProgress) {
            progressBar.setProgress(progress);
        }
    }

    public final void setListener(final ProgressDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the message displayed in the dialog box.
     * 
     * @param msg The message to be displayed.
     */
    public final void setMessage(final String msg) {
        titleView.setText(msg);
    }

    /**
     * Display's progress completed dialog while updating results in 
     * activity.
     */
    public final void showScanComplete() {
        // Swaps the determinate bar and cancel button for the loading indicator; nothing in this
        // class switches back.
        cancelButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        loadProgress.setVisibility(View.VISIBLE);
        titleView.setText(R.string.scanningDialog_updateResult);
    }

    /**
     * super is not called, so back never dismisses the dialog by itself; the listener decides what
     * happens.
     */
    @Override
    public final void onBackPressed() {
        // The user clicked back button on the phone
        // Same as cancel, so forward it to registered listener.
        if (listener != null) {
            listener.onProgressCancelled(this);
        }
    }
}
