package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.fragments.contactInfo.universal.ContactInfoFragment;
import com.ebay.app.postAd.utils.ContactInfoValidator;
import com.ebay.app.postAd.utils.SpokeSummaryTextBuilder;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * A spoke row for the location and contact step that summarizes the posting ad's contact data,
 * opens the contact fragment on click, and counts as complete with a stored location while editing
 * or with valid contact info.
 */
public class LocationAndContactSpokeLabelView extends SpokeLabelView {

    public LocationAndContactSpokeLabelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int getHint() {
        return R.string.PostLocationAndContact;
    }

    @Override
    protected String getSpokeSummaryText() {
        // Building the summary also writes an email into the posting ad whenever email contact
        // applies, so this is where that field gets filled.
        if (shouldSyncEmail() == true) {
            getPostingAd().setUserEmail(getUserEmail());
        }
        return new SpokeSummaryTextBuilder().buildLocationAndContactSummary(getPostingAd());
    }

    /**
     * Keeps the ad's own email if it is a valid address, otherwise falls back to the email from
     * UserAccountManager.
     */
    private String getUserEmail() {
        if(DeviceUtils.isValidEmail(getPostingAd().getUserEmail())) {
            return getPostingAd().getUserEmail();
        } else {
            return UserAccountManager.getInstance().getEmail();
        }
    }

    /**
     * Email applies when config makes it mandatory, or when it is optional but the saved state
     * says email contact is in use.
     */
    private boolean shouldSyncEmail() {
        return !PostAdConfig.getInstance().isEmailContactOptional() || new StateUtils().isUseEmailContact();
    }

    @Override
    public boolean isComplete() {
        return hasLocationOrContact();
    }

    private boolean hasLocationOrContact(){
        boolean validLocation = false;
        // A stored location id only counts when editing an existing ad; a new ad must pass the
        // contact validator instead.
        if(isEditing() && !TextUtils.isEmpty(getPostingAd().getLocationId())){
            validLocation = true;
        }
        return validLocation || new ContactInfoValidator(getMetadata()).isValid(getPostingAd());
    }

    private void openContactFragment(View view) {
        getActivity().pushToStack(ContactInfoFragment.newInstance(Boolean.valueOf(isFromSummary())));
    }

    @Override
    protected OnClickListener getOnClickListener() {
        return v -> openContactFragment(v);
    }
}
