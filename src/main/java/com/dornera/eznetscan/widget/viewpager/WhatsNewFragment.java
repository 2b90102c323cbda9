/*
 * Shows a read-only list of nine text entries. onCreateView inflates the page into rootView, and
 * onActivityCreated then finds the list and fills items. Only after that does it create and set
 * WhatsNewAdapter, which reads items on every call.
 */
package com.dornera.eznetscan.widget.viewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dornera.eznetscan.R;

import java.util.ArrayList;

public class WhatsNewFragment extends BaseFragment {

    private ListView listView;

    private WhatsNewAdapter adapter;

    ArrayList<WhatsNewItem> items;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) rootView.findViewById(R.id.whatsNew_list);

        // Entries run from 9 down to 1, so position 0 shows text9 and position 8 shows text1.
        items = new ArrayList();
        items.add(new WhatsNewItem(this, R.string.whatsnew_title_text9, R.string.whatsnew_subtitle_text9));
        items.add(new WhatsNewItem(this, R.string.whatsnew_title_text8, R.string.whatsnew_subtitle_text8));
        items.add(new WhatsNewItem(this, R.string.whatsnew_title_text7, R.string.whatsnew_subtitle_text7));
        items.add(new WhatsNewItem(this, R.string.whatsnew_title_text6, R.string.whatsnew_subtitle_text6));
        items.add(new WhatsNewItem(this, R.string.whatsnew_title_text5, R.string.whatsnew_subtitle_text5));
        items.add(new WhatsNewItem(this, R.string.whatsnew_title_text4, R.string.whatsnew_subtitle_text4));
        items.add(new WhatsNewItem(this, R.string.whatsnew_title_text3, R.string.whatsnew_subtitle_text3));
        items.add(new WhatsNewItem(this, R.string.whatsnew_title_text2, R.string.whatsnew_subtitle_text2));
        items.add(new WhatsNewItem(this, R.string.whatsnew_title_text1, R.string.whatsnew_subtitle_text1));

        adapter = new WhatsNewAdapter(this, getActivity());

        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container the fragment inflates nothing and returns null.
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.viewpager_whatsnew_view, null);
        return rootView;
    }
}
