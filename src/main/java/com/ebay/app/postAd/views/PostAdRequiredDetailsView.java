/*
 * Builds the required-details section of the ad posting form. An offered/wanted ad-type chooser
 * sits at slot 0 of the content layout, and each field view added to this section goes in after
 * it, in the order added. Once the view is created, the chooser is labelled from the category
 * metadata and preselected from the ad being posted. A click writes the new ad type into that ad,
 * notifies listeners and posts an AdTypeChangedEvent. Validity combines the child field views, the
 * superclass check and an AdTypeValidator. Before saving, an ad type that the metadata does not
 * support is cleared to the empty string.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.postAd.events.AdTypeChangedEvent;
import com.ebay.app.postAd.AdTypeValidator;

import java.util.List;

public class PostAdRequiredDetailsView extends PostAdSectionView {

    private TwoRadiosPropertyView adTypeView;
    /**
     * Until the constructor assigns true, this final field reads false, so views added while the
     * superclass constructor runs take the normal ViewGroup path. After that, every child is
     * routed into contentLayout behind the ad-type chooser.
     */
    private final boolean dynamicFields;
    private boolean validating;
    private View adTypeContainer;

    /**
     * This is the next insertion slot in contentLayout. It starts at 1 because slot 0 holds the
     * ad-type container, and the field loops below scan slots 1 to nextChildIndex - 1. For
     * example, after two fields are added it is 3, and the fields sit at slots 1 and 2.
     */
    private int nextChildIndex = 1;

    public PostAdRequiredDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        required = true;
        TAG = PostAdRequiredDetailsView.class;

        // The container is inflated without a parent and then placed at slot 0, ahead of any field
        // added later.
        adTypeContainer = inflate(context, R.layout.post_ad_type, null);

        contentLayout.addView(adTypeContainer, 0);

        dynamicFields = true;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!dynamicFields) {
            super.addView(child, index, params);
        } else {
            contentLayout.addView(child, nextChildIndex++, params);
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // adTypeView is assigned only here, so setupAdTypeView and getFirstInvalidViewPosition
        // depend on onViewCreated having run first.
        adTypeView = adTypeContainer.findViewById(R.id.post_ad_type);
        setupAdTypeView(shouldShowAdType());
    }

    private boolean shouldShowAdType() {
        return getMetadata().isAdTypeSupported();
    }

    @Override
    protected void onFieldsChanged() {
        super.onFieldsChanged();
    }

    @Override
    protected void updateVisibility() {
        // The section hides only when both conditions hold: no fields were added and the metadata
        // does not support ad types.
        if((fieldContainer.getChildCount() == 0) && !shouldShowAdType()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    private void setupAdTypeView(boolean showAdType) {
        if (showAdType) {
            final String offeredLabel = getAdTypeLabel("OFFERED");
            final String wantedLabel = getAdTypeLabel("WANTED");
            adTypeView.setVisibility(View.VISIBLE);
            adTypeView.setFirstLabel(offeredLabel);
            adTypeView.setSecondLabel(wantedLabel);
            // The chooser is hidden if either label is missing from the metadata, even though the
            // listener and the preselection below are still set up.
            if (offeredLabel.equals("") || wantedLabel.equals("")) {
                adTypeView.setVisibility(View.GONE);
            }
            // Radio 1 is the offered ad type, radio 2 the wanted one
            adTypeView.setRadioClickedListener(new TwoRadiosPropertyView.RadioClickedListener() {
                @Override
                public void onRadioClicked(int newSelection) {
                    ToastUtils.hideKeyboard(getActivity());
                    refreshFieldStates();
                    // Radio 2 stores WANTED and posts the event with false; radio 1 stores OFFERED
                    // and posts it with true. Any other selection value changes nothing.
                    switch(newSelection) {
                        case 2:
                            getPostingAd().setAdType("WANTED");
                            notifyChanged(true);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new AdTypeChangedEvent(false));
                            break;
                        case 1:
                            getPostingAd().setAdType("OFFERED");
                            notifyChanged(true);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new AdTypeChangedEvent(true));
                            break;
                    }
                }
            });
            // getSavedAdType also writes OFFERED into the ad when the stored type is missing or
            // unknown, so opening the section can change the ad.
            switch (getSavedAdType()) {
                case "WANTED":
                    adTypeView.setSelection(2);
                    break;
                case "OFFERED":
                    adTypeView.setSelection(1);
                    break;
                default:
                    adTypeView.setSelection(0);
                    break;
            }
        } else {
            adTypeView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getFirstInvalidViewPosition() {
        int firstInvalid = super.getFirstInvalidViewPosition();

        if(firstInvalid >= 0){
            // The offset moves the position down by the chooser's height while the chooser is
            // shown. For example, 120 from the superclass plus an 80-pixel chooser gives 200. A
            // negative result, meaning no invalid view, passes through unchanged.
            firstInvalid+= adTypeView.getVisibility() == View.GONE ? 0 : adTypeView.getHeight();
        }

        return firstInvalid;
    }

    private String getSavedAdType() {
        String adType = getPostingAd().getAdType();
        // Only the exact strings OFFERED and WANTED are kept. Null, an empty string or a different
        // case such as "wanted" resets the ad to OFFERED.
        if (adType == null || adType.length() == 0 || (!"OFFERED".equals(adType) && !"WANTED".equals(adType))) {
            getPostingAd().setAdType("OFFERED");
            adType = "OFFERED";
        }
        return adType;
    }

    private String getAdTypeLabel(String selectedAdType) {
        // Returns an empty string when the metadata lists no ad types or none has this value, and
        // that empty label hides the chooser.
        if (getMetadata().getAdTypes() == null) {
            return "";
        }
        for (SupportedValue adType : getMetadata().getAdTypes()) {
            if (adType.value.equals(selectedAdType)) {
                return adType.localizedLabel;
            }
        }
        return "";
    }

    @Override
    protected void prepareForSave() {
        super.prepareForSave();
        // Validate the current Ad Type against the new
        // Category metadata. If there's no match, or the metadata doesn't expose Ad Types
        // at all, set AdType to the empty string.
        CategoryPostMetadata metadata = getMetadata();
        // A null ad type counts as not contained, so it is also replaced with the empty string.
        if (!metadata.isAdTypeSupported() || !containsAdType(getPostingAd().getAdType(), metadata.getAdTypes())) {
            getPostingAd().setAdType("");
        }

    }

    @Override
    public void showErrors() {
        // validating is true only while refreshFields runs here, so isValidating reports true
        // during that refresh. clearErrors refreshes with it false.
        validating = true;
        refreshFields();
        showFieldErrors();
        validating = false;
    }

    @Override
    public void clearErrors() {
        validating = false;
        refreshFields();
        clearFieldErrors();
    }

    private boolean containsAdType(String adType, List<SupportedValue> adTypes) {
        if (adTypes == null || adType == null) {
            return false;
        }
        for (SupportedValue supportedValue : adTypes) {
            if (adType.equals(supportedValue.value)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAdTypeValid() {
        String adType = getSavedAdType();
        AdTypeValidator validator = new AdTypeValidator(adType, getMetadata());
        return validator.isValid();
    }

    @Override
    public boolean isValid() {
        // All three checks run as separate statements, so each one is evaluated every time,
        // including isAdTypeValid's normalisation of the stored ad type, even when an earlier
        // check already failed.
        boolean areFieldsValid = areFieldsValid();
        boolean superValid = super.isValid();
        boolean adTypeValid = isAdTypeValid();

        return areFieldsValid && superValid && adTypeValid;
    }

    private boolean areFieldsValid() {
        boolean areFieldsValid = true;
        // The loop only visits the slots filled through addView, skips children that are not
        // PostAdFieldView, and uses &= so every field's isValid is called.
        for(int i = 1; i < nextChildIndex; i++) {
            View child = contentLayout.getChildAt(i);
            if(child instanceof PostAdFieldView) {
                areFieldsValid &= ((PostAdFieldView) child).isValid();
            }
        }

        return areFieldsValid;
    }

    private void showFieldErrors() {
        for(int i = 1; i < nextChildIndex; i++) {
            View child = contentLayout.getChildAt(i);
            if(child instanceof PostAdFieldView) {
                ((PostAdFieldView) child).showErrors();
            }
        }
    }

    private void clearFieldErrors() {
        for(int i = 1; i < nextChildIndex; i++) {
            View child = contentLayout.getChildAt(i);
            if(child instanceof PostAdFieldView) {
                ((PostAdFieldView) child).clearErrors();
            }
        }
    }

    @Override
    protected boolean isSectionAvailable() {
        CategoryPostMetadata metadata = getMetadata();
        List<SupportedValue> adTypes = metadata.getAdTypes();
        // The section counts as available only when ad types are supported and the metadata lists
        // at least one.
        return metadata.isAdTypeSupported() && adTypes != null && !adTypes.isEmpty();
    }

    @Override
    protected boolean isValidating() {
        return validating;
    }

    @Override
    protected int getHeaderResourceId() { return R.string.PostRequiredDetails; }

}
