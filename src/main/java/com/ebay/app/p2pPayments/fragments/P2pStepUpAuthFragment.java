package com.ebay.app.p2pPayments.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ebay.app.common.fragments.WebViewFragment;

/**
 * PayPal's step-up authentication page. When the page sends the user back to the app's own link
 * (classifieds-app://p2p-pay/step-up-auth?result=...), the link is handed to the app, whose launch
 * screen reads the result, and this screen closes.
 */
public class P2pStepUpAuthFragment extends WebViewFragment {

    public static P2pStepUpAuthFragment newInstance(String url) {
        P2pStepUpAuthFragment fragment = new P2pStepUpAuthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openIfReturnLink(request.getUrl());
            }
        });
        return view;
    }

    /** True when the address is the app's return link, which is then opened in the app. */
    boolean openIfReturnLink(Uri uri) {
        if (!"p2p-pay".equals(uri.getHost()) || !"/step-up-auth".equals(uri.getPath()) || getActivity() == null) {
            return false;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(requireContext().getPackageName()));
        getActivity().finish();
        return true;
    }
}
