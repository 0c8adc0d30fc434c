/*
 * Error screen for peer-to-peer payment failures, implementing the presenter's ErrorView. start
 * passes the P2pError and the class name of the launching activity; onCreate reads both, wires the
 * close and OK buttons to the presenter, and then calls init, which chooses messages through the
 * view callbacks. A secondary message may carry a font-tagged span, which is turned into an
 * accent-coloured link that opens in a custom tab. Leaving the screen goes back to the parent, or
 * recreates the launching activity in a new task when NavUtils reports that up navigation needs
 * one.
 */
package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.app.p2pPayments.views.presenters.P2pErrorPresenter;
import com.ebay.core.utils.Logger;
import com.ebay.core.utils.StringUtils;

public class P2pErrorActivity extends BaseActivity implements P2pErrorPresenter.ErrorView {

    public static void start(Context context, P2pError error) {
        Intent intent = new Intent(context, P2pErrorActivity.class);
        // When the context is not inside an activity, an empty name is sent, which later means no
        // source class.
        Activity sourceActivity = DeviceUtils.getActivity(context);
        intent.putExtra(P2P_REQUEST_ERROR, error);
        intent.putExtra(SOURCE_ACTIVITY, sourceActivity != null ? sourceActivity.getClass().getName() : "");
        context.startActivity(intent);
    }

    private static final String P2P_REQUEST_ERROR = "P2pErrorActivity_P2pRequestError";
    private static final String SOURCE_ACTIVITY = "P2pErrorActivity_SourceActivity";

    private static final String TAG = Logger.makeTag(P2pErrorActivity.class);

    private View container;
    protected TextView secondaryMessage;
    private P2pErrorPresenter presenter;
    private P2pError error;
    private String sourceActivityName;
    protected TextView primaryMessage;
    protected com.ebay.app.common.chromeCustomTabs.CustomTabLauncher customTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p2p_error_activity);

        // Reads the arguments bundle, so a page view is logged only when the linking-error flag in
        // it is true.
        trackLinkingFailure();

        container = findViewById(R.id.p2p_error_container);

        Intent intent = getIntent();
        error = intent.getParcelableExtra(P2P_REQUEST_ERROR);
        sourceActivityName = getIntent().getStringExtra(SOURCE_ACTIVITY);

        primaryMessage = (TextView) container.findViewById(R.id.primaryFailureMessage);
        secondaryMessage = (TextView) container.findViewById(R.id.secondaryFailureMessage);

        ((ImageView) container.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onCloseClicked();
            }
        });

        container.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onOkClicked();
            }
        });

        customTabs = new com.ebay.app.common.chromeCustomTabs.CustomTabLauncher(this);

        // Created through an overridable factory and initialised last, after the views and
        // customTabs that the ErrorView callbacks use have been assigned.
        presenter = createPresenter();
        presenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the custom tab launcher created in onCreate.
        customTabs.release();
    }

    /**
     * Gives the presenter this view, the P2P payment config and the app's P2P error config.
     */
    protected P2pErrorPresenter createPresenter(){
        return new P2pErrorPresenter(this, com.ebay.app.p2pPayments.config.P2pPaymentConfig.getInstance(), AppConfig.getInstance().getP2pErrorConfig());
    }

    @Override
    public View getRootView() {
        return container;
    }

    @Override
    public boolean isRequestTimedOut() {
        // Missing arguments and a missing key both read as not timed out.
        Bundle bundle = getArguments();
        return bundle != null && bundle.getBoolean("P2pErrorActivity_RequestTimedOut", false);
    }

    @Override
    public void showDefaultPrimaryMessage() {
        primaryMessage.setText(R.string.P2pFailurePrimaryDefaultMessage);
    }

    @Override
    public void showTimeoutPrimaryMessage() {
        primaryMessage.setText(R.string.P2pFailurePrimaryTimeoutMessage);
    }

    @Override
    public void setPrimaryMessage(String text) {
        primaryMessage.setText(text);
    }

    @Override
    public void showPaypalSecondaryMessage(String url) {
        String text = getString(R.string.P2pFailureSecondaryPaypalMessage);
        showSecondaryWithLink(text, url);
    }

    @Override
    public void setSecondaryMessage(String text, String url) {
        // Empty text leaves the current secondary message unchanged. Text without a closing font
        // tag is shown as it is, and only text that contains one takes the link path.
        if (StringUtils.isEmpty(text)) {
            return;
        }

        final String HTML_TAG_FONT = "</font>";

        if (!text.contains(HTML_TAG_FONT)) {
            secondaryMessage.setText(text);
            return;
        }

        showSecondaryWithLink(text, url);
    }

    /**
     * Splits on the closing font tag and strips the white font opening tag from the first piece.
     * It colours and links from where that tag began to the end of the first piece, then appends
     * the rest as plain text. For example, "Go to <font color=#FFFFFF>Help</font> now" gives "Go
     * to Help" with start 6 and end 10, so "Help" is linked and " now" follows. Text without the
     * opening tag is shown raw.
     */
    private void showSecondaryWithLink(String text, String url) {
        final String HTML_TAG_FONT = "</font>";
        final String HTML_TAG_FONT_COLOR_WHITE_OPEN = "<font color=#FFFFFF>";

        String[] textComponents = text.split(HTML_TAG_FONT);
        String primaryComponent = textComponents[0];
        String secondaryComponent = textComponents.length > 1 ? textComponents[1] : "";
        String contentWithImage = primaryComponent.replace(HTML_TAG_FONT_COLOR_WHITE_OPEN, "");

        // start is measured in the unstripped text, and it matches the stripped string because
        // nothing before the opening tag is removed.
        int start = text.indexOf(HTML_TAG_FONT_COLOR_WHITE_OPEN);
        if (start < 0) {
            secondaryMessage.setText(text);
            return;
        }
        int end = contentWithImage.length();

        int color = ContextCompat.getColor(this, R.color.accentPrimary);
        SpannableString spannable = new SpannableString(contentWithImage);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, 0);
        addClickableSpan(start, end, spannable, url);

        CharSequence secondaryMessageContent = TextUtils.concat(spannable, secondaryComponent);

        secondaryMessage.setText(secondaryMessageContent);
        secondaryMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addClickableSpan(int start, int end, SpannableString spannable, final String url) {
        // A click opens the url in a custom tab and then closes this screen.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                customTabs.openUrl(url);
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Remove underlining from the text
                ds.setUnderlineText(false);
            }
        }, start, end, 0);
    }

    @Override
    public String getErrorCode() {
        return error != null ? error.getErrorCode() : null;
    }

    @Override
    public boolean isRecoverable() {
        // With no error parcel, the error counts as not recoverable.
        return error != null && error.isRecoverable();
    }

    @Override
    public void exitErrorScreen() {
        navigateBack();
    }

    @Override
    public void exitToAd(String buyerAdId) {
        // Leaves the same way as exitErrorScreen.
        navigateBack();
    }

    /**
     * A new task is built only when NavUtils reports that the up target needs one. In that case
     * the saved source activity, if its class loads, replaces the manifest parent, and CLEAR_TOP
     * with NEW_TASK starts it with any activities above it cleared. This screen finishes in every
     * case.
     */
    private void navigateBack() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null && NavUtils.shouldUpRecreateTask(this, upIntent)) {
            Class sourceActivityClass = getSourceActivityClass();
            if (sourceActivityClass != null) {
                upIntent = new Intent(this, sourceActivityClass);
            }

            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(upIntent);
        }

        finish();
    }

    /**
     * Returns null for an empty name or for a class that cannot be loaded, logging the latter, so
     * navigateBack falls back to the parent intent.
     */
    private Class getSourceActivityClass() {
        if (!StringUtils.isEmpty(sourceActivityName)) {
            try {
                return Class.forName(sourceActivityName);
            } catch (ClassNotFoundException e) {
                Logger.log(TAG, "Error navigating to source Activity: " + sourceActivityName);
            }
        }

        return null;
    }

    private boolean isLinkingError() {
        Bundle bundle = getArguments();
        return bundle != null && bundle.getBoolean("P2pErrorActivity_LinkingError", false);
    }

    private void trackLinkingFailure() {
        if(isLinkingError()) {
            new AnalyticsTracker()
                    .sendPageView("P2PPaymentLinkFail");
        }
    }
}
