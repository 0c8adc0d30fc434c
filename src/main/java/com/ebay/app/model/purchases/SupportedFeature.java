/*
 * Describes a feature the app supports: its API name, int values for the short name, description
 * and graphic, a duration and duration unit as strings, and flags for being always enabled and for
 * ignoring display. The fields are public, so callers may read or assign them directly as well as
 * through the accessors.
 */
package com.ebay.app.model.purchases;

public class SupportedFeature {


    /**
     * Neither constructor sets this field, so it stays null until setLongDescription is called or
     * the field is assigned directly.
     */
    public String longDescription;
    public boolean ignoreDisplay;
    public String apiName;
    public int shortFeatureName;
    public int featureDescription;
    public String featureDuration;
    public String featureDurationUnit;
    public int featureGraphic;
    public boolean alwaysEnabled;

    public SupportedFeature(String apiName, int shortFeatureName,
                            int featureDescription, int featureGraphic,
                            String featureDuration, String featureDurationUnit, boolean alwaysEnabled){
        // Delegates to the full constructor with ignoreDisplay set to false.
        this(apiName,shortFeatureName, featureDescription, featureGraphic,
                featureDuration, featureDurationUnit, alwaysEnabled, false);
    }

    public SupportedFeature(String apiName, int shortFeatureName,
                            int featureDescription, int featureGraphic,
                            String featureDuration, String featureDurationUnit,
                            boolean alwaysEnabled, boolean ignoreDisplay) {
        this.apiName = apiName;
        this.shortFeatureName = shortFeatureName;
        this.featureDescription = featureDescription;
        this.featureGraphic = featureGraphic;
        this.featureDuration = featureDuration;
        this.featureDurationUnit = featureDurationUnit;
        this.alwaysEnabled = alwaysEnabled;
        this.ignoreDisplay = ignoreDisplay;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }
}
