/*
 * Collects the parts of one hit in instance state: category, an ordered label list, an optional
 * screen, string fields and numbered custom dimensions. send() flattens these into one ordered map
 * for AnalyticsRecorder. Two pieces of state are static and shared by every tracker: the screen of
 * the last page view, used by any hit without a screen of its own, and the start times of running
 * traces, keyed by name. Many public methods only forward to one setter or sender. Sending does
 * not reset a tracker, so a second send repeats the same fields.
 */
package com.ebay.app.common.analytics;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import analytics.recorder.AnalyticsRecorder;

/**
 * Builds one analytics hit (event, page view or trace) and hands it to the analytics service.
 * Setters return the tracker so calls can be chained; nothing is sent until a send/track call.
 */
public class AnalyticsTracker {
    /**
     * The hit type passed to the recorder with each hit.
     */
    public static final String EVENT = "event";
    public static final String PAGE_VIEW = "pageView";
    public static final String TRACE = "trace";

    /**
     * Shared by all trackers and threads and guarded by its own monitor. Times come from
     * elapsedRealtime, so a change of the wall clock does not alter durations.
     */
    private static final Map<String, Long> traceStarts = new HashMap<>();
    /**
     * Written by sendPageView and onScreenPaused and read by getCurrentScreen, all while holding
     * the class lock.
     */
    private static String currentScreen;

    private String category;
    private final List<String> labels = new ArrayList<>();
    private String screen;
    /**
     * Kept in insertion order. A later put with the same key overwrites the earlier value, so
     * setLocationId after setAd replaces the ad's location.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();
    /**
     * Each entry is sent under "cd" plus its index, so index 5 becomes "cd5". Setting an index
     * again keeps only the last value.
     */
    private final Map<Integer, String> customDimensions = new LinkedHashMap<>();

    public static AnalyticsTracker getInstance() {
        // Every call returns a fresh tracker, so fields set on one hit never carry into another.
        return new AnalyticsTracker();
    }

    static synchronized String getCurrentScreen() {
        return currentScreen;
    }

    // ---- event setup

    public AnalyticsTracker beginEvent() {
        // Adds nothing to the hit; it only returns this tracker so a call chain continues.
        return this;
    }

    public AnalyticsTracker prepare() {
        return this;
    }

    public AnalyticsTracker setCategory(String category) {
        this.category = category;
        return this;
    }

    public AnalyticsTracker category(String category) {
        return setCategory(category);
    }

    public AnalyticsTracker setLabel(String label) {
        // Clearing first makes setLabel replace all earlier labels, while addLabel appends. A null
        // or empty label leaves the list empty.
        labels.clear();
        return addLabel(label);
    }

    public AnalyticsTracker label(String label) {
        return setLabel(label);
    }

    public AnalyticsTracker withLabel(String label) {
        return setLabel(label);
    }

    public AnalyticsTracker setEventLabel(String label) {
        return setLabel(label);
    }

    public AnalyticsTracker addLabel(String label) {
        // Skipping null and empty labels keeps empty segments out of the ";"-joined label.
        if (!TextUtils.isEmpty(label)) {
            labels.add(label);
        }
        return this;
    }

    public AnalyticsTracker setScreen(String screen) {
        this.screen = screen;
        return this;
    }

    public AnalyticsTracker setScreenName(String screen) {
        return setScreen(screen);
    }

    public AnalyticsTracker setPageName(String screen) {
        return setScreen(screen);
    }

    public AnalyticsTracker pageName(String screen) {
        return setScreen(screen);
    }

    public AnalyticsTracker page(String screen) {
        return setScreen(screen);
    }

    public AnalyticsTracker withPageType(String pageType) {
        return put("pageType", pageType);
    }

    public AnalyticsTracker setReferrer(String referrer) {
        return put("referrer", referrer);
    }

    public AnalyticsTracker setAction(String action) {
        return put("action", action);
    }

    public AnalyticsTracker action(String action) {
        return setAction(action);
    }

    public AnalyticsTracker withEvent(String event) {
        return setAction(event);
    }

    public AnalyticsTracker value(String value) {
        return put("value", value);
    }

    public AnalyticsTracker withValue(String value) {
        return value(value);
    }

    public AnalyticsTracker extra(String extra) {
        return addParam(extra);
    }

    public AnalyticsTracker setTabIndex(int tabIndex) {
        return put("tabIndex", String.valueOf(tabIndex));
    }

    public AnalyticsTracker setDfpValue(String adUnitId) {
        return put("dfpAdUnitId", adUnitId);
    }

    public AnalyticsTracker setLocationId(String locationId) {
        return put("locationId", locationId);
    }

    /** Adds a "name=value" parameter; text without "=" is kept under "param". */
    public AnalyticsTracker addParam(String param) {
        // Splits at the first "=", so "a=b=c" gives key "a" with value "b=c". A null argument adds
        // nothing.
        if (param == null) {
            return this;
        }
        int split = param.indexOf('=');
        return split < 0 ? put("param", param) : put(param.substring(0, split), param.substring(split + 1));
    }

    public AnalyticsTracker setCustomDimension(int index, String value) {
        // Unlike put, this keeps a null value, which reaches the hit as a null entry.
        customDimensions.put(index, value);
        return this;
    }

    public AnalyticsTracker customDimension(int index, String value) {
        return setCustomDimension(index, value);
    }

    public AnalyticsTracker addCustomDimension(int index, String value) {
        return setCustomDimension(index, value);
    }

    public AnalyticsTracker withCustomDimension(int index, String value) {
        return setCustomDimension(index, value);
    }

    public AnalyticsTracker setSessionParams(AnalyticsParams params) {
        if (params != null) {
            // The copied entries overwrite fields of the same name that were set earlier.
            fields.putAll(params.getValues());
        }
        return this;
    }

    public AnalyticsTracker setAd(Ad ad) {
        if (ad != null) {
            // Each value goes through put, so a null on the ad leaves any earlier value of that
            // key in place.
            put("adId", ad.getId());
            put("categoryId", ad.getCategoryId());
            put("locationId", ad.getLocationId());
        }
        return this;
    }

    public AnalyticsTracker withAd(Ad ad) {
        return setAd(ad);
    }

    public AnalyticsTracker forAd(Ad ad) {
        return setAd(ad);
    }

    public AnalyticsTracker ad(Ad ad) {
        return setAd(ad);
    }

    public AnalyticsTracker withLoginState() {
        boolean loggedIn = UserAccountManager.getInstance().isUserLoggedIn();
        return put("loginState", loggedIn ? "LoggedIn" : "LoggedOut");
    }

    /** Session and login state, carried by most hits. */
    public AnalyticsTracker withDefaults() {
        // AnalyticsParams.defaults() asks for the session id, which creates one if none exists, so
        // this call can start a session.
        return setSessionParams(AnalyticsParams.defaults()).withLoginState();
    }

    public AnalyticsTracker withCommonParameters() {
        return withDefaults();
    }

    public AnalyticsTracker withCommonDimensions() {
        return withDefaults();
    }

    /** The category and locations of the current search. */
    public AnalyticsTracker withSearchContext() {
        // These overwrite any categoryId and locationId set earlier, for example by setAd. Several
        // search locations become one comma-separated value.
        StateUtils state = new StateUtils();
        put("categoryId", state.getSearchCategoryId());
        put("locationId", TextUtils.join(",", state.getSearchLocationIds()));
        return this;
    }

    private AnalyticsTracker put(String key, String value) {
        // A null value is skipped, so it never removes or blanks a field set earlier.
        if (value != null) {
            fields.put(key, value);
        }
        return this;
    }

    // ---- sending

    public void sendEvent(String eventName) {
        send(EVENT, eventName);
    }

    public void trackEvent(String eventName) {
        sendEvent(eventName);
    }

    public void track(String eventName) {
        sendEvent(eventName);
    }

    public void sendAction(String eventName) {
        sendEvent(eventName);
    }

    public void sendPageView(String screenName) {
        // Every later hit from any tracker that has no screen of its own carries this name, until
        // onScreenPaused or the next page view.
        synchronized (AnalyticsTracker.class) {
            currentScreen = screenName;
        }
        // Setting this tracker's own screen as well means the page view reports its own name, even
        // if another thread changes the shared screen before send reads it.
        screen = screenName;
        send(PAGE_VIEW, screenName);
    }

    public void trackPageView(String screenName) {
        sendPageView(screenName);
    }

    public void trackScreen(String screenName) {
        sendPageView(screenName);
    }

    /** The screen being left: later hits carry no screen until the next page view. */
    public void onScreenPaused() {
        synchronized (AnalyticsTracker.class) {
            currentScreen = null;
        }
    }

    public void startTrace(String traceName) {
        synchronized (traceStarts) {
            // Starting a name again before it is stopped replaces the earlier start time.
            traceStarts.put(traceName, SystemClock.elapsedRealtime());
        }
    }

    /** Sends the time since the matching startTrace; a trace never started is ignored. */
    public void stopTrace(String traceName) {
        Long start;
        synchronized (traceStarts) {
            // Removing the entry means a second stop of the same name sends nothing. Example:
            // started at 1000 ms and stopped at 1250 ms, the hit carries durationMs "250".
            start = traceStarts.remove(traceName);
        }
        if (start != null) {
            put("durationMs", String.valueOf(SystemClock.elapsedRealtime() - start));
            send(TRACE, traceName);
        }
    }

    public void trackSplashEnd() {
        sendEvent("SplashEnd");
    }

    private void send(String type, String name) {
        Map<String, String> hit = new LinkedHashMap<>();
        if (category != null) {
            hit.put("category", category);
        }
        if (!labels.isEmpty()) {
            hit.put("label", TextUtils.join(";", labels));
        }
        // The tracker's own screen wins over the shared one. With neither set, the hit has no
        // screen key.
        String hitScreen = screen != null ? screen : getCurrentScreen();
        if (hitScreen != null) {
            hit.put("screen", hitScreen);
        }
        // Fields are added after category, label and screen, so a field with one of those names,
        // for example one added through addParam, replaces it.
        hit.putAll(fields);
        for (Map.Entry<Integer, String> dimension : customDimensions.entrySet()) {
            // Dimensions go in last, so "cd3" replaces a field of the same name added through
            // addParam("cd3=x").
            hit.put("cd" + dimension.getKey(), dimension.getValue());
        }
        AnalyticsRecorder.record(new AnalyticsRecorder.Hit(type, name, hit));
    }
}
