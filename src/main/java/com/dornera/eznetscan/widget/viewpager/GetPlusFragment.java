/*
 * Builds the get-plus page, made of a heading link and a read-only list of six feature entries.
 * onCreateView inflates the page into rootView, and onActivityCreated then searches that view. It
 * wires the link, fills items and only then creates GetPlusAdapter, because the adapter reads
 * items on each call.
 */
package com.dornera.eznetscan.widget.viewpager;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dornera.eznetscan.R;

import java.util.ArrayList;

public class GetPlusFragment extends BaseFragment {

    private ListView listView;

    private TextView aboutPlusLink;
    private GetPlusAdapter adapter;

    ArrayList<GetPlusItem> items;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        aboutPlusLink = (TextView) rootView.findViewById(R.id.about_plus_link);
        // The text is HTML so the heading renders as a bold link; the movement method set next is
        // what makes that link respond to taps.
        aboutPlusLink.setText(Html.fromHtml("<a href=\"https://play.google.com/store/apps/details?id=com.example.app.plus\"> <b>" +
                getString(R.string.viewPager_heading_link_about_plus) +"</b> </a> "));
        aboutPlusLink.setMovementMethod(LinkMovementMethod.getInstance());
        aboutPlusLink.setLinkTextColor(getResources().getColor(R.color.orange));

        listView = (ListView) rootView.findViewById(R.id.whatsNew_list);

        // Entries are added from 6 down to 1, so position 0 shows text6 and position 5 shows
        // text1.
        items = new ArrayList();
        items.add(new GetPlusItem(this, R.string.get_plus_title_text6, R.string.get_plus_subtitle_text6));
        items.add(new GetPlusItem(this, R.string.get_plus_title_text5, R.string.get_plus_subtitle_text5));
        items.add(new GetPlusItem(this, R.string.get_plus_title_text4, R.string.get_plus_subtitle_text4));
        items.add(new GetPlusItem(this, R.string.get_plus_title_text3, R.string.get_plus_subtitle_text3));
        items.add(new GetPlusItem(this, R.string.get_plus_title_text2, R.string.get_plus_subtitle_text2));
        items.add(new GetPlusItem(this, R.string.get_plus_title_text1, R.string.get_plus_subtitle_text1));

        adapter = new GetPlusAdapter(this, getActivity());

        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container there is no parent to show the page in, so nothing is inflated.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.viewpager_get_plus_view, null);
        return rootView;
    }
}
