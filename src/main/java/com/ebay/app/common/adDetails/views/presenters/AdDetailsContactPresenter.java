/*
 * Routes a contact tap on the bound ad to an action: PHONE and SMS go through ContactAction, which
 * reports start, a ready URI, unavailability or being offline, while every other method goes to
 * EmailContactAction. When ContactAuthDialog says acceptance is required and an activity can be
 * found from the action's context, the contact is held as pendingContact until a dialog result
 * carrying the dialog's tag arrives. busyButton tracks the single button showing a progress bar,
 * and hideProgress stops and clears it. bindAd must come before clicks, since clicks with no ad
 * bound are ignored.
 */
package com.ebay.app.common.adDetails.views.presenters;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.common.events.AdDetailsRefreshEvent;
import com.ebay.app.common.events.ContactMethodClickEvent;
import com.ebay.app.common.events.DialogEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ContactAuthDialog;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.common.widgets.ContactButton;
import com.ebay.app.contactPoster.actions.ContactAction;
import com.ebay.app.contactPoster.actions.EmailContactAction;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts on the contact buttons of the ad details page: e-mail, chat and WhatsApp through
 * EmailContactAction, call and SMS through ContactAction (phone reveal), each once the user has
 * accepted the contact terms.
 */
public class AdDetailsContactPresenter {
    private final EmailContactAction emailContactAction;
    private final Handler handler;
    private final ContactAuthDialog contactAuthDialog = new ContactAuthDialog();
    private Ad ad;
    private ContactButton busyButton;
    /**
     * The contact waiting for the dialog's answer; at most one is held, a later click replaces it,
     * and resetContent or destroy drop it.
     */
    private Runnable pendingContact;

    public AdDetailsContactPresenter(EmailContactAction emailContactAction, Handler handler) {
        this.emailContactAction = emailContactAction;
        this.handler = handler;
    }

    public void bindAd(Ad ad) {
        this.ad = ad;
    }

    /** A newly bound ad shows no contact in progress. */
    public void refreshView() {
        hideProgress();
    }

    public void start() {
        refreshView();
    }

    public void stop() {
        hideProgress();
    }

    public void destroy() {
        // Removes every callback and message queued on this handler, not only ones this presenter
        // posted.
        handler.removeCallbacksAndMessages(null);
        pendingContact = null;
    }

    /** The contact parts of the page are shown again for the ad. */
    public void refreshContent() {
        EventBus.getDefault().post(new AdDetailsRefreshEvent(ad, true, "contact"));
    }

    /** The contact parts of the page are hidden. */
    public void resetContent() {
        pendingContact = null;
        EventBus.getDefault().post(new AdDetailsRefreshEvent(ad, false, "contact"));
    }

    public void onContactMethodClick(ContactMethodClickEvent event) {
        if (ad == null) {
            return;
        }
        Runnable contact = () -> contact(event.getContactMethod(), event.getContactButton());
        // Without an activity the dialog cannot be shown, so the contact runs at once even when
        // acceptance is required.
        if (contactAuthDialog.isRequired() && DeviceUtils.getActivity(emailContactAction.getContext()) != null) {
            pendingContact = contact;
            contactAuthDialog.show(DeviceUtils.getActivity(emailContactAction.getContext()));
        } else {
            contact.run();
        }
    }

    public void onDialogEvent(DialogEvent event) {
        if (ContactAuthDialog.TAG.equals(event.getTag()) && pendingContact != null) {
            Runnable contact = pendingContact;
            // Cleared before handing it on, so the same held contact is never passed to
            // handleResult twice.
            pendingContact = null;
            contactAuthDialog.handleResult(event.getResult(), contact);
        }
    }

    private void contact(Ad.ContactMethod method, ContactButton button) {
        switch (method) {
            case PHONE:
                reveal(ContactAction.ContactActionType.PHONE_CALL, Intent.ACTION_DIAL, button);
                break;
            case SMS:
                reveal(ContactAction.ContactActionType.SMS, Intent.ACTION_SENDTO, button);
                break;
            // Every method other than PHONE and SMS goes to EmailContactAction, with null as its
            // third argument.
            default:
                emailContactAction.contact(ad, method, null);
        }
    }

    private void reveal(ContactAction.ContactActionType type, String intentAction, ContactButton button) {
        // A button still spinning from an earlier reveal is stopped before this one becomes
        // busyButton.
        hideProgress();
        busyButton = button;
        ContactAction.getInstance().initiateContact(ad, emailContactAction.getContext(), type, new ContactAction.ContactCallback() {
            @Override
            public void onStarted() {
                if (busyButton != null) {
                    busyButton.showProgressBar();
                }
            }

            @Override
            public void onUriReady(Uri uri) {
                // A null URI only stops the progress and opens nothing; otherwise PHONE opens it
                // with ACTION_DIAL and SMS with ACTION_SENDTO.
                hideProgress();
                if (uri != null) {
                    emailContactAction.getContext().startActivity(new Intent(intentAction, uri));
                }
            }

            @Override
            public void onUnavailable() {
                hideProgress();
                ToastUtils.showToast(R.string.ContactUnavailable, Toast.LENGTH_LONG);
            }

            @Override
            public void onOffline() {
                hideProgress();
                ToastUtils.showToast(R.string.NoNetworkError, Toast.LENGTH_LONG);
            }
        });
    }

    private void hideProgress() {
        if (busyButton != null) {
            busyButton.hideProgressBar();
            busyButton = null;
        }
    }
}
