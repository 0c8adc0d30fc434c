/*
 * Builds a vertical bar of chat, email, SMS, phone, WhatsApp and buy buttons, picking one of two
 * layouts from an A/B test flag read once in the constructor, and starts hidden. While its window
 * is visible it listens on the default EventBus. A sticky AdDetailsEvent caches the ad and passes
 * it, with the inherited expanded flag, to a ContactButtonBarPresenter. A refresh event repeats
 * that with the cached ad. The public configure, primary and buy methods set each button's
 * visibility, style and click handler. Contact taps go back to the bus as ContactMethodClickEvent,
 * and the expanded flag survives state saves through SavedState.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ebay.app.R;
import com.ebay.app.abTesting.AbTestConfig;
import com.ebay.app.cas.CasTracker;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.views.presenters.ContactButtonBarPresenter;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.events.AdDetailsRefreshEvent;
import com.ebay.app.common.events.ContactMethodClickEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;
import com.ebay.app.userInterest.UserInterestManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsContactButtonBar extends BaseContactBar {
    private ContactButton chatButton;
    private ContactButton emailButton;
    private ContactButton smsButton;
    private ContactButton phoneButton;
    private ContactButton whatsappButton;
    private ContactButton buyButton;
    private ContactButtonBarPresenter presenter;

    // A/B test deciding between the updated and the classic button layout
    private AbTestConfig abTest = new AbTestConfig();
    /**
     * Taken from the app-wide config when the view is created; onBuyClicked records the ad view
     * through it.
     */
    protected UserInterestManager userInterestTracker = AppConfig.getInstance().getUserInterestManager();

    public AdDetailsContactButtonBar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsContactButtonBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Read once. The same flag chooses the layout and the view ids that are looked up below,
        // so the two must stay paired: an id missing from the inflated layout makes findViewById
        // return null and the setter calls after it throw.
        boolean isUpdatedLayout = abTest.isEnabled();

        if (isUpdatedLayout) {
            LayoutInflater.from(context).inflate(R.layout.ad_details_contact_button_bar_updated, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.ad_details_contact_button_bar, this, true);

        }
        // Created here, after inflation, so the presenter exists before any bus event can reach
        // onEventMainThread, which uses the field directly.
        presenter = getPresenter();

        if (isUpdatedLayout) {
            chatButton = ((ContactButton)findViewById(R.id.ad_details_bottom_button_chat_updated));
            chatButton.setImageResource(R.drawable.ic_icon_chat);
            chatButton.setColor(ContextCompat.getColor(context, R.color.white));
            chatButton.setGravity(Gravity.CENTER);
            chatButton.setText(R.string.RespondChat);

            // Only the updated layout has a WhatsApp button. In the classic branch whatsappButton
            // stays null, so WHATSAPP lookups return null and configureContactButton and
            // setPrimaryContactButton skip it.
            whatsappButton = findViewById(R.id.ad_details_bottom_button_whatsapp);
            whatsappButton.setGravity(Gravity.CENTER);
            whatsappButton.setButtonTextColor(R.color.white);

            emailButton = (ContactButton) findViewById(R.id.ad_details_bottom_button_email_updated);
            emailButton.setImageResource(R.drawable.ic_icon_email);
            emailButton.setColor(ContextCompat.getColor(context, R.color.white));
            emailButton.setGravity(Gravity.CENTER);
            emailButton.setText(R.string.RespondMail);

            smsButton = (ContactButton)findViewById(R.id.ad_details_bottom_button_sms_updated);
            smsButton.setImageResource(R.drawable.ic_icon_sms);
            smsButton.setColor(ContextCompat.getColor(context, R.color.white));
            smsButton.setGravity(Gravity.CENTER);
            smsButton.setText(R.string.RespondSMS);

            phoneButton = (ContactButton)findViewById(R.id.ad_details_bottom_button_phone_updated);
            phoneButton.setImageResource(R.drawable.ic_icon_call);
            phoneButton.setColor(ContextCompat.getColor(context, R.color.white));
            phoneButton.setGravity(Gravity.CENTER);
            phoneButton.setText(R.string.RespondCall);

            buyButton = ((ContactButton)findViewById(R.id.ad_details_bottom_button_buy_updated));
        } else {
            chatButton = ((ContactButton)findViewById(R.id.ad_details_bottom_button_chat));
            chatButton.setImageResource(R.drawable.ic_fab_chat_24dp);
            chatButton.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
            chatButton.setGravity(Gravity.CENTER);

            emailButton = (ContactButton) findViewById(R.id.ad_details_bottom_button_email);
            emailButton.setImageResource(R.drawable.ic_fab_email_24dp);
            emailButton.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
            emailButton.setGravity(Gravity.CENTER);

            smsButton = (ContactButton)findViewById(R.id.ad_details_bottom_button_sms);
            smsButton.setImageResource(R.drawable.ic_fab_sms_30dp);
            smsButton.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
            smsButton.setGravity(Gravity.CENTER);

            phoneButton = (ContactButton)findViewById(R.id.ad_details_bottom_button_phone);
            phoneButton.setImageResource(R.drawable.ic_fab_phone_24dp);
            phoneButton.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
            phoneButton.setGravity(Gravity.CENTER);

            buyButton = ((ContactButton)findViewById(R.id.ad_details_bottom_button_buy));
        }

        // Text, colour and centring of the buy button are the same for both layouts, so they are
        // set after the branch.
        buyButton.setText(R.string.cas_buy_button_text);
        buyButton.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
        buyButton.setGravity(Gravity.CENTER);

        setOrientation(VERTICAL);
        // The bar stays hidden until a caller makes it visible.
        setVisibility(View.GONE);
    }

    /**
     * Lazily creates the presenter with this view as its target. Because the constructor calls it,
     * later calls return the same instance.
     */
    protected ContactButtonBarPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ContactButtonBarPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // The subscription follows window visibility, so a bar whose window is hidden gets no ad
        // events. The isRegistered check is needed because greenrobot EventBus throws if the same
        // subscriber registers twice, and visibility can report VISIBLE more than once.
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Sticky, so the last AdDetailsEvent posted before registration is delivered as soon as
     * register runs. The ad is cached for the refresh and buy handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        currentAd = event.getAd();
        presenter.onAdUpdated(currentAd, expanded);
    }

    /**
     * Not sticky, so only refreshes posted while registered arrive. It uses the cached ad, which
     * is null if no AdDetailsEvent has come in yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDetailsRefreshEvent refreshEvent) {
        getPresenter().refresh(currentAd, expanded, refreshEvent.getSource());
    }

    private Ad currentAd;

    /**
     * Looks up the button for the method; a null lookup (WHATSAPP on the classic layout) does
     * nothing. A hidden button gets a null listener. The primary flag switches the button to a
     * text label, rounded border, contactButtonText colour and spacingXSmall margins on all four
     * sides. The margin cast needs the button's parent to be a LinearLayout.
     */
    public void configureContactButton(final Ad.ContactMethod contactMethod, final boolean shouldShow, boolean primary) {
        ContactButton contactButton = getContactButton(contactMethod);

        if (contactButton != null) {
            View.OnClickListener clickListener = createClickListener(contactButton, contactMethod, shouldShow);
            contactButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
            contactButton.setOnClickListener(clickListener);
            if(primary){
                int labelId = getContactLabelRes(contactMethod);
                int margins = (int) getContext().getResources().getDimension(R.dimen.spacingXSmall);
                contactButton.setText(labelId);
                // The label set just above carries the button, and the icon resource is set to 0.
                contactButton.setImageResource(0);
                contactButton.setBackgroundResource(R.drawable.contact_button_rounded_border);
                contactButton.setColor(ContextCompat.getColor(getContext(),R.color.contactButtonText));
                contactButton.setClipToOutline(true);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contactButton.getLayoutParams();
                params.setMargins(margins,margins,margins,margins);
            }
        }
    }

    /**
     * WhatsApp is recognised by its contact-method value "whatsapp". It gets the green border and
     * keeps its own text colour. Every other method gets the standard primary border with white
     * text.
     */
    public void setPrimaryContactButton(final Ad.ContactMethod contactMethod){
        ContactButton contactButton = getContactButton(contactMethod);
        if (contactButton == null) {
            return;
        }
        contactButton.setPrimary(true);
        if(contactMethod.getValue().equals("whatsapp")){
            contactButton.setBackgroundResource(R.drawable.contact_button_primary_rounded_border_green);
        }
        else {
            contactButton.setBackgroundResource(R.drawable.contact_button_primary_rounded_border);
            contactButton.setColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * The colour is set to white whether or not the button is shown. The listener is removed when
     * it is hidden, so a hidden buy button holds no reference to this view's handler.
     */
    public void setBuyButtonVisible(boolean shouldShow) {
        buyButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
        buyButton.setColor(ContextCompat.getColor(getContext(), R.color.white));
        buyButton.setOnClickListener(shouldShow ? view -> onBuyClicked(view) : null);

    }

    /**
     * Depends on currentAd having been set by an AdDetailsEvent. Every buy tap records an ad view,
     * and CAS tracking runs only when the ad reports isCASAd.
     */
    private void onBuyClicked(View view) {
        userInterestTracker.recordAdView(currentAd);
        if (currentAd.isCASAd()) {
            new CasTracker().track(currentAd);
        }
    }

    /*
    Save the current expanded state so that the UI state can be preserved
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Wraps the parent's state so the base view state is restored first and the expanded flag
        // rides along with it.
        SavedState state = new SavedState(superState);
        state.setExpanded(expanded);
        return state;
    }

    /*
    Restore the expanded state
     */
    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // Any state that was not produced by onSaveInstanceState here goes straight to the parent,
        // and expanded is left untouched.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // expanded is the field inherited from BaseContactBar; the next AdDetailsEvent or refresh
        // passes it to the presenter.
        expanded = savedState.getExpanded();
    }

    /**
     * Stores expanded as the string "true", "false" or "null". Boolean.valueOf(String) reads back
     * true only for "true", ignoring case, so a state saved with a null flag restores as false.
     */
    private static class SavedState extends BaseSavedState {

        private Boolean expanded;
        SavedState(Parcel source) {
            super(source);
            // Must read in the same order writeToParcel writes: the base fields first, then the
            // flag string.
            expanded = Boolean.valueOf(source.readString());
        }
        SavedState(Parcelable superState) {
            super(superState);
        }

        Boolean getExpanded() {
            return expanded;
        }

        void setExpanded(Boolean expanded) {
            this.expanded = expanded;
        }

        /*
        SavedState needs to be parcelable so implement this custom creator
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(String.valueOf(expanded));
        }
    }

    /**
     * Maps a contact method to its button field. Any enum constant without a case, for example one
     * added later, throws IllegalArgumentException, so callers must pass only these five.
     */
    private ContactButton getContactButton(Ad.ContactMethod contactMethod) {
        switch (contactMethod) {
            case CHAT:
                return chatButton;
            case EMAIL:
                return emailButton;
            case SMS:
                return smsButton;
            case PHONE:
                return phoneButton;
            case WHATSAPP:
                return whatsappButton;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Gives the label string used when a button takes the primary style. It has the same five
     * cases and the same throw as getContactButton.
     */
    private int getContactLabelRes(Ad.ContactMethod contactMethod) {
        switch (contactMethod) {
            case CHAT:
                return R.string.Chat;
            case EMAIL:
                return R.string.RespondEmail;
            case SMS:
                return R.string.RespondSMS;
            case PHONE:
                return R.string.RespondCall;
            case WHATSAPP:
                return R.string.WhatsappChat;
            default:
                throw new IllegalArgumentException();
        }
    }


    private View.OnClickListener createClickListener(final ContactButton contactButton,
                                                     final Ad.ContactMethod contactMethod,
                                                     final boolean shouldShow) {
        // Returns null for hidden buttons, so configureContactButton clears any listener left from
        // an earlier ad.
        return shouldShow ? view -> onContactClicked(contactMethod, contactButton, view) : null;
    }

    /**
     * Static and ignores the tapped view. It posts the method together with the button instance,
     * so subscribers know which button was tapped.
     */
    private static void onContactClicked(Ad.ContactMethod contactMethod, ContactButton contactButton, View view) {
        EventBus.getDefault().post(new ContactMethodClickEvent(contactMethod, contactButton));
    }
}
