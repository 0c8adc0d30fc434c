/*
 * Shows the success screen after a PayPal account is linked. On creation it marks the current
 * user's profile as linked and posts a sticky linked event, and its message getters fill the
 * confirmation layout that ConfirmationActivity builds. Both buttons and the back key go through
 * closeScreen, which returns to the declared parent and then finishes. The overridden finish posts
 * a sticky closed event on each call. The tertiary message ends in a clickable see-terms link that
 * opens the legal terms URL through a custom-tabs helper, which lives from onCreate to onDestroy.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.app.NavUtils;

import com.ebay.app.R;
import com.ebay.app.common.activities.ConfirmationActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.chromeCustomTabs.CustomTabsHelper;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.events.P2pLinkConfirmationClosedEvent;
import com.ebay.app.p2pPayments.events.P2pPaypalLinkedEvent;
import com.ebay.app.userAccount.UserAccountManager;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;

public class P2pLinkConfirmationActivity extends ConfirmationActivity {

    private CustomTabsHelper customTabs;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customTabs = new CustomTabsHelper(this);

        //update the user profile
        UserProfileRepository.getInstance().getProfile(UserAccountManager.getInstance().getUserId()).setP2pPaypalLinked(true);

        // Posted sticky so that subscribers registering later still receive it.
        EventBus.getDefault().postSticky(new P2pPaypalLinkedEvent());
    }

    private void closeScreen() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        // shouldUpRecreateTask is true when this screen is not running in the app's own task (for
        // example, when it was started from another app's task). In that case the parent is
        // started in a fresh task instead of being navigated up to.
        boolean navigateUpTo = upIntent != null && NavUtils.shouldUpRecreateTask(this, upIntent);
        if (upIntent != null) {
            if (navigateUpTo) {
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(upIntent);
            } else {
                // Navigate up within the current task
                NavUtils.navigateUpTo(this, upIntent);
            }
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }

    @Override
    public void finish() {
        // Posting here rather than in closeScreen means the event fires for every finish call,
        // including the ones from closeScreen.
        EventBus.getDefault().postSticky(new P2pLinkConfirmationClosedEvent());
        super.finish();
    }

    @Override
    protected String getPrimaryMessage() {
        // The app name fills the only argument of the primary message format.
        return String.format(getString(R.string.P2pLinkConfirmationSuccessPrimaryMessage), getString(R.string.app_name));
    }

    @Override
    protected String getSecondaryMessage() {
        return getString(R.string.P2pLinkConfirmationSuccessSecondaryMessage);
    }

    @Override
    protected Spanned getTertiaryMessage() {
        return buildTertiaryMessage();
    }

    /**
     * The span covers the final seeTerms.length() characters, so the format string must end with
     * the see-terms argument. For example, with a 9-character link text in a 60-character message,
     * the span runs over positions 51 to 60.
     */
    private SpannableString buildTertiaryMessage() {
        String seeTerms = getString(R.string.SeeTerms);
        ClickableSpan termsClickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                openTerms();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn in the accent colour without an underline.
                ds.setUnderlineText(false);
                ds.setColor(AppContext.getInstance().getColorCompat(R.color.accent_primary_selector));
            }
        };

        SpannableString msg;

        // With fees on, the fee and the formatted default amount fill the first two arguments.
        // With fees off, both are empty strings and only the terms text carries content.
        if (P2pPaymentConfig.getInstance().isFeeEnabled()) {
            BigDecimal fee = P2pPaymentConfig.getInstance().getFee();

            msg = new SpannableString(
                    String.format(getString(R.string.P2pLinkSuccessTertiaryMessage),
                            fee, formatPaymentAmount(), seeTerms));
        } else {
            msg = new SpannableString(
                    String.format(AppContext.getInstance().getString(R.string.P2pLinkSuccessTertiaryMessage), "", "", seeTerms));
        }

        msg.setSpan(termsClickable, msg.length() - seeTerms.length(), msg.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msg;
    }

    private void openTerms() {
        String link = AppConfig.getInstance().getLegal().getTermsUrl();
        customTabs.open(link);
    }

    @Override
    protected void onPrimaryButtonClick() {
        closeScreen();
    }

    @Override
    protected void onSecondaryButtonClick() {
        closeScreen();
    }

    @Override
    protected void trackSuccess() {
        new AnalyticsTracker().sendPageView("P2PPaymentLinkSuccess");
    }

    /**
     * Prefixes or suffixes the formatted default amount with the default currency symbol. For
     * example, with "$" on the left it yields "$" plus the amount, otherwise the amount plus "$".
     */
    private String formatPaymentAmount() {
        BigDecimal amount = P2pPaymentConfig.getInstance().getDefaultAmount();
        String currency = SupportedCurrency.getDefaultCurrencySymbol();
        String amountString = DeviceUtils.formatAmount(String.valueOf(amount), false);
        if (new SupportedCurrency().showCurrencySymbolOnTheLeft()) {
            return currency + amountString;
        }

        return amountString + currency;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper created in onCreate.
        customTabs.release();
    }
}
