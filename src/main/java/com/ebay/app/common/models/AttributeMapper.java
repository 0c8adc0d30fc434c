package com.ebay.app.common.models;

import android.text.TextUtils;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.RawMapper;
import com.ebay.app.common.models.ad.raw.RawAttributeList;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.search.models.SearchMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to handle mapping to AttributeData, which is a model that the app expects to be used.  This involves taking
 * a raw object which was parsed from JSON and mapping it appropriately.
 */
public class AttributeMapper implements RawMapper<List<AttributeData>, RawAttributeList> {
    /**
     * Compared case-insensitively with the raw write flag. Only this value marks an attribute as
     * required to post.
     */
    static final String REQUIRED = "required";
    /**
     * Any other value, including a missing flag, leaves the attribute supported in post or search.
     */
    static final String UNSUPPORTED = "unsupported";

    private AppConfig mAppConfig;
    private DependentAttributeMapper mDependentAttributeMapper;

    public AttributeMapper() {
        this(AppConfig.getInstance(), new DependentAttributeMapper());
    }

    /**
     * Takes the config and the dependent-attribute mapper directly rather than the shared instance
     * and a new mapper.
     */
    public AttributeMapper(AppConfig mAppConfig, DependentAttributeMapper mDependentAttributeMapper) {
        this.mAppConfig = mAppConfig;
        this.mDependentAttributeMapper = mDependentAttributeMapper;
    }

    /**
     * Maps a RawMetaData object

     * @param rawMetaData The RawMetaData object to map
     * @return See the other overloads for this class.
     */
    public List<AttributeData> map(RawMetaData rawMetaData)  {
        return map(rawMetaData.attributesList, rawMetaData.dependentAttributes);
    }

    /**
     * Maps a SearchMetaData object.
     *
     * @param rawMetaData The SearchMetaData data object to map.
     * @return See the other overloads for this class.
     */
    public List<AttributeData> map(SearchMetaData rawMetaData) {
        return map(rawMetaData.attributesList, rawMetaData.dependentAttributes);
    }

    /**
     * Maps a list of RawCapiAttributes objects
     * @param rawAttributes The raw attributes
     * @return See the other overloads for this class.
     */
    public List<AttributeData> map(List<RawCapiAttribute> rawAttributes)  {
        // With no dependent attributes, no mapped attribute receives dependent option data.
        return map(rawAttributes, null);
    }

    /**
     * Maps a list of RawCapiAttributes objects and does some additional checks for filtered attributes and previously seen fields
     * @param rawAttributes The raw attributes
     * @param rawDependentAttributes The raw dependent attributes
     * @return See the other overloads for this class.
     */
    private List<AttributeData> map(List<RawCapiAttribute> rawAttributes, List<RawDependentAttribute> rawDependentAttributes) {
        // Attributes keep their first-seen order. A later attribute with the same name is merged
        // into the first instead of being added again. A null input yields an empty list, never
        // null.
        List<AttributeData> listAttributes = new ArrayList<>();

        if (rawAttributes != null) {
            Map<String, AttributeData> processedAttributes = new HashMap<>();
            for (RawCapiAttribute rawAttribute : rawAttributes) {
                // Filtering happens before mapping, so a filtered name never takes part in
                // duplicate merging.
                if (isFiltered(rawAttribute))
                    continue;

                AttributeData mappedAttribute = map(rawAttribute, rawDependentAttributes);
                if (processedAttributes.containsKey(mappedAttribute.getName())) {
                    mergeAttributes(processedAttributes.get(mappedAttribute.getName()), mappedAttribute);
                } else {
                    processedAttributes.put(mappedAttribute.getName(), mappedAttribute);
                    listAttributes.add(mappedAttribute);
                }
            }
        }

        return listAttributes;
    }

    /*
     * Merges duplicate attribute data into the first instance, which is considered the main data object.
     */
    private void mergeAttributes(AttributeData leftValue, AttributeData rightValue) {

        // The first instance keeps its values unless it has no selection and the duplicate has
        // one. The selection, labels and values are then taken together so they stay consistent.
        // Type, options and range are never copied.
        boolean prioritiseDuplicate = TextUtils.isEmpty(leftValue.getSelectedOption()) && !TextUtils.isEmpty(rightValue.getSelectedOption());
        if (prioritiseDuplicate) {

            leftValue.setSelectedOption(rightValue.getSelectedOption());
            leftValue.setAttributeValueLabels(rightValue.getAttributeValueLabels());
            leftValue.setAttributeValues(rightValue.getAttributeValues());
        }
    }

    private boolean isFiltered(RawCapiAttribute rawAttribute) {
        // A null or empty filter list filters nothing.
        List<String> filteredAttributes = mAppConfig.getFilteredAttributeNames();
        if (filteredAttributes != null && !filteredAttributes.isEmpty()) {
            return  filteredAttributes.contains(rawAttribute.name);
        }
        return false;
    }

    /**
     * Maps a RawAttribute object.
     * @param rawAttribute The RawAttribute data object to map
     * @return A AttributeData object, which is intended to be used throughout the app.
     */
    AttributeData map(RawCapiAttribute rawAttribute, List<RawDependentAttribute> rawDependentAttributes) {
        AttributeData attribute = new AttributeData();
        attribute.setName(rawAttribute.name);
        attribute.setType(rawAttribute.type);
        attribute.setSubType(rawAttribute.subType);
        attribute.setDisplayString(rawAttribute.localizedLabel);
        attribute.setSearchStyle(rawAttribute.searchStyle);

        // An attribute marked required is also always supported in post, since the two flags are
        // checked against different values.
        attribute.setRequiredToPost(REQUIRED.equalsIgnoreCase(rawAttribute.write));
        attribute.setSupportedInPost(!UNSUPPORTED.equalsIgnoreCase(rawAttribute.write));
        attribute.setSupportedInSearch(!UNSUPPORTED.equalsIgnoreCase(rawAttribute.search));

        String selectedOption = getValue(rawAttribute);
        attribute.setSelectedOption(selectedOption);

        if(rawAttribute.parentName != null) {
            attribute.setDependentParent(rawAttribute.parentName);
        }

        attribute.setOptionsList(rawAttribute.supportedValues);

        // When enum attributes are enabled, any attribute with at least one supported value
        // becomes an enum, overriding the raw type set above.
        if (mAppConfig.isEnumAttributesEnabled() && rawAttribute.supportedValues != null && rawAttribute.supportedValues.size() > 0) {
            attribute.setType(AttributeData.AttributeType.ENUM);
        }

        List<String> attributeValueLabels = new ArrayList<>();
        List<String> attributeValues = new ArrayList<>();
        // Each element adds a label (its localized label, or else its value) and adds its value
        // only if non-empty. An element with neither is skipped, so the two lists can differ in
        // length: label "A" with an empty value gives labels ["A"] and values [].
        if (rawAttribute.mValueElements != null) {
            for (RawCapiAttribute.ValueElement v : rawAttribute.mValueElements) {
                // Guard against a missing localizedLabel
                if (!TextUtils.isEmpty(v.localizedLabel)) {
                    attributeValueLabels.add(v.localizedLabel);
                } else if (!TextUtils.isEmpty(v.mValue)) {
                    attributeValueLabels.add(v.mValue);
                }
                if(!TextUtils.isEmpty(v.mValue)) {
                    attributeValues.add(v.mValue);
                }
            }
        }
        attribute.setAttributeValueLabels(attributeValueLabels);
        attribute.setAttributeValues(attributeValues);

        // For a "RANGE" subtype, set the start if there is one, and set the end if there is a second value.
        if ("RANGE".equals(rawAttribute.subType) && attributeValues.size() > 0) {
            attribute.setRangeStart(attributeValues.get(0));
            if (attributeValues.size() > 1) {
                attribute.setRangeEnd(attributeValues.get(1));
            }
        }

        // Must run after the name is set, since dependent attributes are matched by name.
        AddDSVIfNeeded(attribute, rawDependentAttributes);
        return attribute;
    }

    /**
     * Returns the first element's value, or "first,second" for a RANGE with two or more elements
     * (e.g. "10,20"). Returns null when there are no elements. Empty values are not skipped here,
     * so a null first value gives "null,20".
     */
    private String getValue(RawCapiAttribute rawAttribute) {
        String selectedOption = null;
        if (rawAttribute.mValueElements != null &&
                rawAttribute.mValueElements.size() != 0) {

            if (rawAttribute.mValueElements.size() > 1 && "RANGE".equals(rawAttribute.subType)) {
                StringBuilder sb = new StringBuilder();
                sb.append(rawAttribute.mValueElements.get(0).mValue);
                sb.append(",");
                sb.append(rawAttribute.mValueElements.get(1).mValue);
                selectedOption = sb.toString();
            } else {
                selectedOption = rawAttribute.mValueElements.get(0).mValue;
            }
        }
        return selectedOption;
    }

    /**
     * Names match ignoring case. If several dependent entries match, the last one wins.
     */
    private void AddDSVIfNeeded(AttributeData parent, List<RawDependentAttribute> rawDependentAttributes) {
        if(rawDependentAttributes == null)
            return;

        for(RawDependentAttribute rawDependentAttribute : rawDependentAttributes) {
            if(rawDependentAttribute.dependentName.equalsIgnoreCase(parent.getName())) {
                DependentAttributeData dependentAttribute = mDependentAttributeMapper.map(rawDependentAttribute);
                parent.setDependentAttributeData(dependentAttribute);
            }

        }
    }

    /**
     * Maps RawAttributesList to a List&lt;AttributeData&gt;
     * @param rawAttributeList The RawAttributeList object to map.
     * @return The list of AttributeData values.
     */
    @Override
    public List<AttributeData> mapFromRaw(RawAttributeList rawAttributeList) {
        // A null list, or one with null attributes, yields an empty list so callers never get
        // null.
        if(rawAttributeList != null && rawAttributeList.mAttributes != null) {
            return map(rawAttributeList.mAttributes);
        } else {
            //This is to handle raw attribute data being null , we don't want to have a null list
            return new ArrayList<>();
        }
    }
}
