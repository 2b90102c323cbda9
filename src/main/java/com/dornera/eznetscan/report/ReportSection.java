/*
 * A report part: a title and a writer of its text into a ReportBuilder.
 */
package com.dornera.eznetscan.report;

public abstract class ReportSection {

   public abstract String getTitle();

   public abstract void writeTo(ReportBuilder builder);
}
