/*
 * Abstract base type with no members, extended by the report emailer.
 */
package com.dornera.eznetscan.report;

public abstract class ReportBase {
}
