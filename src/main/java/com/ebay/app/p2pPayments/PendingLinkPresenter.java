/*
 * Runs one account-link attempt. start fetches the link URL with magnesToken on io. Then, on the
 * main thread, it registers this object on EventBus, posts P2pLinkStartedEvent and opens the URL
 * in a custom tab. The sticky P2pPaypalLinkedEvent or PaypalLinkCancelledEvent that ends the
 * attempt is consumed and turned into the app-facing sticky events. destroy unregisters this
 * object and releases the tab launcher; after that, start opens no page.
 */
package com.ebay.app.p2pPayments;

import android.app.Activity;

import com.ebay.app.common.chromeCustomTabs.CustomTabLauncher;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.p2pPayments.events.P2pLinkClosedEvent;
import com.ebay.app.p2pPayments.events.P2pLinkCompletedEvent;
import com.ebay.app.p2pPayments.events.P2pLinkFailedEvent;
import com.ebay.app.p2pPayments.events.P2pLinkStartedEvent;
import com.ebay.app.p2pPayments.events.P2pPaypalLinkedEvent;
import com.ebay.app.p2pPayments.events.PaymentAccountLinkedEvent;
import com.ebay.app.p2pPayments.events.PaypalLinkCancelledEvent;
import com.ebay.app.p2pPayments.repositories.P2pErrorMapper;
import com.ebay.app.p2pPayments.repositories.P2pPaymentRepository;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.ebay.core.interfaces.ApplicationCoreInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One attempt to link a PayPal account: asks the P2P service for PayPal's link page (with the
 * device token), opens it outside the app, then waits for PayPal's return link. The outcome is
 * posted: P2pLinkStartedEvent once the page opens, P2pLinkFailedEvent when it can't be had, and
 * (sticky) P2pLinkCompletedEvent with PaymentAccountLinkedEvent after a link, P2pLinkClosedEvent
 * after a cancel.
 */
public class PendingLinkPresenter {
    private final ApplicationCoreInterface application;
    /**
     * destroy sets this to null, which is why each use checks it first.
     */
    private CustomTabLauncher customTabs;

    public PendingLinkPresenter(Activity activity, ApplicationCoreInterface application, AppSettingsCoreInterface settings) {
        this.application = application;
        this.customTabs = new CustomTabLauncher(activity);
    }

    public Disposable start() {
        return ApiService.getInstance().getP2pPaymentsService()
                .getP2pPayPalLinkingUrl(P2pPaymentRepository.getMagnesToken(application))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(link -> {
                    // Registration happens only after a successful fetch. The check keeps a
                    // repeated start from registering this object twice, which EventBus rejects
                    // with an exception.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                    EventBus.getDefault().post(new P2pLinkStartedEvent());
                    if (customTabs != null) {
                        customTabs.openUrl(link.linkUrl);
                    }
                }, e -> EventBus.getDefault().post(new P2pLinkFailedEvent(P2pErrorMapper.toP2pApiError(e))));
    }

    /**
     * Sticky delivery hands over a result posted before this object registered. Removing the event
     * keeps a later attempt from seeing this old result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(P2pPaypalLinkedEvent event) {
        EventBus bus = EventBus.getDefault();
        bus.removeStickyEvent(event);
        // PaymentAccountLinkedEvent is posted before P2pLinkCompletedEvent, so it is already
        // sticky when subscribers of the completion event run.
        bus.postSticky(new PaymentAccountLinkedEvent());
        bus.postSticky(new P2pLinkCompletedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PaypalLinkCancelledEvent event) {
        EventBus bus = EventBus.getDefault();
        bus.removeStickyEvent(event);
        bus.postSticky(new P2pLinkClosedEvent());
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        if (customTabs != null) {
            customTabs.release();
            customTabs = null;
        }
    }
}
