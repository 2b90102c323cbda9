/*
 * Supplies a ReportSection for reports; the emailer skips a null one.
 */
package com.dornera.eznetscan.report;

public interface Reportable {

   ReportSection getSection();

}
