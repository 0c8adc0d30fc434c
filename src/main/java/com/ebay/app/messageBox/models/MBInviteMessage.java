/*
 * A payment-invite nudge shown in a conversation, built from a P2pInviteRequest, the ad, and
 * whether payments are already pending. Its text, button label and click action depend on the
 * invite state and on whether the signed-in user is the invite's buyer or seller. A pending invite
 * is treated as cancelled when the conversation says pending payments should be assumed cancelled.
 * Clicking either cancels the invite for the buyer or starts a payment request or PayPal tutorial
 * for the seller, and then refreshes the AppContainer.
 */
package com.ebay.app.messageBox.models;

import android.content.Context;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.messageBox.MessageBoxRouter;
import com.ebay.app.p2pPayments.activities.P2pEnterAmountActivity;
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.models.P2pInviteRequest;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.repositories.P2pPaymentRepository;
import com.ebay.app.userAccount.UserAccountManager;
import com.belrevex.messageBox.AppContainer;

import java.util.Date;

public class MBInviteMessage extends MBNudgeMessage {
    private P2pInviteRequest mP2pInviteRequest;
    private Ad mAd;
    /**
     * When true, the seller gets no request-payment button.
     */
    private Boolean mHasPendingPayments;

    private P2pPaymentConfig mP2pPaymentConfig;
    private UserAccountManager mUserManager;
    private UserProfileRepository mUserProfileRepository;

    /**
     * Supplies the shared singleton config, account manager and profile repository to the private
     * constructor.
     */
    public MBInviteMessage(P2pInviteRequest mP2pInviteRequest, Conversation conversation, Ad ad, Boolean hasPendingPayments) {
        this(mP2pInviteRequest, conversation, ad, hasPendingPayments, P2pPaymentConfig.getInstance(), UserAccountManager.getInstance(), UserProfileRepository.getInstance());
    }

    private MBInviteMessage(P2pInviteRequest p2pInviteRequest, Conversation conversation,
                            Ad ad, Boolean hasPendingPayments, P2pPaymentConfig p2pPaymentConfig,
                            UserAccountManager userAccountManager,
                            UserProfileRepository userProfileRepository) {
        mP2pInviteRequest = p2pInviteRequest;
        mAd = ad;
        mHasPendingPayments = hasPendingPayments;
        this.conversation = conversation;

        mP2pPaymentConfig = p2pPaymentConfig;
        mUserManager = userAccountManager;
        mUserProfileRepository = userProfileRepository;
    }

    @Override
    public Date getSortByDate() {
        // Sorts by the invite request's date, not by a message sent date.
        return mP2pInviteRequest.getSortByDate();
    }

    @Override
    public MBMessageType getMessageType() {
        return MBMessageType.INVITE_REQUEST;
    }

    @Override
    public boolean shouldBeDisplayed() {
        // Shown only when P2P payments are enabled and the current user is the invite's buyer or
        // seller.
        return mP2pPaymentConfig.isEnabled() && (isCurrentUserTheBuyer() || isCurrentUserTheSeller());
    }

    @Override
    public int getIconDrawable() {
        return R.drawable.paypal_pp;
    }
    @Override
    public String getPrimaryText(Context context) {
        // Buyer: cancelled or assumed-cancelled gives the cancel text, and pending or fulfilled
        // gives the invite text. Any other state, or a user who is neither party, returns null.
        if (isCurrentUserTheBuyer()) {
            if (stateIsPendingButAssumedCancelled() || (mP2pInviteRequest.getState() == P2pState.CANCELLED)) {
                return context.getString(R.string.MessageBoxPayPalInviteNudgeCancelBuyer);
            }
            if (mP2pInviteRequest.getState() == P2pState.PENDING || mP2pInviteRequest.getState() == P2pState.FULFILLED) {
                return context.getString(R.string.MessageBoxPayPalNudgeBuyerInvite);
            }
        }
        else if (isCurrentUserTheSeller() ) {
            if (stateIsPendingButAssumedCancelled() || (mP2pInviteRequest.getState() == P2pState.CANCELLED)) {
                return context.getString(R.string.MessageBoxPayPalInviteNudgeCancelSeller);
            }
            if (mP2pInviteRequest.getState() == P2pState.PENDING || mP2pInviteRequest.getState() == P2pState.FULFILLED) {
                return context.getString(R.string.MessageBoxPayPalInviteNudgeBuyerWouldLikeToPay);
            }
        }
        return null;
    }


    @Override
    public int getPositiveButtonText() {
        // An assumed-cancelled invite shows no button, whatever the user's role.
        if(stateIsPendingButAssumedCancelled()) {
            return 0;
        }
        switch (mP2pInviteRequest.getState()) {
            // If neither check returns, control falls through to default and returns 0. For
            // example, a seller with pending payments gets no button.
            case PENDING:
                if (isCurrentUserTheBuyer()) {
                    return R.string.SellerPendingPaymentButton;
                }
                if (isCurrentUserTheSeller() && !mHasPendingPayments) {
                    return R.string.RequestPayment;
                }
                //if there is already a pending payment, and current user is the seller, no positive button should be shown
                default:
                    return 0;
        }
    }

    @Override
    public String getSecondaryText(Context context) {
        return null;
    }

    @Override
    public int getNegativeButtonText() {
        return 0;
    }

    @Override
    public View.OnClickListener getPositiveButtonClickListener(Context context, int position) {
        // No listener is returned for cancelled, fulfilled or assumed-cancelled invites.
        if (mP2pInviteRequest.getState() == P2pState.CANCELLED ||
                mP2pInviteRequest.getState() == P2pState.FULFILLED ||
                stateIsPendingButAssumedCancelled()) {
            return null;
        } else {
            return view -> {
                // The state is read again at click time, so it can differ from the state when the
                // listener was built.
                switch (mP2pInviteRequest.getState()) {
                    case PENDING:
                        if (isCurrentUserTheBuyer()) {
                            sendInviteCancelEvent();
                            P2pPaymentRepository.getInstance().cancelInvite(conversation);
                        } else if (isCurrentUserTheSeller()) {
                            // A seller linked to PayPal opens the amount screen. Otherwise the
                            // seller sees the PayPal tutorial and the conversation is reopened.
                            if (isCurrentUserLinkedToPayPal()) {
                                    AdSimpleViewModel adSimpleViewModel = new AdSimpleViewModel(mAd);
                                    beginPaymentRequest(context, mUserManager.getUserId(), conversation.getBuyerId(), adSimpleViewModel);
                            } else {
                                PayPalMarketingTutorialActivity.start(view.getContext());
                                MessageBoxRouter.getInstance().openConversation(context, conversation.getConversationId());
                            }
                        }
                    // PENDING falls through to this break, which does nothing more.
                    default:
                        break;
                }
                // Runs after every click, whichever branch was taken.
                AppContainer.getInstance().refresh();
            };
        }
    }

    @Override
    public View.OnClickListener getNegativeButtonClickListener(int position) {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MBInviteMessage)) {
            return false;
        }

        MBInviteMessage other = (MBInviteMessage) obj;

        // Equal when the pending-payments flag and the invite request match. The ad and
        // conversation are not compared.
        return !(mHasPendingPayments != other.mHasPendingPayments ||
                !mP2pInviteRequest.equals(other.getP2pInviteRequest()));
    }

    public P2pInviteRequest getP2pInviteRequest() {
        return mP2pInviteRequest;
    }

    private boolean stateIsPendingButAssumedCancelled() {
        // True only for a PENDING invite whose conversation says pending payments should be
        // assumed cancelled.
        return mP2pInviteRequest.getState() == P2pState.PENDING && conversation.shouldAssumePendingPaymentsCancelled();
    }

    private boolean isCurrentUserTheBuyer() {
        // Calls equals on the invite's buyer id, so that id must not be null. The seller check
        // below works the same way.
        return mP2pInviteRequest.getBuyerId().equals(mUserManager.getUserId());
    }

    private boolean isCurrentUserTheSeller() {
        return mP2pInviteRequest.getSellerId().equals(mUserManager.getUserId());
    }

    private boolean isCurrentUserLinkedToPayPal() {
        // Fetches the current user's profile from the repository to read the PayPal-linked flag.
        return mUserProfileRepository.getUserProfile(mUserManager.getUserId()).isP2pPaypalLinked();
    }

    private void beginPaymentRequest(Context context, String uid, String buyerId, AdSimpleViewModel adSimpleViewModel) {
        // Starts the amount screen first and then sends the analytics event for the request.
        P2pEnterAmountActivity.start(context, conversation.mConversationId, uid, buyerId, adSimpleViewModel);
        new AnalyticsTracker().setCategory("AdConversation").sendEvent("P2PPaymentRequestBegin");
    }

    private void sendInviteCancelEvent() {
        new AnalyticsTracker().setCategory("AdConversation").sendEvent("P2PPaymentOfferCancel");
    }
}
