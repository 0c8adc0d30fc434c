/*
 * Hosts a single WebView with JavaScript and DOM storage on. newInstance stores the URL in the
 * arguments; on first creation it is loaded, while a recreated fragment restores the saved history
 * instead. canGoBack and goBack let the host walk the page's history before leaving.
 */
package com.ebay.app.common.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * One web page inside the app. The page is the "WebViewFragment.url" argument; links it follows
 * stay in the view, and back walks its history first (see WebViewActivity).
 */
public class WebViewFragment extends BaseFragment {

    public static final String ARG_URL = "WebViewFragment.url";

    protected WebView webView;

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            String url = getUrl();
            // A null or empty URL leaves the view blank.
            if (url != null && !url.isEmpty()) {
                webView.loadUrl(url);
            }
        }
        return webView;
    }

    /** The page to show first. */
    protected String getUrl() {
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view is null if the state is saved before onCreateView ran.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    /**
     * False until the view exists, so the host then handles back itself.
     */
    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }
}
