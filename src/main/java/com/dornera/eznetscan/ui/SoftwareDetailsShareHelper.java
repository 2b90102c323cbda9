/*
 * Turns the fragment's software list into a report section: a localized title naming the result,
 * and a single heading whose body numbers each program.
 */
package com.dornera.eznetscan.ui;

import com.dornera.eznetscan.report.ReportBuilder;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.BaseRecord;
import com.dornera.eznetscan.util.CommonUtils;

import java.util.List;

import org.snmp4j.smi.VariableBinding;

final class SoftwareDetailsShareHelper extends BaseRecord {
    final SoftwareDetailsFragment fragment;

    public SoftwareDetailsShareHelper(SoftwareDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getTitle() {
        return CommonUtils.getString(fragment.getActivity(),
                R.string.email_commant_result_share_subject,
                fragment.getString(R.string.email_swDetails));
    }

    @Override
    public void writeTo(ReportBuilder builder) {
        // No heading is written when the list is missing or empty.
        if (fragment.results == null || fragment.results.size() <= 0)
            return;

        String title = fragment.getString(R.string.email_swDetailsFor) + fragment.deviceIp;

        StringBuilder contentBuilder = new StringBuilder();
        int count = 0;
        for (VariableBinding item : (List<VariableBinding>) fragment.results)
            contentBuilder.append((++count) + ". " + item.getVariable().toString() + "\n\n");
        builder.addHeading(title, contentBuilder.toString());
    }
}
