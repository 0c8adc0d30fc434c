/*
 * Holds the display settings of one supported feature: an API name, several integer ids, a
 * duration and its unit, two flags, a tooltip layout and a feature type. SupportedFeatureBuilder
 * fills every constructor argument, using its own defaults for anything not set, and all fields
 * stay public and mutable afterwards.
 */
package com.ebay.app.featurePurchase.models;

/**
 * Holder to store information about supported features by the mobile client
 *
 */
public class SupportedFeature {

    /**
     * The kinds a feature can be; the builder defaults to STANDARD.
     */
    public enum FeatureType {
        STANDARD,
        CONTEXTUAL,
        HYBRID
    }
    public String apiName;
    public int shortFeatureNameId;
    public int featureDescriptionId;
    public int featureLongDescriptionId;
    public int featureGraphicHelpInfo;
    /**
     * The one field the constructor leaves out; it stays null until setLongDescription is called.
     */
    public String longDescription;
    public String featureDuration;
    public String featureDurationUnit;
    /**
     * These initializers are always overwritten, since the only constructor assigns both flags.
     */
    public boolean alwaysEnabled = false;
    public boolean ignoreDisplay = true;
    public int toolTipLayout;
    public boolean appendDurationToName;
    public FeatureType featureType;

    public SupportedFeature(String apiName, int shortFeatureNameId,
                            int featureDescriptionId,
                            int featureLongDescriptionId,
                            int featureGraphicHelpInfo,
                            String featureDuration,
                            String featureDurationUnit,
                            boolean alwaysEnabled,
                            boolean ignoreDisplay,
                            int toolTipLayout,
                            boolean appendDurationToName,
                            FeatureType featureType) {
        this.apiName = apiName;
        this.shortFeatureNameId = shortFeatureNameId;
        this.featureDescriptionId = featureDescriptionId;
        this.featureLongDescriptionId = featureLongDescriptionId;
        this.featureGraphicHelpInfo = featureGraphicHelpInfo;
        this.featureDuration = featureDuration;
        this.featureDurationUnit = featureDurationUnit;
        this.alwaysEnabled = alwaysEnabled;
        this.ignoreDisplay = ignoreDisplay;
        this.toolTipLayout = toolTipLayout;
        this.appendDurationToName = appendDurationToName;
        this.featureType = featureType;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

}
