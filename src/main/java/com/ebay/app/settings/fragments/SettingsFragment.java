/*
 * Builds the settings rows and their click handlers once per view; the notification-centre row
 * shows only when that centre is enabled. Each resume re-checks sign-in to decide whether the
 * sign-out row shows. It also asks the profile repository whether PayPal is linked, to decide
 * whether the unlink row shows. Signing out clears the account and the cached profile and hides
 * both rows at once, without waiting for the next resume.
 */
package com.ebay.app.settings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.about.activities.AboutActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.notificationCenter.activities.NotificationCenterActivity;
import com.ebay.app.notificationCenter.utils.NotificationCenterSettings;
import com.ebay.app.p2pPayments.activities.P2pUnlinkStartActivity;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * The settings screen: the notification centre, the about page, the legal pages and, while a user
 * is signed in, unlinking a linked PayPal account and signing out.
 */
public class SettingsFragment extends BaseFragment {

    /** The in-app web page screen; its "WebViewContent" extra names the page. */
    private static final String WEB_VIEW_ACTIVITY = "com.ebay.app.common.activities.WebViewActivity";

    private View unlinkPayPal;
    private View logout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        View notifications = view.findViewById(R.id.settings_notifications);
        // Decided once, when the view is created, not on resume.
        notifications.setVisibility(NotificationCenterSettings.getInstance().isNotificationCenterEnabled() ? View.VISIBLE : View.GONE);
        notifications.setOnClickListener(v -> startActivity(new Intent(requireContext(), NotificationCenterActivity.class)));
        view.findViewById(R.id.settings_about).setOnClickListener(v -> startActivity(new Intent(requireContext(), AboutActivity.class)));
        // The legal pages open in the web-view screen, each named by its page key in the extra.
        view.findViewById(R.id.settings_terms).setOnClickListener(v -> openWebPage("TermsAndConditions"));
        view.findViewById(R.id.settings_privacy).setOnClickListener(v -> openWebPage("PrivacyPolicy"));
        unlinkPayPal = view.findViewById(R.id.settings_unlink_paypal);
        unlinkPayPal.setOnClickListener(v -> startActivity(new Intent(requireContext(), P2pUnlinkStartActivity.class)));
        logout = view.findViewById(R.id.settings_logout);
        logout.setOnClickListener(v -> logout());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so a sign-in change made while the screen was away shows on
        // return.
        logout.setVisibility(UserAccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        // The unlink row stays as it was until the profile answers; a null profile or an unlinked
        // account hides it.
        UserProfileRepository.getInstance().requestUserProfile(profile -> unlinkPayPal.setVisibility(
                profile != null && profile.isP2pPaypalLinked() ? View.VISIBLE : View.GONE));
    }

    private void openWebPage(String content) {
        // The activity is addressed by its class name string, and the "WebViewContent" extra tells
        // it which page to show.
        startActivity(new Intent().setClassName(requireContext(), WEB_VIEW_ACTIVITY).putExtra("WebViewContent", content));
    }

    /** Forgets the signed-in user and the cached profile. */
    private void logout() {
        UserAccountManager.getInstance().logout();
        UserProfileRepository.getInstance().clearAll();
        // Both rows are hidden here because onResume does not run again while the screen stays in
        // front.
        unlinkPayPal.setVisibility(View.GONE);
        logout.setVisibility(View.GONE);
    }
}
