package com.dornera.eznetscan.widget.dialog;

import android.view.View;

/**
 * Cancel {@link View.OnClickListener} for
 * {@link SnmpInputDialog}.
 */
final class SnmpCancelClickListener implements View.OnClickListener {
    /**
     * To be used to pass to listener's callback function.
     */
    final SnmpInputDialog dialog;

    /**
     * To be called on click.
     */
    private final SnmpInputListener listener;

    /**
     * Creates an instance of {@link SnmpCancelClickListener}.
     * 
     * @param dialog To be used to pass to listener's callback function.
     * @param listener To be called on click.
     */
    SnmpCancelClickListener(final SnmpInputDialog dialog,
            final SnmpInputListener listener) {
        // onClick calls the listener with no null check, so it must be non-null.
        this.dialog = dialog;
        this.listener = listener;
    }

    /**
     * The dialog is passed on still open; closing it is left to the listener.
     */
    @Override
    public final void onClick(final View v) {
        // Notify the listener
        listener.onSnmpCancel(dialog);
    }
}
