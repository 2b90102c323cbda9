/*
 * Lists five share options and carries out the one the user taps. onActivityCreated registers the
 * fragment as the list's click listener, builds items and wraps them in a ShareAdapter. The
 * adapter and onItemClick index the same items list, so a tapped position maps straight to its
 * ShareItem. Every target except email first calls ensureNetwork, which shows a dialog and stops
 * the action when offline.
 */
package com.dornera.eznetscan.widget.viewpager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.ui.BaseActivity;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.util.ShareUtils;
import com.dornera.eznetscan.util.UiUtils;

import java.util.ArrayList;

public class TellAFriendsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;

    private ShareAdapter adapter;

    ArrayList<ShareItem> items;

    private void showMessage(String title, String message){
        UiUtils.showDialog(getActivity(),
                title, message);
    }

    /**
     * The cast requires the host activity to be a BaseActivity, and any other host throws
     * ClassCastException. The method returns false after showing the no-network dialog, so callers
     * only need to return.
     */
    private boolean ensureNetwork() {
        boolean connected = ((BaseActivity) getActivity()).isOnline();
        if (!connected) {
            showMessage(getString(R.string.share_no_network_title),
                    getString(R.string.share_no_network_message));
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listView = (ListView) rootView.findViewById(R.id.tellafriends_list);

        listView.setOnItemClickListener(this);

        // Rows appear in the order they are added, so position 0 is the first target and position
        // 4 is SHARE_EMAIL.
        items = new ArrayList();
        items.add(new ShareItem(this, R.string.tellafriends_title_facebook, R.string.tellafriends_subtitle_facebook,
                R.drawable.soc_facebook, ShareTarget.SHARE_FACEBOOK));
        items.add(new ShareItem(this, R.string.tellafriends_title_twitter, R.string.tellafriends_subtitle_twitter,
                R.drawable.soc_twitter, ShareTarget.SHARE_TWITTER));
        items.add(new ShareItem(this, R.string.tellafriends_title_google, R.string.tellafriends_subtitle_google,
                R.drawable.soc_google, ShareTarget.SHARE_GOOGLE));
        items.add(new ShareItem(this, R.string.tellafriends_title_message, R.string.tellafriends_subtitle_message,
                R.drawable.soc_message, ShareTarget.SHARE_MESSAGE));
        items.add(new ShareItem(this, R.string.tellafriends_title_email, R.string.tellafriends_subtitle_email,
                R.drawable.soc_email, ShareTarget.SHARE_EMAIL));

        adapter = new ShareAdapter(this, getActivity());

        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        rootView = inflater.inflate(R.layout.viewpager_tell_a_friends, null);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The switch reads the tapped item's target rather than its position, so reordering the
        // adds above changes the row order without breaking the actions.
        switch (items.get(position).target) {
            case SHARE_FACEBOOK:
                // connected, act and shared are declared in this first case, but Java's switch
                // scoping keeps them in scope for the later cases, which assign them before use.
                // Removing or moving this case would leave those later uses undeclared.
                boolean connected = ensureNetwork();

                if (!connected) {
                    return;
                }
                FragmentActivity act = getActivity();
                // A false result from shareWithApp leads to opening the matching web page instead.
                boolean shared = ShareUtils.shareWithApp(act, "com.facebook.katana");

                if (!shared) {
                    // fall back to opening the web page
                    ShareUtils.openUrl(act, "http://www.facebook.com/ExampleApp");
                }
                break;
            case SHARE_TWITTER:
                connected = ensureNetwork();

                if (!connected) {
                    return;
                }
                act = getActivity();
                shared = ShareUtils.shareWithApp(act, "com.twitter.android");

                if (!shared) {
                    // fall back to opening the web page
                    ShareUtils.openUrl(act, "https://twitter.com/ExampleApp");
                }
                break;
            case SHARE_GOOGLE:
                connected = ensureNetwork();

                if (!connected) {
                    return;
                }
                act = getActivity();
                shared = ShareUtils.shareWithApp(act, "com.google.android.apps.plus");

                if (!shared) {
                    // fall back to opening the web page
                    ShareUtils.openUrl(act, "https://plus.google.com/u/0/000000000000000000000/posts");
                }
                break;
            case SHARE_MESSAGE:
                connected = ensureNetwork();

                if (!connected) {
                    return;
                }
                act = getActivity();
                // A message is composed only when the named messaging package is installed;
                // otherwise the no-default-app dialog appears and no intent is started.
                boolean appAvailable = CommonUtils.isPackageInstalled(act, "com.android.mms");

                if (appAvailable) {
                    String body = ShareUtils.getEmailBody(act);

                    // An ACTION_VIEW intent with a bare "sms:" URI opens a message composer with
                    // no recipient, and the "sms_body" extra prefills it with the same body text
                    // used for email.
                    Intent sendMessage = new Intent(Intent.ACTION_VIEW);
                    sendMessage.setData(Uri.parse("sms:"));
                    sendMessage.putExtra("sms_body", body);

                    UiUtils.startActivitySafely(act, sendMessage);
                }

                if (!appAvailable) {
                    showMessage(getString(R.string.share_no_default_app_title),
                            getString(R.string.share_no_default_app_message));
                }
                break;
            case SHARE_EMAIL:
                // Email skips the network check; its subject comes from a string resource and the
                // recipient is passed as null.
                act = getActivity();
                String subject = CommonUtils.getString(act, R.string.email_general_subject);
                String body = ShareUtils.getEmailBody(act);
                ShareUtils.sendEmail(act, null, subject, body, true);
                break;
        }
    }

}
