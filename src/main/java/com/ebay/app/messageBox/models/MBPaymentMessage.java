/*
 * Turns a peer-to-peer payment request in a conversation into a message-box entry, choosing text,
 * icon, button label and click behaviour from the current user's role and the request's state.
 * Most decisions rest on isCurrentUserTheBuyer and isCurrentUserTheSeller, which compare the
 * current user id with the request's poster and replier ids against its origin, and on
 * stateIsPendingButAssumedCancelled, which lets the conversation override a pending state. A click
 * starts buyer verification, shows the account-link dialog, opens the balance page or cancels the
 * request, then asks the app container to refresh messages. Equality and hashing depend only on
 * the wrapped request.
 */
package com.ebay.app.messageBox.models;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.chromeCustomTabs.CustomTabsLauncher;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.p2pPayments.activities.BuyerVerificationActivity;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.config.P2pUrlProvider;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.models.P2pPaymentRequest;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.repositories.P2pPaymentRepository;
import com.ebay.app.messageBoxSdk.dialogs.PaypalLinkDialog;
import com.ebay.app.userAccount.UserAccountManager;
import com.belrevex.messageBox.AppContainer;

import java.math.BigDecimal;
import java.util.Date;

public class MBPaymentMessage extends MBNudgeMessage {

    private Ad mAd;
    private P2pPaymentRequest mP2pPaymentRequest;
    /**
     * Copied once from the conversation at construction, so later changes to the conversation do
     * not change how this object treats a pending request.
     */
    private boolean mIfPendingAssumeCancelled;
    private P2pPaymentConfig mP2pPaymentConfig;
    private UserAccountManager mUserManager;
    private UserProfileRepository mUserProfileRepository;
    private SupportedCurrency mSupportedCurrency;
    private P2pUrlProvider p2pUrlProvider;

    /**
     * Fills the remaining dependencies from the app-wide singletons and a new SupportedCurrency;
     * the private constructor takes them explicitly.
     */
    public MBPaymentMessage(P2pPaymentRequest paymentRequest, Conversation conversation, Ad ad) {
        this(paymentRequest, conversation, ad, AppConfig.getInstance().getP2pPaymentConfig(), UserAccountManager.getInstance(), UserProfileRepository.getInstance(), new SupportedCurrency(),
                AppConfig.getInstance().getP2pUrlProvider());
    }

    private MBPaymentMessage(P2pPaymentRequest paymentRequest, Conversation conversation, Ad ad, P2pPaymentConfig p2pPaymentConfig, UserAccountManager userManager, UserProfileRepository userProfileRepository, SupportedCurrency supportedCurrency, P2pUrlProvider p2pUrlProvider) {
        mAd = ad;
        this.conversation = conversation;
        mP2pPaymentRequest = paymentRequest;
        mP2pPaymentConfig = p2pPaymentConfig;
        mUserManager = userManager;
        mUserProfileRepository = userProfileRepository;
        mSupportedCurrency = supportedCurrency;
        this.p2pUrlProvider = p2pUrlProvider;
        // The conversation is read here, so it must be non-null when the message is built.
        mIfPendingAssumeCancelled = conversation.shouldAssumePendingPaymentsCancelled();
    }

    @Override
    public MBMessageType getMessageType() {
        return MBMessageType.PAYMENT_REQUEST;
    }

    @Override
    public Date getSortByDate() {
        return mP2pPaymentRequest.getDate();
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.paypal_pp;
    }

    @Override
    public boolean shouldBeDisplayed() {
        // All three must hold: payments enabled in config, a non-empty ad location id on the
        // conversation, and the current user matching one side of the request. A user who is
        // neither buyer nor seller sees nothing.
        return mP2pPaymentConfig.isEnabled()
                && adLocationIdKnown()
                && (isCurrentUserTheBuyer() || isCurrentUserTheSeller());
    }

    private boolean adLocationIdKnown() {
        return !TextUtils.isEmpty(conversation.getAdLocationId());
    }

    @Override
    public String getPrimaryText(Context context) {
        // Cancelled and assumed-cancelled pending requests share the cancelled text. Null is
        // returned when the user has no role, or when the state is not CANCELLED, PENDING or
        // FULFILLED.
        if(isCurrentUserTheBuyer()) {
            if(stateIsPendingButAssumedCancelled() || mP2pPaymentRequest.getState() == P2pState.CANCELLED) {
                return context.getString(R.string.BuyerCancelledPaymentMessage);
            } else if (mP2pPaymentRequest.getState() == P2pState.PENDING) {
                return context.getString(R.string.BuyerPendingPaymentMessage, getFormattedPaymentAmount(mP2pPaymentRequest.getPaymentReference()));
            } else if (mP2pPaymentRequest.getState() == P2pState.FULFILLED) {
                return context.getString(R.string.BuyerFulfilledPaymentMessage, getFormattedPaymentAmount(mP2pPaymentRequest.getPaymentReference()));
            }
        } else if (isCurrentUserTheSeller()) {
            if(stateIsPendingButAssumedCancelled() || mP2pPaymentRequest.getState() == P2pState.CANCELLED) {
                return context.getString(R.string.SellerCancelledPaymentMessage);
            } else if (mP2pPaymentRequest.getState() == P2pState.PENDING) {
                return context.getString(R.string.SellerPendingPaymentMessage, getFormattedPaymentAmount(mP2pPaymentRequest.getPaymentReference()));
            } else if (mP2pPaymentRequest.getState() == P2pState.FULFILLED) {
                // Unlike the other texts, the seller's fulfilled text shows the paid amount minus
                // the configured fee, not the payment reference, and the config builds the final
                // sentence.
                String actualPaidAmount = getFormattedPaymentAmount(getActualPaidAmount(mP2pPaymentRequest.getPaidAmount()));
                return mP2pPaymentConfig.buildFulfilledMessage(context, actualPaidAmount);
            }
        }
        return null;
    }

    @Override
    public String getSecondaryText(Context context) {
        return null;
    }

    public P2pPaymentRequest getP2pPaymentRequest() {
        return mP2pPaymentRequest;
    }

    @Override
    public int getPositiveButtonText() {
        // Checked first, so an assumed-cancelled pending request gets no button for either role.
        // Here 0 stands for no string resource, and a CANCELLED state also falls through both
        // switches to 0.
        if(stateIsPendingButAssumedCancelled()) {
            return 0;
        } else if (isCurrentUserTheBuyer()) {
            switch (mP2pPaymentRequest.getState()) {
                case PENDING:
                    return R.string.BuyerPendingPaymentButton;
                case FULFILLED:
                    return R.string.FulfilledPaymentButton;
            }
        } else if (isCurrentUserTheSeller()) {
            switch (mP2pPaymentRequest.getState()) {
                case PENDING:
                    return R.string.SellerPendingPaymentButton;
                case FULFILLED:
                    return R.string.FulfilledPaymentButton;
            }
        }
        return 0;
    }

    @Override
    public int getNegativeButtonText() {
        return 0;
    }

    @Override
    public View.OnClickListener getPositiveButtonClickListener(Context context, int position) {
        // No listener is returned for cancelled or assumed-cancelled requests, which matches the 0
        // button label. The lambda reads role and state again when clicked, and it uses the
        // clicked view's context rather than the context argument.
        if(mP2pPaymentRequest.getState() != P2pState.CANCELLED && !stateIsPendingButAssumedCancelled()) {
            return view -> {
                if (isCurrentUserTheBuyer()) {
                    switch (mP2pPaymentRequest.getState()) {
                        case PENDING:
                            // Buyers without a linked account get the link dialog instead of
                            // verification. The dialog is skipped if the view's context yields no
                            // FragmentActivity.
                            if (isCurrentUserLinkedToPayPal()){
                                sendPaymentSendBeginEvent(mP2pPaymentRequest.getId());
                                BuyerVerificationActivity.start(view.getContext(), mP2pPaymentRequest.getId(), new AdSimpleViewModel(mAd));
                            } else {
                                FragmentActivity activity = DeviceUtils.getFragmentActivity(view.getContext());
                                if(activity != null) new PaypalLinkDialog().show(activity, activity.getSupportFragmentManager());
                            }
                            break;
                        case FULFILLED:
                            sendPaymentViewBalanceEvent();
                            viewPaypalAccount(view);
                            break;
                    }
                } else if (isCurrentUserTheSeller()) {
                    switch (mP2pPaymentRequest.getState()) {
                        case PENDING:
                            // The retract event is tracked before the cancel call goes to the
                            // payment repository.
                            sendPaymentRequestRetractEvent(mP2pPaymentRequest.getId());
                            cancelPaymentRequest();
                            break;
                        case FULFILLED:
                            sendPaymentViewBalanceEvent();
                            viewPaypalAccount(view);
                            break;
                    }
                }
                // Runs after every branch, including role and state combinations that did nothing.
                AppContainer.getInstance().refreshMessages();
            };
        }
        return null;
    }

    private void cancelPaymentRequest() {
        P2pPaymentRepository.getInstance().cancelRequest(mP2pPaymentRequest.getId());
    }

    private void viewPaypalAccount(View view) {
        FragmentActivity activity = DeviceUtils.getFragmentActivity(view.getContext());
        // Only activities implementing CustomTabsLauncher open the balance URL; otherwise the
        // click does nothing beyond the analytics event already sent.
        if(activity instanceof CustomTabsLauncher) {
            ((CustomTabsLauncher) activity).openUrl(p2pUrlProvider.getBalanceUrl());
        }
    }

    private boolean stateIsPendingButAssumedCancelled() {
        // True only for PENDING combined with the conversation's flag. A FULFILLED or CANCELLED
        // request is reported as it is, whatever the flag says.
        return mP2pPaymentRequest.getState() == P2pState.PENDING && mIfPendingAssumeCancelled;
    }

    private boolean isCurrentUserLinkedToPayPal() {
        // Looks up the profile on every call, so the link status is read at click time rather than
        // at construction.
        return mUserProfileRepository.getUserProfile(mUserManager.getUserId()).isP2pPaypalLinked();
    }

    private boolean isCurrentUserTheBuyer() {
        // The origin marks which party is the buyer: origin POSTER makes the poster the buyer, and
        // origin REPLIER makes the replier the buyer. For example, with origin REPLIER and the
        // current user equal to the poster id, this returns false and isCurrentUserTheSeller
        // returns true.
        return (mP2pPaymentRequest.getPosterId().equals(mUserManager.getUserId()) && mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.POSTER)
                || (mP2pPaymentRequest.getReplierId().equals(mUserManager.getUserId()) && mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.REPLIER);
    }

    private boolean isCurrentUserTheSeller() {
        return (mP2pPaymentRequest.getPosterId().equals(mUserManager.getUserId()) && mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.REPLIER)
                || (mP2pPaymentRequest.getReplierId().equals(mUserManager.getUserId()) && mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.POSTER);
    }

    private String getFormattedPaymentAmount(String price) {
        // The symbol comes from the request's currency code, and SupportedCurrency decides where
        // it goes: with "$" on the left, "12.50" becomes "$12.50", otherwise "12.50$".
        String currencySymbol = mSupportedCurrency.currencyCodeToSymbol(mP2pPaymentRequest.getCurrencyCode());
        if(mSupportedCurrency.showCurrencySymbolOnTheLeft()) {
            return currencySymbol + price;
        }
        return price + currencySymbol;
    }

    private String getActualPaidAmount(String paidAmount) {
        BigDecimal fee = mP2pPaymentConfig.calculateFee(paidAmount);
        // Subtracts the configured fee and rounds half-up to two decimals before formatting: a
        // paid amount of "10.00" with a fee of 0.345 gives 9.655, which rounds to 9.66. paidAmount
        // must parse as a BigDecimal or this throws NumberFormatException.
        BigDecimal actualPaidAmount = (new BigDecimal(paidAmount).subtract(fee)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return DeviceUtils.formatAmount(actualPaidAmount, false);
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) return true;
        if(!(other instanceof MBPaymentMessage)) return false;

        MBPaymentMessage otherPaymentRequest = (MBPaymentMessage) other;
        // Two messages are equal when their payment requests are equal, whatever their
        // conversation or ad, which keeps equals consistent with hashCode.
        return mP2pPaymentRequest.equals(otherPaymentRequest.mP2pPaymentRequest);
    }

    @Override
    public int hashCode() {
        return mP2pPaymentRequest.hashCode();
    }

    @Override
    public View.OnClickListener getNegativeButtonClickListener(int position) {
        return null;
    }

    private void sendPaymentSendBeginEvent(String paymentId) {
        // All three events use the AdConversation category, and the two tied to a request carry
        // the label paymentId=<id>.
        new AnalyticsTracker()
                .setCategory("AdConversation")
                .setLabel("paymentId=" + paymentId)
                .track("P2PPaymentSendBegin");
    }

    private void sendPaymentViewBalanceEvent() {
        new AnalyticsTracker()
                .setCategory("AdConversation")
                .track("P2PPaymentViewBalance");
    }

    private void sendPaymentRequestRetractEvent(String paymentId) {
        new AnalyticsTracker()
                .setCategory("AdConversation")
                .setLabel("paymentId=" + paymentId)
                .track("P2PPaymentRequestRetract");
    }
}
