/*
 * Read-only row for a listing type: name, price, a list of long-description lines and a discount
 * block that can be hidden, with no check control. The host sets the listing type, fills the texts
 * and calls setDescriptionItems, which builds one child row per description string using the
 * supplied factory. The name is written to both a left and a right view, and setRightNameShown
 * picks which one appears.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.featurePurchase.models.PurchasableListingType;

public class PurchasableListingTypeNonInteractiveView extends FrameLayout {

    /**
     * Read only by setDescriptionItems and getListingType; the text setters don't derive anything
     * from it.
     */
    private PurchasableListingType listingType;

    private TextView leftNameText;
    private TextView rightNameText;
    private TextView priceText;
    private LinearLayout descriptionContainer;
    private View infoContainer;
    private TextView discountPriceText;
    private View discountContainer;
    private TextView discountPercentageText;

    public PurchasableListingTypeNonInteractiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeNonInteractiveView(Context context, AttributeSet attrs, int defStyleAtt) {
        super(context, attrs, defStyleAtt);

        initViews(context);
    }

    private void initViews(Context context) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.promote_listing_type_non_interactive_item_view, this, true);
        infoContainer = view.findViewById(R.id.feature_info_container);
        // Lookups are scoped to each container, so a matching id elsewhere in the layout isn't
        // picked up.
        leftNameText = infoContainer.findViewById(R.id.feature_name);
        rightNameText = infoContainer.findViewById(R.id.feature_name_right);
        priceText = infoContainer.findViewById(R.id.feature_price);
        descriptionContainer = view.findViewById(R.id.listing_type_long_description);
        discountContainer = view.findViewById(R.id.feature_info_discount);
        discountPercentageText = discountContainer.findViewById(R.id.discount_percentage);
        discountPriceText = discountContainer.findViewById(R.id.discount_price);
    }


    public void setDescriptionItems(LongDescriptionItemFactory itemFactory) {
        // Does nothing until setListingType is called. Old rows are removed first, so repeated
        // calls don't stack: three strings always give exactly three rows.
        if (listingType != null) {
            descriptionContainer.removeAllViews();
            for (String description : listingType.getLongDescriptionList()) {
                PurchasableListingTypeLongDescriptionItemView view = itemFactory.createView();
                view.setDescription(description);
                descriptionContainer.addView(view);
            }
        }
    }

    public PurchasableListingType getListingType() {
        return listingType;
    }

    public void setListingType(PurchasableListingType listingType) {
        this.listingType = listingType;
    }

    public void setName(String name) {
        // Both name views get the same text, so switching sides with setRightNameShown needs no
        // new text.
        leftNameText.setText(name);
        rightNameText.setText(name);
    }

    public void setPrice(String price) {
        priceText.setText(price);
    }

    public void setListingTypeLabelColor(int color) {
        // The colour also goes to both name views, so it survives a side switch.
        leftNameText.setTextColor(color);
        rightNameText.setTextColor(color);
    }

    public void setRightNameShown(boolean rightNameShown) {
        // Right mode shows only the right name and hides the price; left mode shows the left name
        // together with the price.
        if (rightNameShown) {
            leftNameText.setVisibility(View.GONE);
            priceText.setVisibility(View.GONE);
            rightNameText.setVisibility(View.VISIBLE);
        } else {
            leftNameText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            rightNameText.setVisibility(View.GONE);
        }
    }

    public void showDiscount() {
        discountContainer.setVisibility(VISIBLE);
    }

    public void hideDiscount() {
        discountContainer.setVisibility(GONE);
    }

    public void setDiscountValue(String discountText) {
        // Only fills the text; showDiscount and hideDiscount control whether the block appears.
        discountPriceText.setText(discountText);
    }

    public void setDiscountTitle(String title) {
        discountPercentageText.setText(title);
    }
}
