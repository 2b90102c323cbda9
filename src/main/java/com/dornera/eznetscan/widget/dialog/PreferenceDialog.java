package com.dornera.eznetscan.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.UiUtils;

/**
 * This class is used to create and show a custom Preference Dialog. In
 * addition, it also required users to call {@link #setListener} to receive
 * feedback in the form of {@link PreferenceDialogListener}.
 * 
 */
public class PreferenceDialog extends DialogPreference {

    /**
     * A reference variable for the context of the Activity.
     */
    private Context context;

    /**
     * A reference variable for the EditText widget.
     */
    private EditText input;

    /**
     * A listener for the preference dialog.
     */
    private PreferenceDialogListener listener;

    /**
     * A reference variable for the Spinner widget.
     */
    private Spinner sizeSpinner;

    /**
     * List of valid values for the fields.
     */
    private final String[] values;

    /**
     * Public constructor.
     * 
     * @param context
     * @param attrs
     */
    public PreferenceDialog(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Loaded once per instance; getSelectedValue maps spinner positions into this array.
        values = this.context.getResources().getStringArray(
                R.array.listValues);
    }

    /**
     * Public constructor.
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public PreferenceDialog(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Must load the same array as the other constructor, so both creation paths give the same
        // position-to-value mapping.
        values = this.context.getResources().getStringArray(
                R.array.listValues);
    }

    /**
     * Gets the value belonging to the selected spinner item.
     * 
     * @return The selected value, or -1 if nothing is selected.
     */
    public final int getSelectedValue() {
        int selectedValue = -1;
        // sizeSpinner is created in onCreateDialogView, so call this only after the dialog view
        // has been built.
        int idx = sizeSpinner.getSelectedItemPosition();

        if (idx >= 0) {
            // Spinner position idx reads values[idx + 1]. For example, position 0 reads values[1].
            // So listValues must hold one more entry than pref_size_option, and every entry read
            // must parse as an int or parseInt throws.
            selectedValue = Integer.parseInt(values[idx + 1]);
        }

        return selectedValue;
    }

    /**
     * This method is used to set {@link PreferenceDialogListener} when the user
     * clicks Confirm or Cancel button in the Preference Dialog.
     * 
     * @param confirmReceiver The {@link PreferenceDialogListener}.
     */
    public final void setListener(final PreferenceDialogListener confirmReceiver) {
        this.listener = confirmReceiver;
    }

    /**
     * Gets the user enter text input.
     * 
     * @return The user entered string.
     */
    public final String getText() {
        // Null until onCreateDialogView has built the field. Every space is removed, not just the
        // ends, so " a b " becomes "ab".
        return input == null ? null : input.getText().toString().trim()
                .replace(" ", "");
    }

    /**
     * Shows the dialog.
     */
    public final void show() {
        // Null means no saved dialog state is restored.
        showDialog(null);
    }

    /**
     * Left empty so that tapping the preference does not open the dialog; the dialog is opened
     * through show() instead.
     */
    @Override
    protected void onClick() {
        // Do nothing
    }

    @Override
    public
            void
            onClick(final DialogInterface dialog, final int which) {
        // Any other button value notifies nobody.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Ok clicked
            if (listener != null) {
                listener.onPreferenceConfirmed(this);
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // Cancel clicked
            if (listener != null) {
                listener.onPreferenceCancelled();
            }
        }
    }

    @Override
    protected View onCreateDialogView() {
        // The side-by-side layout is used only on Honeycomb or later or on Amazon devices, and
        // then only when the device is also a tablet.
        boolean isTab = UiUtils.isHoneycombOrLater() || UiUtils.isAmazonDevice();
        isTab = isTab && UiUtils.isTablet(context);

        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(R.string.hostToolDialogDefaultHint);

        sizeSpinner = new Spinner(context);

        LinearLayout inputLayout = new LinearLayout(context);
        inputLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = null;
        
        // Tablets put the field and spinner in one row, with weight 1 so the field takes the
        // leftover width. Phones stack the two, padded.
        if (isTab) {
            inputLayout.setOrientation(LinearLayout.HORIZONTAL);
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT, 1.0f);
        } else {
            inputLayout.setOrientation(LinearLayout.VERTICAL);
            inputLayout.setPadding(3, 3, 3, 3);
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                context, R.array.pref_size_option,
                android.R.layout.simple_spinner_item);
        sizeSpinner.setAdapter(adapter);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // The field is added before the spinner, so it sits to the left or on top.
        inputLayout.addView(input, params);

        if (isTab) {
            inputLayout.addView(sizeSpinner, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            inputLayout.addView(sizeSpinner, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        return inputLayout;
    }
}
