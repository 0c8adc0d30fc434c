/*
 * Shows a vertical strip of merchant logo and action buttons for an ad that is a CAS ad and has
 * its details loaded, and stays hidden otherwise. A sticky AdDetailsEvent supplies the ad. Each
 * such event, and each profile change for that ad's seller, rebuilds the whole strip through
 * refreshView. The other-ads button, the website button and the logo depend on the profile that
 * UserProfileRepository returns for the seller, so they can appear or change once that profile is
 * reported. Event-bus and profile subscriptions follow window visibility: they are added when the
 * window becomes visible and dropped, along with the ContactAction, when it does not.
 */
package com.ebay.app.cas.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.R;
import com.ebay.app.abTesting.AbTestConfig;
import com.ebay.app.common.adDetails.AdCounterTracker;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.events.ExternalWebsiteClickEvent;
import com.ebay.app.common.analytics.AdAnalyticsHelper;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.glide.GlideHelper;
import com.ebay.app.common.glide.GlideImageTarget;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.AdCounterType;
import com.ebay.app.common.repositories.ObservableRepository;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.ContactAuthDialog;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.common.widgets.ContactButton;
import com.ebay.app.common.widgets.UrlImageView;
import com.ebay.app.contactPoster.actions.ContactAction;
import com.ebay.app.contactPoster.actions.EmailContactAction;
import com.ebay.app.search.activities.PostersAdListActivity;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userInterest.UserInterestManager;
import com.ebay.core.utils.Logger;
import com.ebay.core.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsCasLayout extends LinearLayout {

    private static final String logTag = Logger.tag(AdDetailsCasLayout.class);
    /**
     * Set only by the event handler; until the first event it is null and refreshView keeps the
     * layout hidden.
     */
    Ad ad;
    private UrlImageView merchantLogo;
    private UserInterestManager userInterest = AppConfig.getInstance().getUserInterestManager();
    /**
     * Rebuilds only when the changed profile belongs to the current ad's seller, so updates for
     * other users leave the strip alone.
     */
    private ObservableRepository.Listener<UserProfile> profileListener = new ObservableRepository.Listener<UserProfile>() {
        @Override
        public void onItemChanged(String s, UserProfile userProfile) {
            refreshIfUserChanged(s);
        }
        private void refreshIfUserChanged(String newUserId) {
            if (StringUtils.areEqual(newUserId, UserProfileRepository.getUserId(ad))) {
                refreshView();
            }
        }
    };

    public AdDetailsCasLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // Starts hidden so nothing shows before an ad has been delivered.
        setVisibility(View.GONE);
    }

    public AdDetailsCasLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rebuilds everything from scratch. Buttons are added in a fixed order (phone, email, other
     * ads, website, map), each only when its condition holds, and then dividers are inserted
     * between them.
     */
    final void refreshView() {
        if (ad == null || !ad.isCASAd() || !ad.getDetailsLoaded()) {
            setVisibility(GONE);
            return;
        }

        // This runs on every event and every matching profile change, so the old children must go
        // first or the buttons would pile up.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_cas_layout, this, true);
        merchantLogo = (UrlImageView) findViewById(R.id.cas_merchant_logo);

        // merchantLogo now points at the freshly inflated view, so the logo has to be set after
        // inflating and not before.
        setCasMerchantLogoImage(ad);

        if (ad.acceptsPhoneCalls()) {
            ContactButton contactButton = createContactButton();
            contactButton.setImageResource(R.drawable.ic_fab_phone_24dp);
            contactButton.setText(R.string.RespondCall);
            contactButton.setColor(ActivityCompat.getColor(getContext(), R.color.primary));
            contactButton.setOnClickListener(new FavouriteClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    // The phone counter is recorded on each tap, even if no number turns out to be
                    // available.
                    new AdCounterTracker().trackCounter(AdCounterType.phone, ad);
                    callSeller(ad);
                }
            });
            addView(contactButton);
        }
        if(ad.isContactMethodEnabled(Ad.ContactMethod.EMAIL)){
            final ContactButton emailButton = createContactButton();
            emailButton.setImageResource(R.drawable.ic_fab_email_24dp);
            emailButton.setText(R.string.Email);
            emailButton.setColor(ActivityCompat.getColor(getContext(), R.color.primary));
            emailButton.setOnClickListener(new FavouriteClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    new EmailContactAction(getContext()).contact(ad, Ad.ContactMethod.EMAIL, null);
                }
            });
            addView(emailButton);
        }
        // Needs a profile reporting more than one active ad; a missing profile or a null count
        // hides this button.
        if (hasMultipleActiveAds(ad)) {
            ContactButton contactButton = createContactButton();
            contactButton.setImageResource(R.drawable.ic_person);
            contactButton.setText(R.string.merchant_other_ads);
            contactButton.setColor(ActivityCompat.getColor(getContext(), R.color.primary));
            contactButton.setOnClickListener(new FavouriteClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);

                    // The A/B label goes out as custom dimension 25, with the page type taken from
                    // the ad.
                    new AnalyticsTracker()
                            .withAd(ad)
                            .withCustomDimension(Integer.valueOf(25), new AbTestConfig().abLabel())
                            .withPageType(AdAnalyticsHelper.getPageType(ad))
                            .trackEvent("RelatedAdSearch");

                    Intent intent = PostersAdListActivity.createAdIntent(ad);
                    getContext().startActivity(intent);
                }
            });
            addView(contactButton);
        }
        if (hasWebsite(ad)) {
            ContactButton contactButton = createContactButton();
            contactButton.setImageResource(R.drawable.ic_click_out_24dp);
            contactButton.setText(R.string.merchants_website);
            contactButton.setColor(ActivityCompat.getColor(getContext(), R.color.primary));
            contactButton.setOnClickListener(new FavouriteClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    // The website is read again at click time, because the profile may have
                    // changed since the button was built; with no website, no event is posted.
                    String merchantsWebsite = getMerchantWebsite(ad);
                    if (merchantsWebsite != null) {
                        EventBus.getDefault().post(new ExternalWebsiteClickEvent(merchantsWebsite));
                    }
                }
            });
            addView(contactButton);
        }
        if (hasLocation(ad)) {
            ContactButton contactButton = createContactButton();
            contactButton.setImageResource(R.drawable.ic_location_24dp);
            contactButton.setText(R.string.view_map);
            contactButton.setColor(ActivityCompat.getColor(getContext(), R.color.primary));
            contactButton.setOnClickListener(new FavouriteClickListener() {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    Intent intent = ad.getMapIntent();
                    // Checking that some app can handle the map intent avoids starting an activity
                    // nothing can open, and shows a toast instead.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    } else {
                        ToastUtils.showToast(getResources().getString(R.string.StartMapError), Toast.LENGTH_LONG);
                    }
                }
            });
            addView(contactButton);
        }

        addDividers();
        // Reached only for a CAS ad with loaded details, whatever number of buttons was added,
        // including none.
        setVisibility(View.VISIBLE);
    }

    private ContactButton createContactButton() {
        // attachToRoot is false so the button gets layout params for this parent, while the caller
        // decides when to add it.
        ContactButton action = (ContactButton) LayoutInflater.from(getContext()).inflate(R.layout.cas_button, this, false);
        action.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        return action;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus bus = EventBus.getDefault();
        // VISIBLE can be reported more than once, and EventBus rejects a second registration, so
        // the guard also keeps the profile listener from being added twice.
        if (visibility == View.VISIBLE) {
            if (!bus.isRegistered(this)) {
                bus.register(this);
                UserProfileRepository.getInstance().addListener(profileListener);
            }
        } else {
            // Any state other than VISIBLE (INVISIBLE or GONE) releases the contact action and
            // both subscriptions.
            ContactAction.getInstance().dispose();
            bus.unregister(this);
            UserProfileRepository.getInstance().removeListener(profileListener);
        }
    }

    /**
     * Because the subscription is sticky, registering delivers the last posted AdDetailsEvent at
     * once, so a layout that becomes visible after the event was posted still shows the ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        ad = event.getAd();
        refreshView();
    }

    private boolean hasMultipleActiveAds(Ad ad) {
        UserProfile profile = UserProfileRepository.getInstance().getProfile(ad.getUserId());

        if (profile != null && profile.getActiveAdCount() != null && profile.getActiveAdCount() > 1)
            return true;

        return false;
    }

    private boolean hasWebsite(Ad ad) {
        return !StringUtils.isNullOrEmpty(getMerchantWebsite(ad));
    }

    /**
     * Returns null when the repository has no profile for the ad's user.
     */
    final String getMerchantWebsite(Ad ad) {
        UserProfile profile = UserProfileRepository.getInstance().getProfile(ad.getUserId());
        if (profile != null)
            return profile.getUserWebsite();

        return null;
    }

    private boolean hasLocation(Ad ad) {
        return ad.getLocation() != null;
    }

    /**
     * The loop re-reads getChildCount, so the dividers it inserts lengthen the loop. Because a
     * divider is not a ContactButton, it is passed over. With trailing children A, B, C this gives
     * A, divider, B, divider, C, and there is never a divider after the last child.
     */
    private void addDividers() {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView instanceof ContactButton) {
                int nextIndex = i + 1;
                if (nextIndex < getChildCount()) {
                    addView(LayoutInflater.from(getContext()).inflate(R.layout.cas_button_divider, this, false), nextIndex);
                }
            }
        }
    }

    // Records the user's interest in the ad before each button's own action runs.
    class FavouriteClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            userInterest.trackAdInteraction(ad);
        }
    }

    /**
     * ContactAction resolves the number and reports back through the callback. A null number is
     * ignored silently, unavailable and offline cases show toasts, and a start needs no action
     * here.
     */
    final void callSeller(final Ad ad) {
        ContactAction.getInstance().initiateContact(ad, getContext(), ContactAction.ContactActionType.PHONE_CALL, new ContactAction.ContactCallback() {
            @Override
            public void onUriReady(Uri phoneNumber) {
                if (phoneNumber != null) {
                    dialPhone(phoneNumber, ad);
                }
            }

            @Override
            public void onUnavailable() {
                ToastUtils.showToast(R.string.PhoneNumberNotAvailable, Toast.LENGTH_LONG);
            }

            @Override
            public void onOffline() {
                ToastUtils.showToast(R.string.NoNetworkError, Toast.LENGTH_LONG);
            }

            @Override
            public void onStarted() {
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. Unlike
     * the other-ads button, the page type here is fixed to "VIP".
     */
    private void dialPhone(Uri phoneNumberUri, Ad ad) {
        new AnalyticsTracker()
                .withAd(ad)
                .withPageType("VIP")
                .withCustomDimension(Integer.valueOf(25), new AbTestConfig().abLabel())
                .trackEvent("R2SPhoneBegin");
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(phoneNumberUri);
        // Devices with no dialer throw ActivityNotFoundException; it is logged so the tap simply
        // does nothing.
        try {
            getContext().startActivity(callIntent);
        } catch (ActivityNotFoundException ex) {
            Logger.error(logTag, "Attempt to dial on a device which does not support phone", ex);
        }
    }

    private void setCasMerchantLogoImage(Ad ad) {
        // The profile's logo wins whenever a profile exists, even if that logo is empty, and the
        // ad's own logo is used only when there is no profile. An empty result hides the logo
        // view.
        String logoUrl = null;
        UserProfile profile = UserProfileRepository.getInstance().getProfile(ad.getUserId());
        if (profile != null) {
            logoUrl = profile.getCasVipLogoURL();
        } else {
            logoUrl = ad.getCasMerchantLogoURL();
        }

        if (merchantLogo != null) {
            if (!StringUtils.isNullOrEmpty(logoUrl)) {
                // The image loads only when the URL differs from the one already set on the view,
                // so the same image is not requested again.
                boolean stateChange = !StringUtils.areEqual(logoUrl, merchantLogo.getUrl());
                if (stateChange) {
                    merchantLogo.setUrl(logoUrl);
                    GlideHelper.with(getContext()).load(logoUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(GlideImageTarget.create(merchantLogo, null)).placeholder(R.drawable.image_placeholder).into(merchantLogo);
                }
            } else {
                merchantLogo.setVisibility(View.GONE);
            }
        }
    }
}
