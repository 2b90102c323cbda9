/*
 * Builds a dialog where the user enters an SNMP community string and picks a protocol version with
 * radio buttons, alongside notes drawn in a loaded typeface. The constructor inflates the layout,
 * looks up every view, and wires the Cancel and OK buttons to click listeners. Each of those
 * listeners hands this dialog to the SnmpInputListener given at construction, which then reads the
 * entries back through getCommunity and getSnmpVersion. setDeviceType and setTitle adjust the
 * shown text before or while the dialog is displayed.
 */
package com.dornera.eznetscan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.SnmpClient;
import com.dornera.eznetscan.util.UiUtils;

/**
 * This class is used to create and show snmp setting dialog. The listener
 * passed to the constructor receives feedback in the form of
 * {@link SnmpInputListener}.
 */
public final class SnmpInputDialog extends Dialog {
    private Context context;
    private Button okButton;
    private Button cancelButton;
    private TextView titleView;
    private RadioGroup versionGroup;
    private EditText communityInput;
    private TextView noteTitleView;
    private TextView noteOneView;
    private TextView noteTwoView;
    private TextView noteThreeView;
    private TextView communityLabelView;
    private TextView versionLabelView;
    private Typeface typeface;

    /**
     * Creates an instance of SnmpInputDialog.
     * 
     * @param context Context used to create the dialog.
     * @param listener The listener to be called on feedback (cancel or ok).
     */
    public SnmpInputDialog(final Context context, final SnmpInputListener listener) {
        super(context, R.style.CustomDialog);

        // This must run before the findViewById calls below, because they search the inflated
        // layout; without it they return null and the setTypeface calls throw.
        setContentView(R.layout.snmp_input_dialog);
        this.context = context;
        titleView = (TextView) findViewById(R.id.dialog_title);
        versionGroup = (RadioGroup) findViewById(R.id.radioVersion);
        communityInput = (EditText) findViewById(R.id.community);
        cancelButton = (Button) findViewById(R.id.cancel);

        // One typeface is shared by the three notes, the note title and both labels; the dialog
        // title keeps its layout font.
        typeface = UiUtils.loadTypeface(this.context,
                "AvantGarde-Medium.ttf");

        noteTitleView = (TextView) findViewById(R.id.txt_noteTitle);
        noteOneView = (TextView) findViewById(R.id.txt_note1);
        noteTwoView = (TextView) findViewById(R.id.txt_note2);
        noteThreeView = (TextView) findViewById(R.id.txt_note3);
        communityLabelView = (TextView) findViewById(R.id.community_label);
        versionLabelView = (TextView) findViewById(R.id.selectVer_label);
        noteTitleView.setTypeface(typeface);
        noteOneView.setTypeface(typeface);
        noteTwoView.setTypeface(typeface);
        noteThreeView.setTypeface(typeface);
        communityLabelView.setTypeface(typeface);
        versionLabelView.setTypeface(typeface);

        // Note three is the resource text followed by a line break and an HTML anchor, which
        // Html.fromHtml turns into a clickable span.
        noteThreeView.setText(Html
                .fromHtml(
                        this.context.getResources()
                                .getString(R.string.snmp_dialog_note_three)
                                + "<br/>"
                                + "<a href=\"http://docs.example/help.html#snmp\">Read More...</a> "));
        // Without this movement method the link is drawn but taps on it do nothing.
        noteThreeView.setMovementMethod(LinkMovementMethod.getInstance());

        // Both click listeners call the given listener without a null check, so listener must be
        // non-null.
        cancelButton.setOnClickListener(new SnmpCancelClickListener(this,
                listener));

        okButton = (Button) findViewById(R.id.btn_input_ok);

        okButton.setOnClickListener(new SnmpOkClickListener(this, listener));
    }

    /**
     * Writes into the layout's own title view instead of the window title; only the resource-id
     * overload is redirected.
     */
    @Override
    public final void setTitle(final int titleId) {
        titleView.setText(titleId);
    }

    /**
     * Returns the text as typed, untrimmed and possibly empty.
     */
    public final String getCommunity() {
        return communityInput.getText().toString();
    }

    public final void setDeviceType(final boolean isSoftware) {
        String typeString = isSoftware ? "software" : "hardware";

        // For example, setDeviceType(true) passes "software" as the format argument of note one.
        noteOneView.setText(context.getString(R.string.snmp_dialog_note_one,
                typeString));
    }

    /**
     * Returns -1 when no radio button is checked or the checked id matches neither version button.
     */
    public final int getSnmpVersion() {
        int version = -1;

        switch (versionGroup.getCheckedRadioButtonId()) {
        case R.id.radioVersion_one:
            version = SnmpClient.VERSION_1;
            break;
        case R.id.radioVersion_two:
            version = SnmpClient.VERSION_2C;
            break;
        default:
            break;
        }

        return version;
    }
}
