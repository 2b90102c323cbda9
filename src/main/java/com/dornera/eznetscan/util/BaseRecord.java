/*
 * Abstract ReportSection subtype that adds no members of its own.
 */
package com.dornera.eznetscan.util;

import com.dornera.eznetscan.report.ReportSection;

public abstract class BaseRecord extends ReportSection {
}
