package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.adDetails.views.AdDetailsAttributes;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;

import java.util.List;

/**
 * Lists the ad's attributes on the details page, one labelled row each with dividers between;
 * attributes without a value are left out, and the list hides when none is left.
 */
public class AttributesPresenter {
    private final AdDetailsAttributes view;

    public AttributesPresenter(AdDetailsAttributes view) {
        this.view = view;
    }

    public void onAdLoaded(Ad ad) {
        view.removeAllViews();
        int rows = 0;
        List<AttributeData> attributes = ad != null ? ad.getAttributeDataList() : null;
        if (attributes != null) {
            for (AttributeData attribute : attributes) {
                String value = valueOf(attribute);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                if (rows > 0) {
                    view.addDivider();
                }
                String label = !TextUtils.isEmpty(attribute.getDisplayString()) ? attribute.getDisplayString() : attribute.getName();
                view.addAttributeRow(label, value, attribute.getType());
                rows++;
            }
        }
        view.setVisibility(rows > 0 ? View.VISIBLE : View.GONE);
    }

    /** The values' labels when the ad has them (enum choices), else the values themselves. */
    private String valueOf(AttributeData attribute) {
        List<String> labels = attribute.getAttributeValueLabels();
        if (labels != null && !labels.isEmpty()) {
            return TextUtils.join(", ", labels);
        }
        List<String> values = attribute.getAttributeValues();
        return values != null ? TextUtils.join(", ", values) : null;
    }
}
