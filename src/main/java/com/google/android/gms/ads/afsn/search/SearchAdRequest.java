package com.google.android.gms.ads.afsn.search;

/**
 * Ad request parameters. Use {@link SearchAdRequest.Builder} to construct a new request.
 */
public final class SearchAdRequest {

  /** The search query string. */
  private final String query;
  /** The currency code used for prices. */
  private final String priceCurrency;
  /** The minimum price for returned product ads. */
  private final String priceMin;
  /** The maximum price for returned product ads. */
  private final String priceMax;
  /** The restrictions for search product ads. */
  private final String spaRestricts;
  /** The geolocation used for test ads. */
  private final String testGeolocation;
  /** Specifies the host application's language code. */
  private final String hostLanguage;

  private SearchAdRequest(
      String query,
      String priceCurrency,
      String priceMin,
      String priceMax,
      String spaRestricts,
      String testGeolocation,
      String hostLanguage) {
    this.query = query;
    this.priceCurrency = priceCurrency;
    this.priceMin = priceMin;
    this.priceMax = priceMax;
    this.spaRestricts = spaRestricts;
    this.testGeolocation = testGeolocation;
    this.hostLanguage = hostLanguage;
  }

  /**
   * @return builder based on data in the current search ad request
   */
  public final Builder toBuilder() {
    return new Builder()
        .setQuery(query)
        .setPriceCurrency(priceCurrency)
        .setPriceMin(priceMin)
        .setPriceMax(priceMax)
        .setSpaRestricts(spaRestricts)
        .setTestGeolocation(testGeolocation)
        .setHostLanguage(hostLanguage);
  }

  /**
   * @return the current query string
   */
  public final String getQuery() {
    return query;
  }

  public final String getPriceCurrency() {
    return priceCurrency;
  }

  public final String getPriceMin() {
    return priceMin;
  }

  public final String getPriceMax() {
    return priceMax;
  }

  public final String getSpaRestricts() {
    return spaRestricts;
  }

  public final String getTestGeolocation() {
    return testGeolocation;
  }

  public final String getHostLanguage() {
    return hostLanguage;
  }

  /** Used to construct an instance of {@link SearchAdRequest} */
  public static final class Builder {

    private String query = "";

    private String priceCurrency = "";

    private String priceMin = "";

    private String priceMax = "";

    private String spaRestricts = "";

    private String testGeolocation = "";

    private String hostLanguage = "";

    /**
     * Sets the search query string.
     *
     * @param query the query for which search ads are requested
     */
    public final Builder setQuery(String query) {
      this.query = query;
      return this;
    }

    /**
     * Sets the currency code used for prices.
     */
    public final Builder setPriceCurrency(String priceCurrency) {
      this.priceCurrency = priceCurrency;
      return this;
    }

    /**
     * Sets the minimum price for returned product ads.
     */
    public final Builder setPriceMin(String priceMin) {
      this.priceMin = priceMin;
      return this;
    }

    /**
     * Sets the maximum price for returned product ads.
     */
    public final Builder setPriceMax(String priceMax) {
      this.priceMax = priceMax;
      return this;
    }

    /**
     * Sets the restrictions for search product ads.
     */
    public final Builder setSpaRestricts(String spaRestricts) {
      this.spaRestricts = spaRestricts;
      return this;
    }

    /**
     * Sets the geolocation used for test ads.
     */
    public final Builder setTestGeolocation(String testGeolocation) {
      this.testGeolocation = testGeolocation;
      return this;
    }

    /**
     * Sets the language code of the host application.
     */
    public final Builder setHostLanguage(String hostLanguage) {
      this.hostLanguage = hostLanguage;
      return this;
    }

    public final SearchAdRequest build() {
      return new SearchAdRequest(
          query, priceCurrency, priceMin, priceMax, spaRestricts, testGeolocation, hostLanguage);
    }
  }
}
