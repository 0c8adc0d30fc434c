/*
 * Shows the PayPal marketing tutorial and starts account linking from it. Tutorial actions, dialog
 * results and link outcomes all arrive as EventBus events on the main thread while the screen is
 * registered, from onStart to onStop. A tutorial action either first shows the contact-auth
 * dialog, remembering the chosen screen in selectedStep, or goes straight to linking through a new
 * PendingLinkPresenter; a dialog result can retry linking with the remembered screen. Completed or
 * closed link events finish the screen, and failures show a snackbar or the error screen.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.events.DialogEvent;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.tutorial.TutorialData;
import com.ebay.app.common.tutorial.TutorialView;
import com.ebay.app.common.tutorial.events.TutorialActionEvent;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.common.utils.ContactAuthDialog;
import com.ebay.app.p2pPayments.PendingLinkPresenter;
import com.ebay.app.p2pPayments.events.P2pLinkClosedEvent;
import com.ebay.app.p2pPayments.events.P2pLinkCompletedEvent;
import com.ebay.app.p2pPayments.events.P2pLinkFailedEvent;
import com.ebay.app.p2pPayments.events.P2pLinkStartedEvent;
import com.ebay.app.p2pPayments.networking.api.apiModels.P2pApiError;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.ebay.core.interfaces.ApplicationCoreInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayPalMarketingTutorialActivity extends BaseActivity {

    private TutorialView tutorialView;
    private PendingLinkPresenter linkPresenter;
    /**
     * Helper kept for the life of the activity; it decides whether the contact-auth dialog is
     * needed and handles the dialog's result.
     */
    private ContactAuthDialog dialogHelper = new ContactAuthDialog();
    /**
     * Tutorial screen index saved when linking has to wait for the dialog, so retryLinking reports
     * the same screen to analytics.
     */
    private int selectedStep;

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, PayPalMarketingTutorialActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackPrimerShown();

        TutorialData tutorialConfig = AppConfig.getInstance().getP2pConfig().getMarketingTutorial();

        tutorialView = new TutorialView(this, tutorialConfig);
        setContentView(tutorialView);
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (tutorialView != null) {
            tutorialView.onBackPressed();
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (linkPresenter != null) {
            linkPresenter.destroy();
            linkPresenter = null;
        }

        tutorialView = null;

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TutorialActionEvent event) {
        if (dialogHelper.isRequired()) {
            selectedStep = event.getScreen();

            new ContactAuthDialog().show(PayPalMarketingTutorialActivity.this);
        } else {
            showProgressBar();
            trackLinkScreen(event.getScreen());
            startLinking(AppContext.getInstance(), AppEnvironment.getAppSettings());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent event) {
        if ("eulaDialog".equals(event.getTag())) {
            // Only results tagged "eulaDialog" are handled, and retryLinking is passed as the
            // callback for the helper to run.
            dialogHelper.handleResult(event.getResult(), () -> PayPalMarketingTutorialActivity.this.retryLinking());
        }
    }

    private void retryLinking() {
        trackLinkScreen(selectedStep);
        startLinking(AppContext.getInstance(), AppEnvironment.getAppSettings());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(P2pLinkStartedEvent event) {
        hideProgressBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(P2pLinkFailedEvent event) {
        hideProgressBar();

        // A failed event that carries no error only hides the progress bar; nothing is shown or
        // tracked.
        P2pApiError content = event.getError();
        if (content != null) {
            if (content.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                showNoNetworkSnackBar();
            } else {
                P2pErrorActivity.start(this, content.getError());
            }

            trackLinkFailure(content.getErrorCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(P2pLinkCompletedEvent event) {
        // Sticky events are delivered again to each later registration, so removing this one stops
        // a fresh instance of the screen from finishing at once. Because the event is sticky, one
        // posted while the screen was stopped is still delivered when onStart registers.
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(P2pLinkClosedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }

    private void startLinking(ApplicationCoreInterface account, AppSettingsCoreInterface featureConfig) {
        // Each attempt builds a new presenter and replaces the field; its subscription is added to
        // the activity's Rx disposables.
        linkPresenter = new PendingLinkPresenter(this, account, featureConfig);
        addRxDisposable(linkPresenter.start());
    }

    /**
     * The label carries the screen index, so screen 2 gives "screen=2".
     */
    private void trackLinkScreen(int chosenScreen) {
        new AnalyticsTracker()
                .setCategory("P2PPaymentLinkPrimer")
                .setLabel("screen=" + chosenScreen)
                .trackEvent("P2PPaymentLinkAttempt");
    }

    /**
     * A null code yields the label "err=".
     */
    private void trackLinkFailure(ApiErrorCode errorCode) {
        new AnalyticsTracker()
                .setCategory("P2PPaymentLinkPrimer")
                .setLabel("err=" + (errorCode != null ? errorCode.toString() : ""))
                .trackEvent("P2PPaymentLinkFail");
    }

    private void trackPrimerShown() {
        new AnalyticsTracker().trackPageView("P2PPaymentLinkPrimer");
    }
}
