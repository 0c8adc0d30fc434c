package com.ebay.app.about.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.about.activities.CopyrightActivity;
import com.ebay.app.common.fragments.BaseFragment;

/**
 * About the app: the legal pages (shown in the app's web view), the copyright notices and the
 * version of the app.
 */
public class AboutFragment extends BaseFragment {

    /** The in-app web page screen; its "WebViewContent" extra names the page. */
    private static final String WEB_VIEW_ACTIVITY = "com.ebay.app.common.activities.WebViewActivity";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_fragment, container, false);
        view.findViewById(R.id.about_terms).setOnClickListener(v -> openWebPage("TermsAndConditions"));
        view.findViewById(R.id.about_privacy).setOnClickListener(v -> openWebPage("PrivacyPolicy"));
        view.findViewById(R.id.about_cookies).setOnClickListener(v -> openWebPage("CookiePolicy"));
        view.findViewById(R.id.about_copyright).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), CopyrightActivity.class)));
        ((TextView) view.findViewById(R.id.about_version)).setText(getString(R.string.about_version, getVersionName()));
        return view;
    }

    private void openWebPage(String content) {
        startActivity(new Intent().setClassName(requireContext(), WEB_VIEW_ACTIVITY).putExtra("WebViewContent", content));
    }

    /** Empty when the package can't be read. */
    private String getVersionName() {
        try {
            String name = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
