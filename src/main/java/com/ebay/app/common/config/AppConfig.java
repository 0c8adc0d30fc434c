/*
 * Holds one country site's settings as overridable methods with default values; the concrete
 * subclass hands itself to setAppConfig at start, after which getInstance and instance both return
 * it. Many getters are aliases that call another getter, so a site that overrides the base getter
 * changes every alias too, e.g. overriding isDistanceEnabled also changes isDistanceSearchEnabled,
 * isSearchDistanceEnabled and isDistanceFilterEnabled. Several getters build a new object on each
 * call, while the user interest manager and the report ad config are fields made once per config
 * and returned each time.
 */
package com.ebay.app.common.config;

import com.ebay.app.common.adDetails.views.AdPreviewConfig;
import android.net.Uri;
import com.ebay.app.indexing.DeepLinkParser;
import com.ebay.app.common.models.ad.adTabs.AdSlotAnalyticsLabelProvider;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;
import com.ebay.app.R;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.CreditCardPaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.featurePurchase.models.SupportedFeatureFactory;
import com.ebay.app.p2pPayments.config.P2pErrorConfig;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.config.P2pUrlProvider;
import com.ebay.app.common.location.LocationPicker;
import com.ebay.app.common.location.activity.LocationSuggestionActivity;
import com.ebay.app.search.DistanceUnitConverter;
import com.ebay.app.userInterest.UserInterestManager;
import com.ebay.app.userAccount.login.LoginProvider;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginConfig;
import com.ebay.app.userAccount.register.RegistrationFragmentProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration for one country site. The concrete site config (e.g.
 * {@code com.ebay.gumtree.za.ZaAppConfig}) is set once at start by the Application.
 */
public abstract class AppConfig {

    /**
     * Null until setAppConfig runs, so both accessors return null before the Application sets the
     * site config.
     */
    private static AppConfig sInstance;

    public static AppConfig getInstance() {
        return sInstance;
    }

    public static AppConfig instance() {
        return sInstance;
    }

    /**
     * Replaces whatever config was set before; nothing stops a second call.
     */
    protected static void setAppConfig(AppConfig config) {
        sInstance = config;
    }

    // region locale
    public abstract Constants.AppLocale getAppLocale();

    /** Locale as the API writes it, e.g. "en_ZA". */
    public abstract String getLocale();

    /** Locale as a language tag, e.g. "en-ZA". */
    public String getLocaleString() {
        // Swaps every underscore for a hyphen, e.g. "en_ZA" becomes "en-ZA"; a null from getLocale
        // throws a NullPointerException here.
        return getLocale().replace('_', '-');
    }

    public abstract Legal getLegal();

    public String getDatePattern() {
        return "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    }
    // endregion

    /** Pictures one ad may have. */
    public int getMaxPostAdPictures() {
        return 10;
    }

    // region image keys: the rel names of the CAPI picture links and the PAPI picture size
    public String getDetailsImageKey() {
        return "large";
    }

    public String getNormalImageKey() {
        return "normal";
    }

    public String getAdListImageKey() {
        return "thumbnail";
    }

    public String getAdZoomImageKey() {
        return "extraLarge";
    }

    public String getPapiImageKey() {
        return "LARGE";
    }

    /**
     * Follows getPapiImageKey, so overriding that key changes both.
     */
    public String getImageUrlKey() {
        return getPapiImageKey();
    }
    // endregion

    // region categories and attributes
    public String getRootCategoryId() {
        // The same "0" that CategoryManager gives the common root it builds over several top
        // categories.
        return "0";
    }

    public String getLandingCategoryId() {
        // Landing and feature categories follow getRootCategoryId unless a site overrides them on
        // their own.
        return getRootCategoryId();
    }

    public String getFeatureCategoryId() {
        return getRootCategoryId();
    }

    /** No vehicle category by default: car attribute text is then not generated. */
    public String getCarsCategoryId() {
        return null;
    }

    public String getVehicleCategoryId() {
        // Follows getCarsCategoryId, so it is null by default as well.
        return getCarsCategoryId();
    }

    public boolean isFreeCategoryEnabled() {
        return false;
    }

    public List<String> getFilteredAttributeNames() {
        // A fresh empty list on each call, so a caller that adds to it changes no other caller's
        // list.
        return new ArrayList<>();
    }

    public boolean isEnumAttributesEnabled() {
        return false;
    }

    public boolean treatSupportedValuesAsEnum() {
        // Follows isEnumAttributesEnabled, so one override switches both.
        return isEnumAttributesEnabled();
    }

    public abstract DefaultCategoryIconProvider getDefaultCategoryIconProvider();

    public abstract DefaultSearchAttributeValueIconProvider getDefaultSearchAttributeValueIconProvider();
    // endregion

    // region ads
    public boolean isJobsEnabled() {
        return false;
    }

    public boolean isJobLinkMappingEnabled() {
        // Job link mapping follows the jobs flag unless overridden on its own.
        return isJobsEnabled();
    }

    public boolean isUseLastLocation() {
        return false;
    }

    public boolean useLastAdLocation() {
        // Alias of isUseLastLocation.
        return isUseLastLocation();
    }

    public String getMerchantLogoSize() {
        return "logo";
    }

    public String getCasMerchantLogoRel() {
        // Follows getMerchantLogoSize, so the logo rel defaults to "logo".
        return getMerchantLogoSize();
    }

    public List<SupportedFeature> getSupportedFeatures() {
        // Seven features in this fixed order, the last being the basic listing; a new factory
        // creates each one, and the list order is the order of the names.
        List<SupportedFeature> features = new ArrayList<>();
        for (String name : Arrays.asList("AD_BUMP_UP", "AD_GP_TOP_AD", "AD_URGENT", "AD_HIGHLIGHT", "AD_HP_GALLERY",
                "AD_SRP_GALLERY", FeatureConstants.FEATURE_AD_BASIC_LISTING)) {
            features.add(new SupportedFeatureFactory().createFeature(name));
        }
        return features;
    }

    public Map<FeatureConstants.FeatureDisplay, List<String>> getFeatureDisplayConfig() {
        // An empty map keyed by FeatureDisplay, made new on each call.
        return new EnumMap<>(FeatureConstants.FeatureDisplay.class);
    }

    public String getFeatureConfig() {
        return "";
    }

    public String getListingFeeName() {
        return "listing-fee";
    }

    public String getPaidFeatureOrder() {
        return "";
    }

    public boolean isPaidFeatureSortingEnabled() {
        return false;
    }

    public boolean isSingleFeatureNameEnabled() {
        return false;
    }

    public AdSlotAnalyticsLabelProvider getAdSlotAnalyticsLabelProvider() {
        return new AdSlotAnalyticsLabelProvider();
    }

    public boolean countReplyAsPhoneClick() {
        return false;
    }

    public AdConfig getAdConfig() {
        return new AdConfig();
    }

    public AdPreviewConfig getAdPreviewConfig() {
        return new AdPreviewConfig();
    }

    /**
     * Unlike most getters here, returns the same manager on every call: the field is set once when
     * the config is constructed.
     */
    public UserInterestManager getUserInterestManager() {
        return mUserInterestManager;
    }

    private final UserInterestManager mUserInterestManager = new UserInterestManager();

    public String getAllowedPhoneCharacters() {
        // Digits, plus and space are the characters a phone number may contain.
        return "0123456789+ ";
    }

    /** A currency other than the market's default; none by default. */
    public String getCustomCurrency() {
        return null;
    }

    public boolean isPendingAdTipEnabled() {
        return false;
    }
    // endregion

    // region search and location
    public boolean sendEmptyRootIds() {
        return false;
    }

    public boolean isDistanceEnabled() {
        return false;
    }

    public boolean isDistanceSearchEnabled() {
        // The three distance getters below are aliases of isDistanceEnabled.
        return isDistanceEnabled();
    }

    public boolean isSearchDistanceEnabled() {
        return isDistanceEnabled();
    }

    public boolean isDistanceFilterEnabled() {
        return isDistanceEnabled();
    }

    public DistanceUnitConverter getDistanceUnitConverter() {
        return new DistanceUnitConverter();
    }

    public boolean isDistanceConversionEnabled() {
        return false;
    }

    public String getDefaultMaxDistance() {
        return "0";
    }

    public String getDefaultSearchDistance() {
        // Follows getDefaultMaxDistance.
        return getDefaultMaxDistance();
    }

    public boolean allowDistanceForRootLocation() {
        return false;
    }

    public boolean shouldSaveSearchLocationObject() {
        return false;
    }

    public boolean isLocationListEnabled() {
        return false;
    }

    public LocationListHandler getLocationListHandler() {
        return new LocationListHandler();
    }

    public boolean useConfigLocationPicker() {
        return false;
    }

    /** The location picker a site may use instead of the browse screens' own: the suggestion picker. */
    public LocationPicker getLocationPicker() {
        // A method reference satisfies LocationPicker, so that type has one abstract method whose
        // parameters match startForResult.
        return LocationSuggestionActivity.Companion::startForResult;
    }

    /** Geohash precisions offered for map zoom levels. */
    public List<Integer> getMapZoomGeohashOptions() {
        // Arrays.asList gives a fixed-size list: a caller that adds or removes a precision gets an
        // UnsupportedOperationException.
        return Arrays.asList(4, 5, 6);
    }

    public boolean isSavedSearchEnabled() {
        return true;
    }
    // endregion

    // region deep links
    public DeepLinkQueryKeys getDeepLinkQueryKeys() {
        return new DeepLinkQueryKeys();
    }

    /** The reader of links into the app from outside (app scheme, Adjust). */
    public DeepLinkParser getExternalDeepLinkParser(Uri uri) {
        // A new parser for each uri.
        return new DeepLinkParser(uri);
    }
    // endregion

    // region screens
    public BrandConfig getBrandConfig() {
        return new BrandConfig();
    }

    public TooltipConfig getTooltipConfig() {
        return new TooltipConfig();
    }

    public WelcomeDialogConfig getWelcomeDialogConfig() {
        return new WelcomeDialogConfig();
    }

    public AccentTypefaceProvider getAccentTypefaceProvider() {
        return new AccentTypefaceProvider();
    }

    public boolean hasCustomHomeBackdrop() {
        return false;
    }

    public ToggleConfig getGoogleLoginConfig() {
        // Google login is off by default.
        return new ToggleConfig(false);
    }

    /** How a payment method is shown (name and card picture); null for one the app does not show. */
    public PaymentMethodDisplayInfo getDisplayInfo(PaymentMethod paymentMethod) {
        // Only a credit card method gets display info, named by its value, with the credit card
        // label and the unknown-card picture; every other method type falls through to null, which
        // callers must handle.
        if (paymentMethod instanceof CreditCardPaymentMethod) {
            return new PaymentMethodDisplayInfo<>(paymentMethod.getValue(), R.string.CreditCard,
                    R.drawable.ic_unknown_credit_card, paymentMethod);
        }
        return null;
    }

    public ToggleConfig getPromoCodeConfig() {
        return new ToggleConfig(false);
    }

    public ToggleConfig getPaypalNudgeConfig() {
        // The PayPal nudge is on by default, unlike promo codes and Google login.
        return new ToggleConfig(true);
    }

    public ReportAdConfig getReportAdConfig() {
        // Returns the same ReportAdConfig each time, so a category id set on it stays visible to
        // later callers of this config.
        return mReportAdConfig;
    }

    private final ReportAdConfig mReportAdConfig = new ReportAdConfig();
    // endregion

    // region login and registration
    public boolean isRegistrationFormEnabled() {
        return true;
    }

    public boolean isMultiStepRegistrationEnabled() {
        return false;
    }

    public boolean isCountryOptionEnabled() {
        return false;
    }

    public boolean isLanguageOptionEnabled() {
        return false;
    }

    public int getNameMinLength() {
        // Names may be 1 to 50 characters long.
        return 1;
    }

    public int getNameMaxLength() {
        return 50;
    }

    public int getPasswordMinLength() {
        // Passwords may be 6 to 50 characters long.
        return 6;
    }

    public int getPasswordMaxLength() {
        return 50;
    }

    public String getWebRegistrationUrl() {
        // Null here means the site has no web registration page.
        return null;
    }

    public String getExternalRegistrationUrl() {
        return null;
    }

    public LoginProvider loginProvider() {
        return new LoginProvider();
    }

    public RegistrationFragmentProvider registrationFragmentProvider() {
        return new RegistrationFragmentProvider();
    }

    public SocialLoginConfig getSocialLoginConfig() {
        return new SocialLoginConfig();
    }

    public AuthCodeParameter getAuthCodeParameter() {
        // Reset links carry the auth code in a query parameter named "authCode".
        return new AuthCodeParameter("authCode");
    }

    public boolean isTokenResetEnabled() {
        return true;
    }

    public boolean isLoginRequiredToContact() {
        return false;
    }

    public boolean isContactNameEnabled() {
        return false;
    }
    // endregion

    // region flags
    public boolean isTrackingEnabled() {
        return true;
    }

    public boolean isEchelonEnabled() {
        return false;
    }

    public String getEchelonSource() {
        return "android";
    }

    public boolean isGoogleCampaignTrackingEnabled() {
        return false;
    }

    public boolean isRuntimeCameraPermissionRequired() {
        return true;
    }

    public boolean isMyAdsForceRefreshEnabled() {
        return false;
    }

    public boolean isDraftReminderEnabled() {
        return false;
    }

    public abstract int getNotificationSmallIcon();

    /** The raw sound of the app's notifications; 0 for the device's default sound. */
    public int getNotificationSound() {
        return 0;
    }
    // endregion

    // region payments
    public Features getFeatures() {
        // P2P payments are on by default.
        return new Features(true);
    }

    /** Starts the feature purchase flow from this context. */
    public FeaturePurchaseLauncher getPurchaseFlowStarter(android.content.Context context) {
        // Each call returns a new launcher bound to the given context.
        return new FeaturePurchaseLauncher(context);
    }

    public FeaturePurchaseLauncher getPurchaseManager(android.content.Context context) {
        // These three getters, setContext included, store nothing in the config: each returns a
        // fresh launcher for the given context.
        return getPurchaseFlowStarter(context);
    }

    public FeaturePurchaseLauncher getFeaturePurchaseLauncher(android.content.Context context) {
        return getPurchaseFlowStarter(context);
    }

    public FeaturePurchaseLauncher setContext(android.content.Context context) {
        return getPurchaseFlowStarter(context);
    }

    public PaymentConfig getPaymentConfig() {
        return new PaymentConfig();
    }

    public P2pConfig getP2pConfig() {
        return new P2pConfig();
    }

    public P2pConfig p2pConfig() {
        // Alias of getP2pConfig.
        return getP2pConfig();
    }

    public P2pPaymentConfig getP2pPaymentConfig() {
        // This and getP2pPaymentSettings both return P2pPaymentConfig.getInstance().
        return P2pPaymentConfig.getInstance();
    }

    public P2pErrorConfig getP2pErrorConfig() {
        return new P2pErrorConfig();
    }

    /** The P2P payment settings (fee) that invoices show. */
    public P2pPaymentConfig getP2pPaymentSettings() {
        return P2pPaymentConfig.getInstance();
    }

    public P2pUrlProvider getP2pUrlProvider() {
        return new P2pUrlProvider();
    }
    // endregion
}
