package com.ebay.app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ebay.app.R;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.ebay.core.networking.api.ApiEnvironment;
import com.ebay.core.networking.api.CapiConfig;
import com.ebay.core.networking.api.Endpoint;
import com.ebay.core.networking.api.OauthConfig;

import java.util.UUID;

import okhttp3.HttpUrl;

/**
 * Where the app's servers are and how the app runs. Every server address comes from ONE setting:
 * the system property {@value #API_BASE_URL_PROPERTY} if set, else the string resource
 * api_base_url. All hosts (CAPI, PAPI, OAuth, P2P, PayFlow, notification centre) are served
 * under that one base URL.
 */
public class AppEnvironment implements AppSettingsCoreInterface {

    public static final String API_BASE_URL_PROPERTY = "classifieds.api.url";
    public static final String OVERRIDE_PREFERENCES_NAME = "AbTestOverrides";
    public static final String AB_OVERRIDE_PREF_NAME = OVERRIDE_PREFERENCES_NAME;
    public static final String CONFIG_OVERRIDE_PREF_NAME = "ConfigOverrides";
    private static final String PREFS_NAME = "AppEnvironment";

    private static final AppEnvironment sInstance = new AppEnvironment();

    private Endpoint mEndpoint;

    public static AppEnvironment getInstance() {
        return sInstance;
    }

    public static AppSettingsCoreInterface getAppSettings() {
        return sInstance;
    }

    /** The one setting: base URL of the servers, always ending in "/". */
    public static String getBaseUrl() {
        String url = System.getProperty(API_BASE_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = AppContext.getContext().getString(R.string.api_base_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** Rebuilt whenever the setting changes, so a test can point the app at its own server. */
    public synchronized Endpoint getEndpoint() {
        String baseUrl = getBaseUrl();
        if (mEndpoint == null || !mEndpoint.getCapiConfig().getBaseUrl().equals(baseUrl)) {
            String host = HttpUrl.get(baseUrl).host();
            mEndpoint = new Endpoint(this, Endpoint.HttpAuthMethod.NONE, Endpoint.UserAuthenticationMethod.EMAIL,
                    "", false, host.replace(".", "\\."), new CapiConfig(baseUrl), new ApiEnvironment(baseUrl),
                    new OauthConfig(baseUrl), host);
        }
        return mEndpoint;
    }

    public Environment getEnvironment() {
        return new Environment();
    }

    public Configuration getConfiguration() {
        return new Configuration();
    }

    public Configuration getConfig() {
        return getConfiguration();
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isDebugDialogEnabled() {
        return false;
    }

    public boolean isFirebaseDisabled() {
        return false;
    }

    public boolean isLocationOverrideEnabled() {
        return false;
    }

    /** A random id made once per installation. */
    public String getMachineId() {
        SharedPreferences prefs = prefs();
        String id = prefs.getString("machineId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("machineId", id).apply();
        }
        return id;
    }

    /** Ad id used when a recommendations screen is opened without one: none. */
    public String getFallbackId() {
        return null;
    }

    public String getDefaultAdId() {
        return getFallbackId();
    }

    public long getDraftReminderDelayMinutes() {
        return 24 * 60;
    }

    public void markPayPalPromptShown() {
        prefs().edit().putBoolean("payPalPromptShown", true).apply();
    }

    public void markPaymentRequestPromptShown() {
        prefs().edit().putBoolean("paymentRequestPromptShown", true).apply();
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Where images are served: picture URLs on this host can be resized by size code. */
    public class Environment {
        public String getImageHostPattern() {
            return getEndpoint().getWhiteListedImageUrl();
        }
    }

    public class Configuration {
        public ApiConfiguration getApiConfiguration() {
            return new ApiConfiguration();
        }

        /** The PAPI host. */
        public ApiEnvironment getApiEnvironment() {
            return getEndpoint().getPapiConfig();
        }
    }

    public static class ApiConfiguration {
        public String getApiVersion() {
            return "1.0";
        }
    }
}
