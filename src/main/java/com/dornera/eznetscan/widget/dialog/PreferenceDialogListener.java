package com.dornera.eznetscan.widget.dialog;

/**
 * Listener for {@link PreferenceDialog}.
 */
public interface PreferenceDialogListener {

    /**
     * Feedback when user clicks OK button.
     */
    void onPreferenceConfirmed(final PreferenceDialog prefDialog);

    /**
     * Feedback when user clicks Cancel button.
     */
    void onPreferenceCancelled();

}
