/*
 * Single text row that shows one entry of a listing type's long description. The layout is
 * inflated into this view at construction, and setDescription keeps the string in a public field
 * as well as displaying it.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

public class PurchasableListingTypeLongDescriptionItemView extends LinearLayout {
    public String description;
    public TextView descriptionText;

    public PurchasableListingTypeLongDescriptionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeLongDescriptionItemView(Context context, AttributeSet attrs, int defStyleAtt) {
        super(context, attrs, defStyleAtt);
        initViews(context);
    }

    private void initViews(Context context) {
        View root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.promote_listing_type_review_long_description, this, true);
        descriptionText = root.findViewById(R.id.long_description_entry);
    }

    public void setDescription(String description) {
        // The field and the text view are set together, so description holds what was last shown.
        this.description = description;
        descriptionText.setText(this.description);
    }

}
