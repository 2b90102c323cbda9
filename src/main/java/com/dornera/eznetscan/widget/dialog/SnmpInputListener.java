package com.dornera.eznetscan.widget.dialog;

/**
 * Listener interface for the {@link SnmpInputDialog}.
 */
public interface SnmpInputListener {

    /**
     * Called when the user clicks OK.
     * 
     * @param snmpInputDialog The dialog that was confirmed.
     */
    void onSnmpOk(final SnmpInputDialog snmpInputDialog);

    /**
     * Called when the user clicks Cancel.
     * 
     * @param snmpInputDialog The dialog that was cancelled.
     */
    void onSnmpCancel(final SnmpInputDialog snmpInputDialog);

}
