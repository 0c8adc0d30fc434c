package com.ebay.app.postAd.views.presenters;

import android.text.InputType;
import android.text.TextUtils;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * The contact fields of the posting ad: email (the account's when the ad has none), phone and
 * name. Each edit is copied into the ad. The category's metadata says which fields the ad takes
 * ("unsupported" hides phone and name) and which it requires; a given email must be well formed.
 * An ad being edited keeps its email unless changes are allowed.
 */
public class ContactPresenter {

    static final String UNSUPPORTED = "unsupported";
    static final String REQUIRED = "required";

    /** The contact form as the presenter drives it. */
    public interface ContactViewContract {
        boolean isContactValid();

        void showContactForm();

        int getFirstInvalidViewPosition();

        void onPresenterAttached();

        void setupEmailClickListener();

        void setEmailText(String email);

        void setEmailInputType(int inputType);

        void setPhoneText(String text);

        void setPhoneHelperText(int stringId);

        void setHelperTextAlwaysShown(boolean alwaysShown);

        void setNameText(String text);

        void setNameHelperText(int stringId);

        void hidePhoneField();

        void hideNameField();

        void setNameError(boolean isValid);

        void setPhoneError(boolean isValid);

        void setEmailError(boolean isValid);

        String getEmailText();

        String getPhoneText();

        String getNameText();
    }

    private final ContactViewContract view;
    private Ad ad;
    private CategoryPostMetadata metadata;
    private boolean allowChangeFieldAtEdit;
    private boolean attached;
    private boolean showingErrors;

    public ContactPresenter(ContactViewContract view) {
        this.view = view;
    }

    public void bind(Ad postingAd, CategoryPostMetadata metadata, boolean allowChangeFieldAtEdit) {
        this.ad = postingAd;
        this.metadata = metadata;
        this.allowChangeFieldAtEdit = allowChangeFieldAtEdit;
    }

    public void attach() {
        view.onPresenterAttached();
    }

    /** Fills the fields from the ad, then copies edits into it. */
    public void onAttached() {
        attached = false;
        String email = TextUtils.isEmpty(ad.getUserEmail()) ? UserAccountManager.getInstance().getEmail() : ad.getUserEmail();
        ad.setUserEmail(email);
        view.setEmailText(email == null ? "" : email);
        if (ad.hasId() && !allowChangeFieldAtEdit) {
            view.setEmailInputType(InputType.TYPE_NULL);
            view.setupEmailClickListener();
        }
        if (UNSUPPORTED.equals(metadata.getPhoneSupported())) {
            view.hidePhoneField();
        } else {
            view.setPhoneText(ad.getPhoneNumber() == null ? "" : ad.getPhoneNumber());
            view.setPhoneHelperText(R.string.PostAdPhoneHelper);
            view.setHelperTextAlwaysShown(true);
        }
        if (UNSUPPORTED.equals(metadata.getPosterContactNameSupported())) {
            view.hideNameField();
        } else {
            view.setNameText(ad.getPosterContactName() == null ? "" : ad.getPosterContactName());
            view.setNameHelperText(R.string.PostAdNameHelper);
        }
        attached = true;
    }

    public void detach() {
        attached = false;
    }

    public void onEmailChanged() {
        if (attached) {
            ad.setUserEmail(view.getEmailText().trim());
            if (showingErrors) {
                view.setEmailError(isEmailValid());
            }
        }
    }

    public void onPhoneChanged() {
        if (attached) {
            ad.setPhoneNumber(view.getPhoneText().trim());
            if (showingErrors) {
                view.setPhoneError(isFilledWhereRequired(ad.getPhoneNumber(), metadata.getPhoneSupported()));
            }
        }
    }

    public void onNameChanged() {
        if (attached) {
            ad.setPosterContactName(view.getNameText().trim());
            if (showingErrors) {
                view.setNameError(isFilledWhereRequired(ad.getPosterContactName(), metadata.getPosterContactNameSupported()));
            }
        }
    }

    private boolean isEmailValid() {
        String email = ad.getUserEmail();
        if (TextUtils.isEmpty(email)) {
            return !REQUIRED.equals(metadata.getEmailSupported());
        }
        return DeviceUtils.isValidEmail(email);
    }

    private static boolean isFilledWhereRequired(String value, String support) {
        return !REQUIRED.equals(support) || !TextUtils.isEmpty(value);
    }

    /** Until the category's metadata binds the rows, they hold nothing to check. */
    public boolean isContactValid() {
        return ad == null || isEmailValid()
                && isFilledWhereRequired(ad.getPhoneNumber(), metadata.getPhoneSupported())
                && isFilledWhereRequired(ad.getPosterContactName(), metadata.getPosterContactNameSupported());
    }

    /** Shows which fields are missing or wrong, and keeps doing so while they are edited. */
    public void showContactForm() {
        if (ad == null) {
            return;
        }
        showingErrors = true;
        view.setEmailError(isEmailValid());
        view.setPhoneError(isFilledWhereRequired(ad.getPhoneNumber(), metadata.getPhoneSupported()));
        view.setNameError(isFilledWhereRequired(ad.getPosterContactName(), metadata.getPosterContactNameSupported()));
    }

    public int getFirstInvalidViewPosition() {
        return isContactValid() ? -1 : 0;
    }
}
