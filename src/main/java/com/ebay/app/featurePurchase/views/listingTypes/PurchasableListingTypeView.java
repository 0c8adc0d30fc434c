package com.ebay.app.featurePurchase.views.listingTypes;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.models.PurchasableListingTypeSet;
import com.ebay.app.featurePurchase.PriceFormatter;
import com.ebay.app.featurePurchase.views.options.AnimationProperties;
import com.ebay.app.featurePurchase.views.options.ListingTypeOptionsView;
import com.ebay.app.featurePurchase.views.options.OnOptionSelectedListener;

/**
 * This class is the view shown for a single feature.
 * 
 * It can represent a single fixed duration feature, or a user selectable duration feature/set of features.
 */
public class PurchasableListingTypeView extends FrameLayout {

    /**
     * Context from construction, used for price formatting and for looking up the duration unit
     * string.
     */
    private Context mContext;

    /** Name of the listing type represented by this view */
    private TextView nameText;

    /** Price for the listing type.*/
    private TextView priceText;

    /**
     * Duration label. It is hidden when a selection is cleared and shown again when an option is
     * chosen.
     */
    private TextView durationText;

    /** Description to describe the listing type. */
    private TextView descriptionText;
    
    /** Features's info icon that will show additional details when clicked. */
    private ImageView infoIcon;

    /** icon displayed when a user selects a feature */
    private ImageView checkIcon;
    
    /** Container for name,description, info and price . */
    private View featureContainer;

    /** Frame layout where the options will be placed. */
    private FrameLayout optionsContainer;

    /**
     * The set of listing type options that belong to this view. If the set is only 1 item long, 
     * the listing type is fixed duration and has no options
     */
    private PurchasableListingTypeSet listingTypeSet;

    /** The listing type represented by this view. */
    private PurchasableListingType listingType;
    
    /** 
     * Holds a reference to the user selected listing type, if any.
     * If non-null and the set only has 1 member, it can be ignored 
     */
    private PurchasableListingType checkedListingType;

    /** View holding options. */
    private ListingTypeOptionsView optionsView;

    /**
     * Drives the check icon. Change it only through setChecked or toggleChecked so the icon stays
     * in step.
     */
    private boolean checked = false;

    /** The text color to use when the view is enabled. */
    private Integer textColor;

    /** The color filter applied to the feature container's background. */
    private Integer backgroundColor;

    /**
     * The listener which will be notified when the state of this listing type has changed.
     */
    private ListingTypeCheckedListener checkedChangedListener;

    /**
     * Child views are inflated and cached here, so every setter may be called right after
     * construction.
     */
    public PurchasableListingTypeView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);

        this.initViews(context);

    }

    public PurchasableListingTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflate layout and cache view references.
     * 
     * @param context the {@link Context} in which this view will show.
     */
    private void initViews(Context context) {
        this.mContext = context;
        //inflate feature view.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the layout is attached to this view, the returned layout is this view itself.
        View layout = inflater.inflate(R.layout.promote_listing_type_item_view, this, true);
        featureContainer = layout.findViewById(R.id.feature_info_container);
        //prepare listingType option
        optionsContainer = (FrameLayout) layout.findViewById(R.id.options_stub);
        
        //cache listing type views.
        this.nameText = (TextView) featureContainer.findViewById(R.id.feature_name);
        this.priceText = (TextView) featureContainer.findViewById(R.id.feature_price);
        this.descriptionText = (TextView) featureContainer.findViewById(R.id.feature_description);
        this.durationText = (TextView) featureContainer.findViewById(R.id.feature_duration);
        this.infoIcon = (ImageView) featureContainer.findViewById(R.id.feature_info);
        this.checkIcon = (ImageView) featureContainer.findViewById(R.id.feature_checkbox);
        // The check icon only shows state and does not take clicks itself.
        this.checkIcon.setClickable(false);
    }

    /**
     * Needs listingTypeSet to be set first. A one-member set is fixed duration, so the container
     * is emptied and no options view is created. Larger sets get an options view that starts off
     * screen to the right.
     */
    protected void setupOptions() {
        Context context = getContext();
        if(listingTypeSet.size() == 1) {
            optionsContainer.removeAllViews();
        } else {
            this.optionsView = new ListingTypeOptionsView(context);
            for(PurchasableListingType l : listingTypeSet.list()) {
                // Members that lack a duration or a unit are left out of the options list.
                if(l.getDuration() != null && l.getDurationUnit() != null) {
                    optionsView.addOption(l);
                }
            }

            optionsContainer.addView(optionsView);
            // Send the view off screen.
            optionsView.setTranslationX(DeviceUtils.getScreenWidth(context));
            setupClickListenerOnOptionsContainer(optionsView);
        }     
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width can change on rotation, so hidden options are pushed to the new width to
        // stay off screen.
        updateOptionsTranslation();
    }

    /**
     * This will set the click listener for the optionsView.
     * @param optionsView The options view.
     */
    private void setupClickListenerOnOptionsContainer(ListingTypeOptionsView optionsView) {
        optionsView.setOnOptionSelectedListener(new OnOptionSelectedListener() {

            @Override
            public void onOptionSelected(PurchasableListingType l) {
                // The selection is stored before notifying, so a listener reading
                // getCheckedListingType sees the new option with checked true.
                checkedListingType = l;
                setChecked(true);
                notifyChecked(l);
                updateDuration(l);
                updatePrice(l);
                showOptionsSelected();
            }

            @Override
            public void onOptionsClosed() {
                // Closing without a choice only slides the options away. The selection and price
                // stay as they were.
                showOptionsSelected();
            }
        });
    }
    
    private void updatePrice(PurchasableListingType l) {
        PriceFormatter priceFormatter = new PriceFormatter(mContext);
        String formatted = priceFormatter.formatPrice(l);     
        setPrice(formatted);
    }

    private void updateDuration(PurchasableListingType l) {
        String durationString = l.getDuration();
        String durationUnitString = l.getDurationUnit();
        String durationTextValue = "";

        // Text is built only when both parts are present and the unit names a string resource.
        // Otherwise the label is empty but still made visible. For example, duration "7" with a
        // unit whose resource reads "days" gives "(7 days)".
        if (!TextUtils.isEmpty(durationString) && !TextUtils.isEmpty(durationUnitString)) {
            
            int durationStringResId = mContext.getResources().getIdentifier(durationUnitString, "string", mContext.getApplicationContext().getPackageName());
            if (durationStringResId != 0) {
                durationTextValue = "(" + durationString + " " + mContext.getString(durationStringResId) + ")";
            }
        }
        if (durationText != null) {
            durationText.setText(durationTextValue);
            durationText.setVisibility(VISIBLE);
        }
    }

    /**
     * Clear out the listing type option selection.
     */
    protected void clearSelection() {
        // The price falls back to the whole set's price and the duration label is hidden.
        // Listeners are not notified here.
        checkedListingType = null;
        setChecked(false);
        hideDuration();
        updateSetPrice();
    }

    private void updateSetPrice() {
        PriceFormatter priceFormatter = new PriceFormatter(mContext);
        String formatted = priceFormatter.formatSetPrice(listingTypeSet);
        setPrice(formatted);
    }

    private void hideDuration() {
        durationText.setVisibility(GONE);
    }

    private void updateOptionsTranslation() {
        // optionsView is null for one-member sets, so nothing happens for them.
        if(optionsView != null && !isOptionsShown()) {
            optionsView.setTranslationX(DeviceUtils.getScreenWidth(getContext()));
        }
    }

    /**
     * Notify the listener that the checked state of this listing type
     * has changed.
     */
    public void notifyChecked(PurchasableListingType l) {
        if(checkedChangedListener != null){
            checkedChangedListener.onListingTypeCheckedChanged(l, checked);
        }
    }

    /**
     * Notify listeners that the set has been cleared.
     */
    private void notifyAllUnchecked() {
        // Sends one unchecked callback per set member, including members left out of the options
        // list.
        if(checkedChangedListener != null) {
            for(PurchasableListingType l : listingTypeSet.list()) {
                checkedChangedListener.onListingTypeCheckedChanged(l, false);
            }
        }
    }

    public PurchasableListingType getListingType() {
        return listingType;
    }

    public PurchasableListingType getCheckedListingType() {
        return checkedListingType;
    }

    public boolean containsListingType(PurchasableListingType l) {
        // Always false for a one-member set, which has no options view.
        return (optionsView != null && optionsView.containsOption(l));
    }

    public void setCheckedListingType(PurchasableListingType l) {
        this.checkedListingType = l;
    }
    
    public void setCheckedListingTypeSet(PurchasableListingType l) {
        // Only valid after setListingTypeSet was given more than one member, otherwise optionsView
        // is null.
        optionsView.setCheckedOption(l);
    }
    
    public void setListingType(PurchasableListingType listingType) {
        this.listingType = listingType;
    }

    public void setListingTypeSet(PurchasableListingTypeSet listingTypeSet) {
        this.listingTypeSet = listingTypeSet;
        this.setupOptions();
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setPrice(String price) {
        priceText.setText(price);
    }

    public void setDescription(String description) {
        this.descriptionText.setText(description);
    }

    public void setChecked(boolean checked) {
        // Updates the icon only. No listener is notified.
        this.checked = checked;
        updateCheckVisibility();
    }

    public boolean isChecked() {
        return checked;
    }
    
    /**
     * For a set with several members there are three cases. If options are hidden and something is
     * selected, the selection is cleared and all members are notified unchecked. If options are
     * hidden and nothing is selected, the options slide in. If options are shown, they slide out.
     * A null or one-member set just toggles checked and mirrors that state in checkedListingType.
     */
    public void onSelectionClicked() {
        PurchasableListingTypeSet listingTypedListSet = this.listingTypeSet;
        
        if(listingTypedListSet != null && listingTypedListSet.size() != 1) {
            if(!isOptionsShown()) {
                if(this.checkedListingType != null) {
                    clearSelection();
                    this.optionsView.clearCheckedOption();
                    notifyAllUnchecked();
                } else {
                    collapseOptions();
                }
            } else {
                showOptionsSelected();
            }
        } else {
            toggleChecked();
            if(checked) {
                checkedListingType = this.listingType;
            } else {
                checkedListingType = null;
            }
        }
        
        // Always notify the listener.
        notifyChecked(this.listingType);
    }

    private void toggleChecked() {
        checked = !checked;
        updateCheckVisibility();
    }

    private void updateCheckVisibility() {
        if (checked) {
            checkIcon.setVisibility(VISIBLE);
        } else {
            // INVISIBLE hides the checkbox but keeps its space in the layout.
            checkIcon.setVisibility(INVISIBLE);
        }
    }

    /**
     * Set the info click listener for this view.
     * @param listener listener to invoke when the info has been clicked.
     */
    public void setOnInfoClickListener(OnClickListener listener) {
        this.infoIcon.setOnClickListener(listener);
    }

    public void setInfoVisible(boolean visible) {
        if(visible) {
            infoIcon.setVisibility(VISIBLE);
        } else {
            infoIcon.setVisibility(GONE);
        }
    }

    public void hideCheckIcon(){
        checkIcon.setVisibility(GONE);
    }

    protected void showOptionsSelected() {
        // The guard keeps a repeated call from replaying the slide and fade.
        if(isOptionsShown()) {
            slideOptionsOut();
            fadeInFeature();
        }
    }

    protected void collapseOptions() {
        if(!isOptionsShown()) {
            // Options slide in from the right while the feature info fades out.
            // showOptionsSelected does the reverse.
            slideOptionsIn();
            fadeOutFeature();
        }
    }

    /**
     * @param isEnabled The enabled state of the toggle.
     */
    public void setEnabledAdListingTypeView(boolean isEnabled) {
        // Colors stored by setTextColor or setFeatureBackgroundColor only take effect here, so set
        // them before calling this.
        int color;
        Resources res = getResources();

        if (isEnabled) {

            if (textColor != null) {
                // If we have a color set use it.
                color = textColor;
                // A custom text color also tints the check icon. Without one, enabling hides the
                // icon.
                checkIcon.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                color = res.getColor(R.color.promoteFeatureNameColor);
                checkIcon.setVisibility(INVISIBLE);
            }

        } else {
            // The disabled state uses the secondary color and leaves the check icon as it is.
            color = res.getColor(R.color.textSecondaryLightBackground);
        }

        infoIcon.setEnabled(isEnabled);
        setEnabled(isEnabled);
        nameText.setTextColor(color);
        priceText.setTextColor(color);
        descriptionText.setTextColor(color);

        // The background filter is applied in both the enabled and disabled states.
        if (backgroundColor != null) {
            featureContainer.getBackground().setColorFilter(backgroundColor,
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * If the item is enabled, select it.
     */
    public void selectIfEnabled() {
        // Marks the view checked only. checkedListingType and the listeners are left unchanged.
        if (isEnabled()) {
            setChecked(true);
        }
    }

    private boolean isOptionsShown() {
        // Requires a non-null optionsView. Any offset other than exactly 0, including
        // mid-animation positions, counts as not shown.
        return optionsView.getTranslationX() == 0;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled views are drawn at 40 percent opacity.
        this.setAlpha(enabled ? 1.0f : 0.4f);
        super.setEnabled(enabled);
    }

    public void clearListener(){
        checkedChangedListener = null;
    }

    public void setOnListingTypeCheckedChangedListener(ListingTypeCheckedListener listener) {
        checkedChangedListener = listener;
    }

    /**
     * The color filter to apply to the feature container's background.
     * @param color The color to use.
     */
    public void setFeatureBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public Integer getTextColor() {
        return textColor;
    }

    /**
     * Animate the options view so that its in view.
     */
    private void slideOptionsIn() {
        animateOptionsTranslation(DeviceUtils.getScreenWidth(getContext()), 0);
    }

    /**
     * Animate the options view so that it is out of view.
     */
    private void slideOptionsOut() {
        animateOptionsTranslation(0, DeviceUtils.getScreenWidth(getContext()));
    }

    private void animateOptionsTranslation(float start, float end) {
        ObjectAnimator animOut = ObjectAnimator.ofFloat(optionsView, AnimationProperties.TRANSLATION_X, start, end);
        animOut.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        animOut.start();
    }

    /**
     * Fade the feature info view out.
     */
    private void fadeOutFeature() {
        animateFeatureAlpha(1, 0);        
    }

    /**
     * Fade the feature info view in.
     */
    private void fadeInFeature() {
        animateFeatureAlpha(0, 1);
    }

    private void animateFeatureAlpha(float start, float end) {
        // Fades only the feature info container, not the whole view, so the options stay fully
        // opaque.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(featureContainer, ALPHA, start, end);
        fadeInAnimator.setDuration(getResources().getInteger(R.integer.feature_selector_duration));
        fadeInAnimator.start();
    }
}
