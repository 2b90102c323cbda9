/*
 * Registers and unregisters Reportable objects and reports whether reporting is enabled.
 */
package com.dornera.eznetscan.report;

public interface ReportListener {

   void addListener(Reportable reportable);

   void removeListener(Reportable reportable);

   boolean isEnabled();
}
