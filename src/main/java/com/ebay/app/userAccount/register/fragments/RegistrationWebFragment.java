/*
 * Builds a WebView in code, with no layout, and loads the page whose address arrives in the
 * fragment's arguments.
 */
package com.ebay.app.userAccount.register.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.app.common.fragments.BaseFragment;

/** The market's registration web page (argument "WebViewFragment.url"), shown in the app. */
public class RegistrationWebFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        // A plain WebViewClient makes links open inside this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // If the arguments or the URL are missing, nothing is loaded and the view stays blank.
        String url = getArguments() == null ? null : getArguments().getString("WebViewFragment.url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
