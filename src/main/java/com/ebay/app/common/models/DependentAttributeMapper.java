package com.ebay.app.common.models;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.categories.models.RawDependentSupportedValue;

/**
 * Maps a CAPI dependent attribute: for each value of the parent attribute, the values the
 * dependent attribute offers once that parent value is selected.
 */
public class DependentAttributeMapper {

    public DependentAttributeData map(RawDependentAttribute rawDependentAttribute) {
        DependentAttributeData data = new DependentAttributeData();
        if (rawDependentAttribute != null && rawDependentAttribute.mRawDependentSupportedValues != null) {
            for (RawDependentSupportedValue value : rawDependentAttribute.mRawDependentSupportedValues) {
                if (value != null && value.supportedValue != null) {
                    data.putOptionsList(value.supportedValue.value, value.supportedValues);
                }
            }
        }
        return data;
    }
}
