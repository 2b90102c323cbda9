package com.dornera.eznetscan.widget.dialog;

import android.view.View;

/**
 * Ok {@link View.OnClickListener} for
 * {@link SnmpInputDialog}
 */
final class SnmpOkClickListener implements View.OnClickListener {
    /**
     * To be used to pass to listener's callback function.
     */
    final SnmpInputDialog dialog;

    /**
     * To be called on click.
     */
    private final SnmpInputListener listener;

    /**
     * Creates an instance of {@link SnmpOkClickListener}.
     * 
     * @param dialog To be used to pass to listener's callback function.
     * @param listener To be called on click.
     */
    SnmpOkClickListener(final SnmpInputDialog dialog,
            final SnmpInputListener listener) {
        // onClick has no null check, so the listener given here must be non-null.
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * The dialog stays open. Reading getCommunity and getSnmpVersion and dismissing are left to
     * the listener.
     */
    @Override
    public final void onClick(final View v) {
        // Notify the listener
        listener.onSnmpOk(dialog);
    }
}
