/*
 * Collects the arguments of SupportedFeature one setter at a time and passes them all to its
 * constructor in build. Each setter returns the builder, so calls can be chained in any order, and
 * any value left unset keeps the default declared on its field.
 */
package com.ebay.app.featurePurchase.models;

public class SupportedFeatureBuilder {

    /**
     * No default: stays null unless setApiName is called.
     */
    private String mApiName;
    /**
     * Integer fields default to -1 when not set, and that value is passed through to the feature
     * unchanged.
     */
    private int mShortFeatureNameId = -1;
    private int mFeatureDescriptionId = -1;
    private int mFeatureLongDescriptionId = -1;
    private int mFeatureGraphicHelpInfo = -1;
    private String mFeatureDuration = null;
    private String mFeatureDurationUnit = null;
    /**
     * These defaults match the field initializers in SupportedFeature: not always enabled, display
     * ignored.
     */
    private boolean mAlwaysEnabled = false;
    private boolean mIgnoreDisplay = true;
    private int mToolTipLayout = -1;
    private boolean mAppendDurationToName = false;
    /**
     * An unset feature type becomes STANDARD rather than null.
     */
    private SupportedFeature.FeatureType mFeatureType = SupportedFeature.FeatureType.STANDARD;

    public SupportedFeatureBuilder() {}

    public SupportedFeatureBuilder setApiName(String mApiName) {
        this.mApiName = mApiName;
        return this;
    }

    public SupportedFeatureBuilder setShortFeatureNameId(int mShortFeatureNameId) {
        this.mShortFeatureNameId = mShortFeatureNameId;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDescriptionId(int mFeatureDescriptionId) {
        this.mFeatureDescriptionId = mFeatureDescriptionId;
        return this;
    }

    public SupportedFeatureBuilder setFeatureLongDescriptionId(int mFeatureLongDescriptionId) {
        this.mFeatureLongDescriptionId = mFeatureLongDescriptionId;
        return this;
    }

    public SupportedFeatureBuilder setFeatureGraphicHelpInfo(int mFeatureGraphicHelpInfo) {
        this.mFeatureGraphicHelpInfo = mFeatureGraphicHelpInfo;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDuration(String mFeatureDuration) {
        this.mFeatureDuration = mFeatureDuration;
        return this;
    }

    public SupportedFeatureBuilder setFeatureDurationUnit(String mFeatureDurationUnit) {
        this.mFeatureDurationUnit = mFeatureDurationUnit;
        return this;
    }

    public SupportedFeatureBuilder setAlwaysEnabled(boolean mAlwaysEnabled) {
        this.mAlwaysEnabled = mAlwaysEnabled;
        return this;
    }

    public SupportedFeatureBuilder setIgnoreDisplay(boolean mIgnoreDisplay) {
        this.mIgnoreDisplay = mIgnoreDisplay;
        return this;
    }

    public SupportedFeatureBuilder setToolTipLayout(int mToolTipLayout) {
        this.mToolTipLayout = mToolTipLayout;
        return this;
    }

    public SupportedFeatureBuilder setAppendDurationToName(boolean mAppendDurationToName) {
        this.mAppendDurationToName = mAppendDurationToName;
        return this;
    }

    public SupportedFeatureBuilder setFeatureType(SupportedFeature.FeatureType mFeatureType) {
        this.mFeatureType = mFeatureType;
        return this;
    }

    /**
     * Reads the current values at call time, so the builder can be reused: each call makes a new
     * feature, and later setter calls don't change features already built. The long description is
     * not a constructor argument and must be set on the result.
     */
    public SupportedFeature build() {
        SupportedFeature feature = new SupportedFeature(
                mApiName, mShortFeatureNameId,
                mFeatureDescriptionId, mFeatureLongDescriptionId,
                mFeatureGraphicHelpInfo, mFeatureDuration, mFeatureDurationUnit,
                mAlwaysEnabled, mIgnoreDisplay, mToolTipLayout,
                mAppendDurationToName, mFeatureType);
        return feature;
    }
}
