/*
 * Shows a web page inside a pager page, with a tappable link heading above it. onCreateView
 * inflates the layout into the inherited rootView field, and onActivityCreated, which runs later,
 * looks up the views in that root, so it depends on that order. The page address defaults to a
 * bundled asset and is replaced by the "url" argument whenever arguments are present.
 */
package com.dornera.eznetscan.widget.viewpager;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dornera.eznetscan.R;

/**
 * AboutPlus Pro {@link Fragment} to show webpage on screen.
 */
public final class AboutPlusFragment extends BaseFragment {
    private WebView webView;
    private String url = "file:///android_asset/www/config.html";
    private TextView linkView;

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // If arguments exist but lack a "url" key, getString returns null and the default is
            // lost.
            url = getArguments().getString("url");
        }
        webView = (WebView) rootView.findViewById(R.id.about_plus_webview);
        linkView = (TextView) rootView.findViewById(R.id.about_plus_link);
        linkView
                .setText(Html
                        .fromHtml("<a href=\"https://play.google.com/store/apps/details?id=com.example.scanner.plus\"> <b>"
                                + getString(R.string.viewPager_heading_link_about_plus)
                                + "</b> </a> "));
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        linkView.setLinkTextColor(getResources().getColor(R.color.orange));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        // A plain WebViewClient keeps followed links inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());

        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        View returnView = null;

        // With a null container nothing is inflated and null is returned, so the page shows no
        // view.
        if (container != null) {
            rootView = inflater
                    .inflate(R.layout.viewpager_about_plus_view, null);

            returnView = rootView;
        }

        return returnView;
    }
}
