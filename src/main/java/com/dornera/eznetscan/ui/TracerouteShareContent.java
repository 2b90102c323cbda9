/*
 * Report record for a traceroute. The title comes from a shared subject string with a traceroute
 * suffix. writeTo adds one heading holding a line per hop followed by the fragment's status text,
 * or adds nothing at all when no hops were recorded.
 */
package com.dornera.eznetscan.ui;

import com.dornera.eznetscan.report.ReportBuilder;
import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.tools.traceroute.HostEntry;
import com.dornera.eznetscan.util.BaseRecord;
import com.dornera.eznetscan.util.CommonUtils;

final class TracerouteShareContent extends BaseRecord {
	public TracerouteShareContent(TracerouteFragment argFragment) {
		super();
		traceFragment = argFragment;
	}

	final TracerouteFragment traceFragment;

	@Override
	public final String getTitle() {
		return(CommonUtils.getString(traceFragment.getActivity(),R.string.email_commant_result_share_subject,
				" Traceroute Result"));
	}

	@Override
	public final void writeTo(ReportBuilder builder) {
		if(traceFragment.results.size()>0) {
			String subHead ="Traceroute to "+traceFragment.title;
			
			StringBuilder sb = new StringBuilder();
			for(HostEntry res : traceFragment.results) {
				// Example: hop 3 with ip a and a null hostname gives "   3. a  " and a newline; a
				// missing ip or hostname becomes an empty string.
				sb.append("   "+res.hop+". "+((res.ip != null)?res.ip:"")
						+"  "+((res.hostname!=null)? res.hostname:"")+"\n");
			}
			sb.append("   "+traceFragment.statusView.getText()+"\n");
			builder.addHeading(subHead, sb.toString());
		}
	}
}
