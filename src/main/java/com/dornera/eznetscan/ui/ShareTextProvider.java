/*
 * Builds the shareable ping report: a title from a string resource and, when there are replies or
 * statistics, one heading whose body lists each reply and then the statistics. PingFragment
 * returns it from createShareable. It reads the fragment's replies, statistics and title at the
 * time writeTo runs.
 */
package com.dornera.eznetscan.ui;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.network.tools.ping.PingReply;
import com.dornera.eznetscan.network.tools.ping.PingResult;
import com.dornera.eznetscan.util.BaseRecord;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.report.ReportBuilder;

import java.util.ArrayList;

final class ShareTextProvider extends BaseRecord 
{
	final PingFragment fragment;

	public ShareTextProvider(PingFragment fragment) 
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public final String getTitle() 
	{
		return CommonUtils.getString(fragment.getActivity(),
                                     R.string.email_commant_result_share_subject,
		                             " Ping Result");
	}

	@Override
	public final void writeTo(final ReportBuilder builder) 
	{
		// With neither replies nor statistics, nothing is added to the builder.
		if ((fragment.replies.size() > 0) || (fragment.statistics.size() > 0)) 
		{
			String subject = fragment.getString(R.string.email_pinging) + 
					         " " + fragment.title;

			StringBuilder result = new StringBuilder();

			// Each reply yields two indented lines, sender with round-trip time and then sequence
			// with TTL, followed by a blank line.
			for (PingReply pingReply : (ArrayList<PingReply>) fragment.replies) 
			{

				result.append("   " + CommonUtils.getString(
                                               fragment.getActivity().getApplicationContext(),
                                               R.string.ping_reply_from, pingReply.from)
                              + "   "
                              + CommonUtils.getString(
                            		fragment.getActivity().getApplicationContext(),
                                    R.string.ping_rtt, pingReply.time) + "\n");

				result.append("   "
                              + CommonUtils.getString(
                            		fragment.getActivity().getApplicationContext(),
                                    R.string.ping_icmpseq, pingReply.seq)
                              + "   "
                              + CommonUtils.getString(
                            		fragment.getActivity().getApplicationContext(),
                                    R.string.ping_ttl, pingReply.ttl) + "\n\n");
			}

			// The statistics title appears only when there are statistics.
			if (fragment.statistics.size() > 0) 
			{
				result.append("   " + CommonUtils.getString(
                           fragment.getActivity().getApplicationContext(),
                           R.string.ping_statistic_title) + "\n\n");
			}

			 for (PingResult pingResult : (ArrayList<PingResult>) fragment.statistics) 
			 {
				 // Only results with a non-null stat are written, as label and value.
				 if (pingResult.stat != null) 
				 {

					result.append("   "
                                  + CommonUtils.getString(
                                		fragment.getActivity().getApplicationContext(),
                                		pingResult.resId) + "  "
                                  + pingResult.value + "\n");
				 }
			 }

		     // The subject becomes the heading title and all collected lines become its body.
		     builder.addHeading(subject, result.toString());
		}
	}
	
}
