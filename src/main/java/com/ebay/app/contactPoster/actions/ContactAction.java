/*
 * Decides whether and how the user can phone or text an ad's poster, and hands the resulting tel:
 * or smsto: Uri back through a ContactCallback instead of starting an activity itself.
 * initiateContactWithOptions checks connectivity first. It then checks login, parking the request
 * in pendingRequest until resumePendingContact runs, and then the phone number and device
 * capability. Last, it picks one of three routes: a per-ad echelon decision cached in
 * echelonResponses, a reveal call for call-tracking PHONE_CALL contacts, or the number already
 * known. The single shared instance keeps that cache and the pending request across calls, and
 * dispose cancels the reveal subscriptions held in disposables.
 */
package com.ebay.app.contactPoster.actions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ebay.app.abTesting.AbTestConfig;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.analytics.AnalyticsHelper;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.raw.RawRevealPhoneNumber;
import com.ebay.app.common.networking.NetworkUtils;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.common.utils.ContactAuthDialog;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.contactPoster.models.raw.EchelonRequest;
import com.ebay.app.contactPoster.models.raw.EchelonResponse;
import com.ebay.app.contactPoster.repositories.EchelonRepository;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;

import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * This class centralises the 'contact' (currently call and SMS) functionality to ensure
 * that users are authenticated and echelon rules are applied.
 */
public class ContactAction
{
    private AppConfig config;
    /**
     * Holds at most one contact deferred by a login redirect; a newer deferred request overwrites
     * it, and resumePendingContact clears it whether or not it replays it.
     */
    private PendingContact pendingRequest;
    /**
     * Consulted only through isOffline, which ends a contact attempt before any other check.
     */
    private final ContactAuthDialog networkUtils;
    private final AppContext context;
    private UserAccountManager userAccount;

    // Singleton instance
    private static ContactAction instance;
    /**
     * Echelon decisions keyed by ad ID; entries are only ever added, so once an ad is cached as
     * blocked, canContact keeps returning false for it for the life of the singleton.
     */
    private HashMap<String,EchelonResponse> echelonResponses = new HashMap<String,EchelonResponse>();
    /**
     * Collects reveal-number subscriptions so dispose can cancel any still in flight.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public enum ContactActionType
    {
        PHONE_CALL,
        SMS,
        IN_APP_MESSAGE,
        WHATSAPP;

        @Override
        public String toString()
        {
            // WHATSAPP has no case here, so it falls through and prints as "Unknown".
            switch (this)
            {
                case PHONE_CALL:
                    return "Phone Call";
                case SMS:
                    return "SMS";
                case IN_APP_MESSAGE:
                    return "In App Message";
            }
            return "Unknown";
        }
    }

    /**
     * onStarted fires only before a network echelon check, and onUriReady may receive null when
     * the chosen number is empty. A login redirect produces no callback until resumePendingContact
     * replays the request.
     */
    public interface ContactCallback
    {
        void onStarted();
        void onUriReady(Uri uri);
        void onUnavailable();
        void onOffline();
    }

    //region Lifecycle
    
    ContactAction(AppConfig config, ContactAuthDialog networkUtils, AppContext context,
                  UserAccountManager userAccount)
    {
        this.config = config;
        this.networkUtils = networkUtils;
        this.context = context;
        this.userAccount = userAccount;
    }
    
    private ContactAction() {
        this(AppConfig.getInstance(), new ContactAuthDialog(), AppContext.getInstance(), UserAccountManager.getInstance());
    }

    /**
     * Created lazily on the first call, then shared, so the echelon cache and pending request
     * persist between screens.
     */
    public static ContactAction getInstance()
    {
        if (instance == null)
            instance = new ContactAction();

        return instance;
    }

    //endregion
    //region Initiate Contact

    public boolean canContact(Ad ad, ContactActionType type)
    {
        // A cached blocked decision wins for every type; with no cached entry or an allowed one,
        // the answer depends only on device capability.
        EchelonResponse echelonResponse = echelonResponses.get(ad.getId());

        if (echelonResponse != null && !echelonResponse.isAllowed())
            return false;
        else
            return canContactVia(type);
    }

    public boolean canContactVia(ContactActionType type) 
    {
        // Every type other than PHONE_CALL, including IN_APP_MESSAGE and WHATSAPP, is judged by
        // SMS capability.
        return (type == ContactActionType.PHONE_CALL ? canMakeCalls() : canSendSms());
    }

    public void initiateContact(Ad ad, Context publicContext, ContactActionType contactType, ContactCallback callback)
    {
        initiateContactWithOptions(ad, false, publicContext, contactType, callback);
    }
    
    public void initiateContactWithOptions(Ad ad, Boolean forceOwnerPhone, Context publicContext, ContactActionType contactType, ContactCallback callback)
    {
        // Offline is tested before login, so a logged-out user without connectivity gets onOffline
        // instead of the login screen.
        if (networkUtils.isOffline()) {
            callback.onOffline();
            return;
        }
        
        if (!userAccount.isLoggedIn() && config.isLoginRequiredToContact()) {
            // not logged in and login required - login
            this.pendingRequest = new PendingContact(ad, forceOwnerPhone, publicContext, contactType, callback);
            // No callback fires on this path; the stored request is replayed by
            // resumePendingContact after login.
            gotoLogin(ad, publicContext);
            return;
        }

        // If the ad has no phone number defined or the user can't contact via the
        // specified type then it's not possible to initiate a contact.
        String phoneNumber = ad.getPhoneNumber();
        // The owner's profile number replaces the ad's only when the repository returns a profile;
        // a null profile keeps the ad's number.
        if (forceOwnerPhone) {
            UserProfile profile = UserProfileRepository.getInstance().getProfile(ad.getUserId());
            if (profile != null) {
                phoneNumber = profile.getPhoneNumber();
            }
        }
        // forceOwnerPhone skips canContact here, though with echelon enabled the cache is still
        // consulted below. An empty number always ends in onUnavailable. Example: forceOwnerPhone
        // false, type SMS, no SMS app, not debug mode gives canSendSms false, so onUnavailable
        // fires.
        if (TextUtils.isEmpty(phoneNumber) || (!forceOwnerPhone && !canContact(ad, contactType)))
        {
            onContactUnavailable(callback, contactType);
        }
        else
        {
            // With echelon enabled, the number dialled is the echelon response's value, not
            // phoneNumber, and the call-tracking reveal is never used.
            if (config.isEchelonEnabled()) {
                contactWithCachedResponse(ad, callback, contactType);
            } else {
                // Call tracking ads reveal the number before calling
                if (ad.isCallTracking() && contactType == ContactActionType.PHONE_CALL) {
                    // Only phone calls on call-tracking ads are revealed; an SMS to such an ad
                    // goes straight to the listed number.
                    revealPhoneAndContact(ad.getId(), phoneNumber, callback, contactType);
                } else {
                    openContactIntent(callback, contactType, phoneNumber);
                }
            }
        }
    }
    
    private void revealPhoneAndContact(String adId, String phoneNumber, ContactCallback callback, ContactActionType contactActionType) {
        // The result is observed on the main thread, and all handling sits in doOnSuccess and
        // doOnError. A failed reveal falls back to the number already known, so the callback still
        // receives a Uri.
        disposables.add(EchelonRepository.getInstance().revealPhoneNumber(adId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(response -> dispatchRevealedPhone(callback, contactActionType, response))
                .doOnError(error -> onRevealError(callback, contactActionType, phoneNumber, error))
                .subscribe());
    }
    
    private void dispatchRevealedPhone(ContactCallback callback, ContactActionType contactActionType, RawRevealPhoneNumber revealedPhone) {
        // The revealed number is used in its international form.
        openContactIntent(callback, contactActionType, revealedPhone.getPhone().getInternational());
    }
    
    private void onRevealError(ContactCallback callback, ContactActionType contactActionType, String originalPhone, Throwable t) {
        // The error itself is discarded; only the fallback number matters.
        openContactIntent(callback, contactActionType, originalPhone);
    }

    public void resumePendingContact()
    {
        // Replays only if login actually succeeded; a cancelled login silently drops the request,
        // and a second call does nothing.
        if (pendingRequest != null && userAccount.isLoggedIn()) {
            initiateContactWithOptions(pendingRequest.ad, pendingRequest.ownerPhone, pendingRequest.context, pendingRequest.contactType, pendingRequest.callback);
        }

        pendingRequest = null;
    }
    
    public void dispose() {
        // clear rather than dispose keeps the container usable for later reveals on this
        // long-lived singleton.
        disposables.clear();
    }

    //endregion
    //region PRIVATE


    private void gotoLogin(Ad ad, Context context)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ad", ad);
        bundle.putBoolean("ARG_IS_FROM_CONTACT_ACTION", true);

        BaseActivity2 currentActivity2 = DeviceUtils.getBaseActivity(context);
        // If the context does not resolve to a BaseActivity2, nothing is shown, yet pendingRequest
        // stays set until resumePendingContact runs.
        if (currentActivity2 != null)
            currentActivity2.gotoLoginActivity(null, null, -1, bundle);
    }

    private void contactWithCachedResponse(Ad ad, ContactCallback callback, ContactActionType type)
    {
        // A cached decision answers immediately without another server round trip.
        EchelonResponse echelonResponse = echelonResponses.get(ad.getId());

        if (echelonResponse != null)
        {
            if (echelonResponse.isAllowed())
                openContactIntent(callback, type, echelonResponse.value);
            else
                onContactUnavailable(callback, type);
        }
        else
        {
            requestEchelonPermission(ad, type, callback);
        }
    }

    private void requestEchelonPermission(final Ad ad, final ContactActionType type, final ContactCallback callback)
    {
        // Signalled only on this network path, before the request is enqueued.
        callback.onStarted();

        // The request identifies the ad, the device's IP address and the machine ID, under the
        // configured echelon source.
        EchelonRequest echelonRequest = new EchelonRequest(config.getEchelonSource());
        echelonRequest.setAdId(ad.getId());
        echelonRequest.setIp(NetworkUtils.getIpAddress());
        echelonRequest.setMachineId(AppEnvironment.getInstance().getMachineId());

        ApiService.getInstance().checkEchelon(echelonRequest).enqueue(new ApiCallback<EchelonResponse>()
        {
            @Override
            public void onSuccess(EchelonResponse response)
            {
                onEchelonResponse(response);
            }

            public void onEchelonResponse(EchelonResponse response)
            {
                // Handle a missing EchelonResponse body element. In this case assume
                // a blank response that can only be blocked.
                if (response == null) {
                    // The substitute response is cached below exactly like a real answer.
                    Log.e(getClass().getSimpleName(), "no EchelonResponse returned; assume BLOCKED");
                    response = new EchelonResponse();
                }
                else {
                    Log.d(getClass().getSimpleName(), "action '" + response.action + "' " +
                            "message '" + (response.message != null ? response.message : "unknown") + "'");
                }

                // Cache the response
                echelonResponses.put(ad.getId(), response);

                // When allowed, the response's value is the number placed in the Uri.
                if (!response.isAllowed())
                    onContactUnavailable(callback, type);
                else
                    openContactIntent(callback, type, response.value);
            }

            @Override
            public void onFail(ApiError error)
            {
                // Failures are not cached, so the next attempt for the same ad asks the server
                // again.
                onContactUnavailable(callback, type);
            }
        });
    }

    private void openContactIntent(ContactCallback callback, ContactActionType type, String value)
    {
        // Any type other than PHONE_CALL produces an smsto: Uri.
        if (type == ContactActionType.PHONE_CALL)
            callback.onUriReady(buildTelUri(value));
        else
            callback.onUriReady(buildSmsUri(value));
    }
    
    private void onContactUnavailable(ContactCallback callback, ContactActionType type)
    {
        callback.onUnavailable();
        // Tracking happens after the callback, for every unavailable outcome including echelon
        // blocks and network failures.
        trackContactFailure(type);
    }

    private Uri buildTelUri(String phoneNumber)
    {
        // A null or empty number yields a null Uri instead of a bare scheme; "0412" becomes
        // tel:0412.
        if (TextUtils.isEmpty(phoneNumber)) 
            return null;

        return Uri.parse("tel:" + phoneNumber);
    }
    
    private Uri buildSmsUri(String phoneNumber)
    {
        // Despite the indentation, the if covers only the null return; the parse runs for every
        // non-empty number.
        if (TextUtils.isEmpty(phoneNumber))
        
            return null;
            return Uri.parse("smsto:" + phoneNumber);
    }

    /**
     * Checks if the user device can send SMS
     * @return true if user can send SMS, false otherwise
     */
    private boolean canSendSms() 
    {
        // this code indicates ability to communicate to any SMS phone number.
        final String TEST_NUMBER = "5555555555";

        // Check if the user has an SMS app installed
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + TEST_NUMBER)); // only SMS apps respond to this.
        int flags = 0x10000; // PackageManager.MATCH_DEFAULT_ONLY
        // Lists the activities that would handle a send-to-SMS intent; an empty list means no SMS
        // app.
        List<ResolveInfo> intentApps = manager.queryIntentActivities(intent, flags);
        boolean hasIntent = intentApps.size() > 0;

        Log.i(ContactAction.class.getSimpleName(), "canSendSMS: " + " hasIntent " + hasIntent);
        // Debug mode reports SMS capability even without an SMS app.
        if (!hasIntent && !AppContext.getInstance().isDebugMode())
            return false;

        return true;
    }

    /**
     * Checks if the user device can make phone calls
     * @return true if user can make calls, false otherwise
     */
    private boolean canMakeCalls()
    {
        // Check if the user has a telephone app installed
        PackageManager manager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        List<ResolveInfo> intentApps = manager.queryIntentActivities(intent, 0);
        boolean hasIntent = intentApps.size() > 0;

        // Check if device has phone hardware
        TelephonyManager telService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The phone type only feeds the log line; hasPhone does not affect the result.
        int phoneType = telService.getPhoneType();
        boolean hasPhone = phoneType != TelephonyManager.PHONE_TYPE_NONE;

        // Indexes 0 to 3 follow the TelephonyManager PHONE_TYPE constants NONE, GSM, CDMA and SIP;
        // higher values print as Other.
        Log.i(ContactAction.class.getSimpleName(), "canMakeCalls:" + 
                " hasFeature " + " hasPhone " + hasPhone +
                " hasIntent " + hasIntent + 
                " phoneType " + (phoneType < 4 ? new String[] {"None","GSM","CDMA","SIP"}[phoneType] : "Other"));
        // As with SMS, the result rests only on a dialler being installed or debug mode being on.
        if (!hasIntent && !AppContext.getInstance().isDebugMode())
            return false;

        return true;
    }

    private void trackContactFailure(ContactActionType contactType)
    {
        AnalyticsTracker tracker = new AnalyticsTracker().withDefaults()
                .customDimension(25, new AbTestConfig().abLabel())
                .label(AnalyticsHelper.getLabel());

        // Only phone and SMS failures are sent; other contact types produce no event.
        if (contactType == ContactActionType.PHONE_CALL)
            tracker.sendEvent("R2SPhoneFail");
        else if (contactType == ContactActionType.SMS)
            tracker.sendEvent("R2SSMSFail");
    }

    /**
     * Snapshot of an initiateContactWithOptions call, replayed argument for argument; it holds the
     * Context and callback until the replay or the clear.
     */
    private static class PendingContact
    {
        final Ad ad;
        final Boolean ownerPhone;
        final Context context;
        final ContactActionType contactType;
        final ContactCallback callback;

        PendingContact(Ad ad, Boolean ownerPhone, Context context, ContactActionType contactType, ContactCallback callback)
        {
            this.ad = ad;
            this.ownerPhone = ownerPhone;
            this.context = context;
            this.contactType = contactType;
            this.callback = callback;
        }
    }

    //endregion
}
