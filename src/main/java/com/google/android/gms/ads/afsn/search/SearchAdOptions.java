package com.google.android.gms.ads.afsn.search;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Ad options that influence the ads that are fetched. Use {@link SearchAdOptions.Builder} to
 * construct new options.
 */
public final class SearchAdOptions {

  /**
   * The default number of ads requested.
   */
  public static final int DEFAULT_NUM_ADS = 8;

  /**
   * Specify text ads.
   */
  public static final int AD_TYPE_TEXT = 0;

  /**
   * Specify PLA pack ads.
   */
  public static final int AD_TYPE_PLA_PACK = 1;

  /**
   * Specify search product ads.
   */
  public static final int AD_TYPE_SPA = 4;

  /**
   * Whether ads are prefetched.
   */
  private final boolean prefetch;

  /**
   * Total number of ads to request.
   */
  private final int numAdsRequested;

  /**
   * One of AD_TYPE_TEXT, AD_TYPE_PLA_PACK or AD_TYPE_SPA.
   */
  private final int adType;

  /**
   * Specifies the AdSense for Search channel ID.
   */
  private final String channel;

  /**
   * Specifies the SafeSearch settings for ads.
   */
  private final String adsafe;

  /** Specifies whether to use real or test ads. */
  private final boolean adtest;

  /** Whether personalized ads are requested; null when not set. */
  private final Boolean personalizedAds;

  private SearchAdOptions(
      boolean isPrefetch,
      int numAdsRequested,
      int adType,
      String channel,
      String adsafe,
      boolean adtest,
      Boolean personalizedAds) {
    this.prefetch = isPrefetch;
    this.numAdsRequested = numAdsRequested;
    this.adType = adType;
    this.channel = channel;
    this.adsafe = adsafe;
    this.adtest = adtest;
    this.personalizedAds = personalizedAds;
  }

  /**
   * @return builder based on data in the current search ad options
   */
  public final Builder toBuilder() {
    Builder builder =
        new SearchAdOptions.Builder()
            .setPrefetch(prefetch)
            .setNumAdsRequested(numAdsRequested)
            .setAdType(adType)
            .setChannel(channel)
            .setAdsafe(adsafe)
            .setAdtest(adtest);
    if (personalizedAds != null) {
      builder.setPersonalizedAds(personalizedAds);
    }
    return builder;
  }

  public final boolean getPrefetch() {
    return prefetch;
  }

  public final int getNumAdsRequested() {
    return numAdsRequested;
  }

  /**
   * @return one of AD_TYPE_TEXT, AD_TYPE_PLA_PACK or AD_TYPE_SPA
   */
  public final int getAdType() {
    return adType;
  }

  public final String getChannel() {
    return channel;
  }

  public final String getAdsafe() {
    return adsafe;
  }

  public final boolean getAdtest() {
    return adtest;
  }

  public final Boolean getPersonalizedAds() {
    return personalizedAds;
  }

  /** Valid values for the adType field in {@link SearchAdOptions} */
  @Retention(RetentionPolicy.SOURCE)
  public @interface AdType {}

  /** Used to construct an instance of {@link SearchAdOptions} */
  public static final class Builder {

    private boolean prefetch = false;

    private int numAdsRequested = DEFAULT_NUM_ADS;

    private int adType = AD_TYPE_TEXT;

    private String channel = "";

    private String adsafe = "high";

    private boolean adtest = false;

    private Boolean personalizedAds = null;

    public final Builder setPrefetch(boolean prefetch) {
      this.prefetch = prefetch;
      return this;
    }

    public final Builder setNumAdsRequested(int numAdsRequested) {
      this.numAdsRequested = numAdsRequested;
      return this;
    }

    public final Builder setAdType(@AdType int adType) {
      this.adType = adType;
      return this;
    }

    public final Builder setChannel(String channel) {
      this.channel = channel;
      return this;
    }

    public final Builder setAdsafe(String adsafe) {
      this.adsafe = adsafe;
      return this;
    }

    public final Builder setAdtest(boolean adtest) {
      this.adtest = adtest;
      return this;
    }

    public final Builder setPersonalizedAds(boolean personalizedAds) {
      this.personalizedAds = personalizedAds;
      return this;
    }

    public final SearchAdOptions build() {
      return new SearchAdOptions(
          prefetch, numAdsRequested, adType, channel, adsafe, adtest, personalizedAds);
    }
  }
}
