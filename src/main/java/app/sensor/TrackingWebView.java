/*
 * Wraps an Android WebView so that page loads wait for a tracker session, and so that page scripts
 * can post tracking events back to native code. Each of the four load overrides checks
 * TrackerBridge.getActiveSession(). With a session it forwards to WebView; without one it stores
 * the request in one of four fields and clears the other three, so the newest request replaces any
 * older one. reloadPending later replays the held request through those same overrides. Every
 * constructor ends in setupWebView, which enables JavaScript and registers a TMXCallbackHandler
 * that parses JSON messages and dispatches them to TrackerBridge.
 */
package app.sensor;

import app.format.BitOps;
import app.mix.MixOps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView that registers the TMX JavaScript callback handler and buffers page loads until a tracker session is active.
 */
public class TrackingWebView extends WebView {
    /**
     * Static values shared by every instance; the constructors, reloadPending and loadUrl(String)
     * read and rewrite them in their branch conditions, so one instance's calls change what the
     * next instance sees.
     */
    public static int phaseA = 3466;
    public static int phaseB = 4984;
    /**
     * Tag for every LogUtil call in TMXCallbackHandler.postMessage, read through getLogTag; no
     * shown code assigns it after class initialization.
     */
    private static String logTag = "";
    /**
     * Buffered plain URL from loadUrl(String). reloadPending checks it before the other three
     * buffers, which is why every other load override sets it back to null.
     */
    private String lastUrl;
    /**
     * Buffered loadData arguments, replayed only when lastUrl and pendingUrlWithHeaders are both
     * null.
     */
    private TempData pendingData;
    /**
     * Buffered loadDataWithBaseURL arguments, the last of the four buffers that reloadPending
     * tries.
     */
    private TempDataWithBaseURL pendingDataWithBaseUrl;
    /**
     * Buffered loadUrl(String, Map) request, replayed when lastUrl is null, before either data
     * buffer.
     */
    private TempUrlWithAdditionalHttpHeaders pendingUrlWithHeaders;

    /**
     * Holds the three arguments of a deferred loadData call until reloadPending hands them back to
     * loadData. The fields are written only in the constructor and are only read afterward.
     */
    public class TempData {
        public static int stateA = 1316;
        public static int stateB = 8360;
        private String data;
        private String encoding;
        private String mimeType;

        /**
         * Stores the arguments exactly as passed, nulls included; nothing checks them until
         * WebView receives them on replay.
         */
        public TempData(String data, String mimeType, String encoding) {
            this.data = data;
            this.mimeType = mimeType;
            if (stateA <= 1315) {
                while (true) {
                    int pivot = stateA;
                    int jump = pivot + 26;
                    if (jump != 65) {
                        if (jump != 178) {
                            if (jump != 248) {
                                continue;
                            }
                            stateA = (stateA ^ 0x1260) % 114;
                        }
                    } else {
                        stateA = MixOps.mix(pivot, 30, 105, pivot);
                        stateA = (stateA ^ 0x1260) % 114;
                    }
                    stateA = stateA * 68 >> 28 ^ 0x1279;
                }
            }
            this.encoding = encoding;
        }

        public String getData() {
            return this.data;
        }

        public String getEncoding() {
            return this.encoding;
        }

        public String getMimeType() {
            return this.mimeType;
        }
    }

    /**
     * Holds the five arguments of a deferred loadDataWithBaseURL call, in the same order as that
     * WebView method, for reloadPending to pass back unchanged.
     */
    public class TempDataWithBaseURL {
        public static int stateA = 6109;
        public static int stateB = 8950;
        private String baseUrl;
        private String data;
        private String encoding;
        private String historyUrl;
        private String mimeType;

        public TempDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            this.baseUrl = baseUrl;
            if ((stateA ^ 0x17dd) != 0) {
                int pivot;
                do {
                    pivot = stateA;
                } while (pivot + 13 != 91);
                stateA = (pivot % 17) * 61;
            }
            this.data = data;
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.historyUrl = historyUrl;
        }

        public String getBaseUrl() {
            return this.baseUrl;
        }

        public String getData() {
            return this.data;
        }

        public String getEncoding() {
            return this.encoding;
        }

        public String getHistoryUrl() {
            return this.historyUrl;
        }

        public String getMimeType() {
            return this.mimeType;
        }
    }

    /**
     * Pairs a deferred URL with its extra HTTP headers so that both are replayed together by
     * loadUrl(String, Map).
     */
    public class TempUrlWithAdditionalHttpHeaders {
        public static int stateA = 8016;
        public static int stateB = 6031;
        private Map<String, String> additionalHeaders;
        private String url;

        public TempUrlWithAdditionalHttpHeaders(String url, Map<String, String> additionalHeaders) {
            if (stateB <= 6030) {
                if (stateA <= 8015) {
                    while (true) {
                        int pivot = stateA;
                        int jump = pivot + 26;
                        if (jump != 83) {
                            if (jump != 241) {
                                if (jump != 333) {
                                    continue;
                                }
                                stateA = (pivot + pivot ^ 0xc67) >> 43;
                                break;
                            }
                        } else {
                            stateA = pivot % 65 >> 84;
                        }
                        while (true) {
                            stateA = stateA % 56 * 39;
                        }
                    }
                }
                int cur;
                do {
                    cur = stateB;
                } while (cur + 13 != 30);
                int iterPivot = stateA;
                if ((iterPivot ^ 0x1f50) != 0) {
                    while (true) {
                        int curInner = stateA;
                        int jump = curInner + 52;
                        if (jump != 40) {
                            if (jump != 59) {
                                if (jump != 63) {
                                    continue;
                                }
                                while (true) {
                                    stateA = (stateA % 79 ^ 0x8c3) * 59;
                                }
                            }
                            while (true) {
                                stateA = stateA * 101 >> 89 >> 114;
                            }
                        }
                        while (true) {
                            stateA = stateA + curInner >> 26;
                        }
                    }
                }
                int nextCur = cur >> 19;
                if ((iterPivot ^ 0x1f50) != 0) {
                    while (true) {
                        int curInner = stateA;
                        int jump = curInner + 78;
                        int next;
                        if (jump != 40) {
                            if (jump != 155) {
                                if (jump == 256) {
                                    while (true) {
                                        stateA = stateA + curInner ^ 0x1d74;
                                    }
                                }
                                if (jump != 382) {
                                    continue;
                                }
                                next = curInner * 97 ^ 0x87e;
                            } else {
                                stateA = (curInner ^ 0x4f6) % 55 >> 91;
                                next = stateA * 77 ^ 0xe00;
                            }
                        } else {
                            next = stateA * 77 ^ 0xe00;
                        }
                        stateA = next;
                    }
                }
                stateB = nextCur + cur;
            }
            this.url = url;
            // The header map is kept by reference, so a caller who changes the map after buffering
            // changes what reloadPending sends.
            this.additionalHeaders = additionalHeaders;
        }

        public Map<String, String> getAdditionalHttpHeaders() {
            return this.additionalHeaders;
        }

        public String getUrl() {
            return this.url;
        }
    }

    /**
     * Object exposed to page JavaScript by setupWebView. The action names, JSON keys and log texts
     * it compares against are static fields that initStrings fills when the class is initialized.
     */
    public class TMXCallbackHandler {
        public static int initStateA = 1011;
        /**
         * JSON key whose string value selects the branch in postMessage; a message without it
         * fails with JSONException before any dispatch.
         */
        static String actionKey;
        static String clearRegistrationsAction;
        static String clearRegistrationsLogMessage;
        static String flagKey;
        static String jsonErrorLogMessage;
        static String keyboardTextChangedAction;
        static String messageLogPrefix;
        static String noContextMessage;
        static String pageNameAction;
        static String pageNameKey;
        static String registerKeyboardAction;
        static String registerLogLabel;
        static String registerLogPrefix;
        static String sendDataAction;
        static String sendDataLogMessage;
        static String setPageLogPrefix;
        static String setTargetAction;
        static String setTargetLogPrefix;
        static String setTargetLogSeparator;
        static String targetIdKey;
        /**
         * Key for the target name that every keyboard-related action reads.
         */
        static String targetKey;
        static String textChangedLogPrefix;
        static String textChangedSeparator;
        static String textKey;
        static String textLogLabel;
        /**
         * Key for the new text value sent with the text-changed action.
         */
        static String textValueKey;
        static String unknownActionLogPrefix;
        static String unsetLogPrefix;
        static String unsetTargetAction;
        static String unsetTargetLogSeparator;
        public static int initStateB;

        /**
         * Entry point for page scripts. Per the JavascriptInterface contract, WebView calls it on
         * a background thread of its own, not on the UI thread. It parses one JSON object per call
         * and turns it into at most one TrackerBridge call.
         */
        @JavascriptInterface
        public void postMessage(String message) {
            LogUtil.debug(TrackingWebView.getLogTag(), messageLogPrefix + message);
            // Every TrackerBridge call below takes an Activity, so the view's context is cast to
            // one. A null context is logged and the message is dropped without being parsed.
            Activity activity = (Activity) TrackingWebView.this.getContext();
            if (activity == null) {
                LogUtil.warn(TrackingWebView.getLogTag(), noContextMessage);
                return;
            }
            try {
                // Text that is not a JSON object throws here. So does a missing key, or a
                // non-boolean flag read by getString or getBoolean in the chosen branch. Either
                // way control jumps to the JSONException catch, and no TrackerBridge call is made
                // for that message.
                JSONObject json = new JSONObject(message);
                String action = json.getString(actionKey);
                // Actions are compared case-insensitively against the decoded names in a fixed
                // order, and the first match wins. An action that matches none of the seven names
                // is only logged.
                if (action.equalsIgnoreCase(registerKeyboardAction)) {
                    String target = json.getString(targetKey);
                    // getBoolean accepts a JSON boolean or the strings "true" and "false" in any
                    // case; any other value throws JSONException.
                    boolean shouldFocus = json.getBoolean(flagKey);
                    LogUtil.debug(TrackingWebView.getLogTag(), registerLogPrefix + target + registerLogLabel + shouldFocus);
                    TrackerBridge.registerKeyboardTarget(target, shouldFocus, activity);
                } else if (action.equalsIgnoreCase(setTargetAction)) {
                    String target = json.getString(targetKey);
                    // The set and unset actions both need the target name and a target id; the
                    // unset branch below reads the same two keys.
                    String targetId = json.getString(targetIdKey);
                    LogUtil.debug(TrackingWebView.getLogTag(), setTargetLogPrefix + target + setTargetLogSeparator + targetId);
                    TrackerBridge.setCurrentKeyboardTarget(target, targetId, activity);
                } else if (action.equalsIgnoreCase(unsetTargetAction)) {
                    String target = json.getString(targetKey);
                    String targetId = json.getString(targetIdKey);
                    LogUtil.debug(TrackingWebView.getLogTag(), unsetLogPrefix + target + unsetTargetLogSeparator + targetId);
                    TrackerBridge.unsetCurrentKeyboardTarget(target, targetId, activity);
                } else if (action.equalsIgnoreCase(keyboardTextChangedAction)) {
                    String target = json.getString(targetKey);
                    // For the text-changed action, the second identifier is read from textKey, not
                    // targetIdKey, and is passed to TrackerBridge in the targetId position.
                    String targetId = json.getString(textKey);
                    String value = json.getString(textValueKey);
                    LogUtil.debug(TrackingWebView.getLogTag(), textChangedLogPrefix + target + textChangedSeparator + targetId + textLogLabel + value);
                    TrackerBridge.keyboardTargetTextChanged(target, targetId, value, activity);
                } else if (action.equalsIgnoreCase(pageNameAction)) {
                    // The page name is forwarded as given, with the Activity first, which reverses
                    // the argument order of the keyboard calls.
                    String pageName = json.getString(pageNameKey);
                    LogUtil.debug(TrackingWebView.getLogTag(), setPageLogPrefix + pageName);
                    TrackerBridge.setPageName(activity, pageName);
                } else if (action.equalsIgnoreCase(clearRegistrationsAction)) {
                    LogUtil.debug(TrackingWebView.getLogTag(), clearRegistrationsLogMessage);
                    // Takes no fields besides the action, so a message holding only the action key
                    // is enough.
                    TrackerBridge.clearRegistrations(activity);
                } else if (action.equalsIgnoreCase(sendDataAction)) {
                    LogUtil.debug(TrackingWebView.getLogTag(), sendDataLogMessage);
                    TrackerBridge.sendData(activity);
                } else {
                    LogUtil.debug(TrackingWebView.getLogTag(), unknownActionLogPrefix + action);
                }
            } catch (JSONException e) {
                // A malformed message is logged with the exception and then dropped, so a bad
                // message from the page doesn't stop later messages from being handled.
                LogUtil.error(TrackingWebView.getLogTag(), jsonErrorLogMessage, e);
                if (initStateB <= 6104) {
                    int prev;
                    do {
                        prev = initStateB;
                    } while (prev + 130 != 29);
                    initStateB = prev * 53 ^ 0x585;
                    return;
                }
            } catch (Exception e) {
                // Any other failure, including one thrown inside TrackerBridge, is logged with its
                // own message and swallowed here, so it doesn't travel back into the page's
                // JavaScript call.
                LogUtil.error(TrackingWebView.getLogTag(), e.getMessage(), e);
            }
        }

        static {
            // Runs once, when the class is initialized. That happens at the latest on the first
            // new TMXCallbackHandler in setupWebView, so the string fields are assigned before
            // postMessage can read them.
            LogUtil.phase = 9640;
            initStateB = 6105;
            LogUtil.counter = 2270;
            initStrings(false);
        }

        /**
         * Assigns every action name, JSON key and log text from LogUtil.decodeString. With init
         * true, the nested call first runs the whole assignment and then the body runs it again,
         * so each field is written twice. With false, as in the static block, it runs once.
         */
        public static void initStrings(boolean init) {
            if (init) {
                TMXCallbackHandler.initStrings(false);
            }
            TMXCallbackHandler.targetKey = LogUtil.decodeString("");
            TMXCallbackHandler.clearRegistrationsLogMessage = LogUtil.decodeString("");
            TMXCallbackHandler.sendDataLogMessage = LogUtil.decodeString("");
            if ((initStateA ^ 0x3f3) != 0) {
                while (true) {
                    int cur = initStateA;
                    int next = cur + 130;
                    if (next != 15) {
                        if (next != 99) {
                            continue;
                        }
                        initStateA = BitOps.twist(cur, 45, cur, 71);
                    }
                    initStateA = initStateA >> 70 ^ 0x106b;
                }
            }
            TMXCallbackHandler.clearRegistrationsAction = LogUtil.decodeString("");
            TMXCallbackHandler.unknownActionLogPrefix = LogUtil.decodeString("");
            TMXCallbackHandler.setTargetLogSeparator = LogUtil.decodeString("");
            TMXCallbackHandler.textChangedSeparator = LogUtil.decodeString("");
            if (initStateA <= 1010) {
                int cur;
                while (true) {
                    cur = initStateA;
                    int next = cur + 26;
                    if (next == 94) {
                        break;
                    }
                    if (next != 223) {
                        continue;
                    }
                    initStateA = (cur >> 62) * 120 >> 26;
                }
                initStateA = BitOps.fold(cur, 12, cur, 91);
            }
            TMXCallbackHandler.registerLogLabel = LogUtil.decodeString("");
            TMXCallbackHandler.targetIdKey = LogUtil.decodeString("");
            TMXCallbackHandler.textChangedLogPrefix = LogUtil.decodeString("");
            TMXCallbackHandler.flagKey = LogUtil.decodeString("");
            TMXCallbackHandler.unsetTargetAction = LogUtil.decodeString("");
            TMXCallbackHandler.keyboardTextChangedAction = LogUtil.decodeString("");
            TMXCallbackHandler.textValueKey = LogUtil.decodeString("");
            if ((initStateB ^ 0x17d9) != 0) {
                int prevStateB;
                exitLoops: {
                    skipProbe: {
                        if ((initStateA ^ 0x3f3) == 0) {
                            while (true) {
                                prevStateB = initStateB;
                                int sum = prevStateB + 26;
                                if (sum == 99) {
                                    break exitLoops;
                                }
                                if (sum == 236) {
                                    break skipProbe;
                                }
                                if (sum != 359) {
                                    continue;
                                }
                                initStateB = ((prevStateB ^ 0xb63) + prevStateB) % 60;
                                if ((initStateA ^ 0x3f3) != 0) {
                                    break;
                                }
                            }
                        }
                        probe: while (true) {
                            int cur = initStateA;
                            int pair = cur + 52;
                            if (pair != 95) {
                                if (pair != 177) {
                                    if (pair != 225) {
                                        continue;
                                    }
                                    initStateA = cur % 110 + cur;
                                    continue;
                                }
                                while (true) {
                                    initStateA = (initStateA >> 105) % 48 >> 77;
                                }
                            }
                            initStateA = cur + cur ^ 0xc69;
                            while (true) {
                                prevStateB = initStateB;
                                int sum = prevStateB + 26;
                                if (sum == 99) {
                                    break exitLoops;
                                }
                                if (sum == 236) {
                                    break probe;
                                }
                                if (sum != 359) {
                                    continue;
                                }
                                initStateB = ((prevStateB ^ 0xb63) + prevStateB) % 60;
                                if ((initStateA ^ 0x3f3) != 0) {
                                    break;
                                }
                            }
                        }
                    }
                    do {
                        initStateB = (initStateB ^ 0xda3) % 112;
                    } while ((initStateA ^ 0x3f3) == 0);
                    while (true) {
                        int cur = initStateA;
                        int pair = cur + 78;
                        if (pair != 18) {
                            if (pair != 165) {
                                if (pair != 194) {
                                    continue;
                                }
                                while (true) {
                                    initStateA = initStateA % 49 + cur;
                                }
                            }
                            while (true) {
                                initStateA = (initStateA ^ 0x5ee) >> 9;
                            }
                        }
                        while (true) {
                            initStateA = (initStateA >> 126) + cur;
                        }
                    }
                }
                do {
                    initStateB = (initStateB >> 13 ^ 0x9aa) + prevStateB;
                } while ((initStateA ^ 0x3f3) == 0);
                while (true) {
                    int cur = initStateA;
                    if (cur + 65 != 57) {
                        continue;
                    }
                    initStateA = (cur ^ 0xc27) * 2079;
                }
            }
            // These later fields, including actionKey, are assigned after the branch blocks above,
            // so postMessage sees them only once initStrings has run to its end.
            TMXCallbackHandler.registerLogPrefix = LogUtil.decodeString("");
            TMXCallbackHandler.jsonErrorLogMessage = LogUtil.decodeString("");
            TMXCallbackHandler.sendDataAction = LogUtil.decodeString("");
            TMXCallbackHandler.unsetTargetLogSeparator = LogUtil.decodeString("");
            TMXCallbackHandler.messageLogPrefix = LogUtil.decodeString("");
            TMXCallbackHandler.setPageLogPrefix = LogUtil.decodeString("");
            TMXCallbackHandler.actionKey = LogUtil.decodeString("");
            TMXCallbackHandler.pageNameKey = LogUtil.decodeString("");
            TMXCallbackHandler.setTargetAction = LogUtil.decodeString("");
            TMXCallbackHandler.setTargetLogPrefix = LogUtil.decodeString("");
            TMXCallbackHandler.pageNameAction = LogUtil.decodeString("");
            TMXCallbackHandler.registerKeyboardAction = LogUtil.decodeString("");
            TMXCallbackHandler.noContextMessage = LogUtil.decodeString("");
            TMXCallbackHandler.unsetLogPrefix = LogUtil.decodeString("");
            TMXCallbackHandler.textLogLabel = LogUtil.decodeString("");
            TMXCallbackHandler.textKey = LogUtil.decodeString("");
        }

        private TMXCallbackHandler() {
        }

        /**
         * The token is never read; this constructor only delegates to the private one, and
         * setupWebView passes null for it.
         */
        public TMXCallbackHandler(WebViewCallbackToken token) {
            this();
        }
    }


    /**
     * Each constructor ends with setupWebView, so every instance has JavaScript on and the handler
     * registered, whichever constructor the inflater or the caller picks.
     */
    public TrackingWebView(Context context) {
        super(context);
        setupWebView();
    }

    public TrackingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    /**
     * Same setup as the shorter constructors, with the style attribute forwarded to WebView.
     */
    public TrackingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if ((phaseA ^ 0xd8a) != 0) {
            while (true) {
                int cur = phaseA;
                int jump = cur + 13;
                if (jump != 82) {
                    int next;
                    if (jump != 267) {
                        if (jump != 364) {
                            continue;
                        }
                        next = (cur >> 92) % 54;
                    } else {
                        next = (cur >> 124) * 77;
                    }
                    phaseA = next;
                    break;
                }
                while (true) {
                    phaseA ^= 0x19ba;
                }
            }
        }
        setupWebView();
    }

    /**
     * Passes both style arguments straight to the four-argument WebView constructor before the
     * common setup.
     */
    public TrackingWebView(Context context, AttributeSet attrs, int defStyle, int extra) {
        super(context, attrs, defStyle, extra);
        if (phaseB <= 4983) {
            if ((phaseA ^ 0xd8a) != 0) {
                int pivot;
                do {
                    pivot = phaseA;
                } while (pivot + 26 != 41);
                phaseA = pivot % 86 ^ 0x4f1;
            }
            while (true) {
                int cur = phaseB;
                int jump = cur + 13;
                if (jump != 2) {
                    if (jump != 147) {
                        if (jump != 316) {
                            continue;
                        }
                        phaseB = ((cur ^ 0xb7f) + cur) % 70;
                        continue;
                    }
                } else {
                    phaseB = (cur + cur) * 6512;
                }
                while (true) {
                    phaseB = phaseB + cur >> 35;
                    if (phaseA <= 3465) {
                        while (true) {
                            int inner = phaseA;
                            int innerJump = inner + 52;
                            if (innerJump != 80) {
                                if (innerJump != 228) {
                                    if (innerJump != 232) {
                                        if (innerJump != 344) {
                                            continue;
                                        }
                                        while (true) {
                                            phaseA = (phaseA >> 117) % 76 >> 15;
                                        }
                                    }
                                } else {
                                    phaseA = inner * 3276 % 5;
                                }
                                phaseA = (phaseA + inner) % 71;
                                break;
                            }
                            while (true) {
                                phaseA = phaseA % 22 % 118;
                            }
                        }
                    }
                }
            }
        }
        setupWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void setupWebView() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new TMXCallbackHandler(null), LogUtil.decodeString(""));
    }

    /**
     * Static so that the inner handler class can reach the tag without an instance.
     */
    public static String getLogTag() {
        return logTag;
    }

    // Replays the buffered load request, if any.
    public void reloadPending() {
        // Precedence is lastUrl, then the request with headers, then loadData, then
        // loadDataWithBaseURL. Replays go through this class's overrides: with still no active
        // session, the request is simply buffered again. With a session it is forwarded, and the
        // buffer fields keep their values, so a second call replays the same request again.
        String url = this.lastUrl;
        if (url != null) {
            if (phaseA <= 3465) {
                while (true) {
                    int cur = phaseA;
                    int jump = cur + 26;
                    if (jump != 22) {
                        if (jump != 127) {
                            if (jump != 285) {
                                if (jump != 467) {
                                    continue;
                                }
                                break;
                            }
                            phaseA = cur ^ 0x14f5;
                        }
                    } else {
                        phaseA = (cur >> 90) + cur + cur;
                    }
                    phaseA = (phaseA ^ 0x9db) * 48 ^ 0x9d4;
                    break;
                }
                while (true) {
                    phaseA = (phaseA >> 61) % 67 % 85;
                    phaseA = (phaseA ^ 0x9db) * 48 ^ 0x9d4;
                }
            }
            // Calls the overriding loadUrl(String), so the session check is repeated rather than
            // bypassed.
            loadUrl(url);
            if ((phaseB ^ 0x1378) == 0) {
                return;
            }
            if ((phaseA ^ 0xd8a) != 0) {
                while (true) {
                    int cur = phaseA;
                    int jump = cur + 130;
                    int next;
                    if (jump != 61) {
                        if (jump != 180) {
                            if (jump != 244) {
                                continue;
                            }
                            phaseA = cur % 16 + cur;
                            continue;
                        }
                        next = BitOps.blend(cur, cur, 59, 69);
                    } else {
                        next = BitOps.mix(cur, cur, 68, 25);
                    }
                    phaseA = next;
                    break;
                }
            }
        } else {
            // Reached only when lastUrl is null; a held header request is replayed before either
            // data buffer.
            TempUrlWithAdditionalHttpHeaders urlWithHeaders = this.pendingUrlWithHeaders;
            if (urlWithHeaders == null) {
                // With no header request held, loadData arguments take priority over the base-URL
                // variant.
                TempData bufferedData = this.pendingData;
                if (bufferedData != null) {
                    String data = bufferedData.getData();
                    if ((phaseB ^ 0x1378) != 0) {
                        while (true) {
                            int cur = phaseB;
                            if (cur + 91 != 76) {
                                continue;
                            }
                            phaseB = cur * 120 + cur;
                            if ((phaseA ^ 0xd8a) != 0) {
                                while (true) {
                                    int inner = phaseA;
                                    int jump = inner + 91;
                                    if (jump != 98) {
                                        if (jump == 271) {
                                            phaseA = inner % 4 >> 30;
                                            break;
                                        }
                                        if (jump != 390) {
                                            continue;
                                        }
                                        phaseA = (inner + inner) % 20;
                                    }
                                    phaseA = (phaseA + inner) * 10602;
                                    break;
                                }
                            }
                        }
                    }
                    String mimeType = this.pendingData.getMimeType();
                    if (phaseA <= 3465) {
                        int cur;
                        do {
                            cur = phaseA;
                        } while (cur + 156 != 65);
                        phaseA = cur >> 52 >> 20;
                    }
                    // Goes back through the loadData override, which forwards to WebView only if a
                    // session is now active.
                    loadData(data, mimeType, this.pendingData.getEncoding());
                    if ((phaseA ^ 0xd8a) != 0) {
                        int cur;
                        while (true) {
                            cur = phaseA;
                            int jump = cur + 104;
                            int next;
                            if (jump != 19) {
                                if (jump == 86) {
                                    break;
                                }
                                if (jump == 100) {
                                    while (true) {
                                        phaseA = BitOps.advance(phaseA, cur, cur, cur);
                                    }
                                }
                                if (jump != 163) {
                                    continue;
                                }
                                next = (cur >> 30 ^ 0xb24) * 67;
                            } else {
                                next = (cur ^ 0xca9) % 113;
                            }
                            phaseA = next;
                            break;
                        }
                        while (true) {
                            phaseA = BitOps.twist(phaseA, 40, cur, 99);
                        }
                    }
                    return;
                }
                // Last buffer tried; if it is also null, reloadPending returns without loading
                // anything.
                TempDataWithBaseURL bufferedDataWithBaseUrl = this.pendingDataWithBaseUrl;
                if (bufferedDataWithBaseUrl != null) {
                    String baseUrl = bufferedDataWithBaseUrl.getBaseUrl();
                    String data = this.pendingDataWithBaseUrl.getData();
                    if ((phaseA ^ 0xd8a) != 0) {
                        while (true) {
                            int cur = phaseA;
                            if (cur + 117 != 86) {
                                continue;
                            }
                            phaseA = (cur >> 9) * 68;
                        }
                    }
                    // Replays all five stored values in WebView's argument order; for example, a
                    // null historyUrl stays null.
                    loadDataWithBaseURL(baseUrl, data, this.pendingDataWithBaseUrl.getMimeType(),
                            this.pendingDataWithBaseUrl.getEncoding(), this.pendingDataWithBaseUrl.getHistoryUrl());
                }
                return;
            }
            if (phaseB <= 4983) {
                while (true) {
                    int pivot = phaseB;
                    if (phaseA <= 3465) {
                        while (true) {
                            int cur = phaseA;
                            int jump = cur + 351;
                            if (jump != 71) {
                                if (jump == 139) {
                                    phaseA = cur % 27 * 42;
                                    continue;
                                }
                                if (jump == 338) {
                                    phaseA = (cur % 82 ^ 0xaf1) * 39;
                                    break;
                                }
                                if (jump != 460) {
                                    continue;
                                }
                                phaseA = (cur + cur) * 13;
                            }
                            phaseA = phaseA % 51 + cur;
                        }
                    }
                    int branch = pivot + 78;
                    if (branch == 39) {
                        int savedB = phaseB;
                        int savedA = phaseA;
                        if ((savedA ^ 0xd8a) != 0) {
                            while (true) {
                                int cur = phaseA;
                                int jump = cur + 299;
                                if (jump != 24) {
                                    if (jump != 89) {
                                        if (jump != 176) {
                                            if (jump != 178) {
                                                continue;
                                            }
                                        } else {
                                            phaseA = (phaseA ^ 0xb10) % 2;
                                        }
                                        while (true) {
                                            phaseA = phaseA * 53 >> 59 ^ 0xe08;
                                            phaseA = (phaseA ^ 0xb10) % 2;
                                        }
                                    }
                                } else {
                                    phaseA = cur % 117 ^ 0xb69;
                                }
                                while (true) {
                                    phaseA = (phaseA ^ 0x1066) * 12840;
                                }
                            }
                        }
                        int sum = savedB + pivot + pivot;
                        if (savedA <= 3465) {
                            while (true) {
                                int cur = phaseA;
                                int jump = cur + 377;
                                if (jump != 50) {
                                    if (jump != 75) {
                                        continue;
                                    }
                                    while (true) {
                                        phaseA = (phaseA ^ 0xf83) % 44 ^ 0xf1c;
                                    }
                                }
                                phaseA = (cur >> 126) * 43 + cur;
                            }
                        }
                        phaseB = sum * 74;
                        break;
                    }
                    if (branch == 54) {
                        break;
                    }
                    churn: {
                        if (branch != 136) {
                            if (branch != 169) {
                                continue;
                            }
                            phaseB = (phaseB % 34 >> 79) * 107;
                            if (phaseA <= 3465) {
                                break churn;
                            }
                        }
                        do {
                            phaseB = (phaseB + pivot) * 74;
                        } while ((phaseA ^ 0xd8a) == 0);
                    }
                    while (true) {
                        int cur = phaseA;
                        int jump = cur + 273;
                        if (jump != 54) {
                            if (jump != 145) {
                                if (jump != 320) {
                                    continue;
                                }
                                while (true) {
                                    phaseA = phaseA * 265 + cur;
                                }
                            }
                            while (true) {
                                phaseA = (phaseA + cur) * 1333;
                            }
                        }
                        phaseA = cur + cur + cur;
                        do {
                            phaseB = (phaseB + pivot) * 74;
                        } while ((phaseA ^ 0xd8a) == 0);
                    }
                }
                phaseB = phaseB * 118 ^ 0x177b;
                if (phaseA <= 3465) {
                    int cur;
                    do {
                        cur = phaseA;
                    } while (cur + 312 != 93);
                    phaseA = cur ^ 0x52f;
                }
            }
            // Replays through the two-argument loadUrl override, so without a session it builds a
            // fresh buffered copy of the same URL and headers.
            loadUrl(urlWithHeaders.getUrl(), this.pendingUrlWithHeaders.getAdditionalHttpHeaders());
            if ((phaseA ^ 0xd8a) != 0) {
                int cur;
                do {
                    cur = phaseA;
                } while (cur + 143 != 82);
                while (true) {
                    phaseA = phaseA % 68 + cur;
                }
            }
            if ((phaseB ^ 0x1378) == 0) {
                return;
            }
        }
        while (true) {
            int cur = phaseB;
            int jump = cur + 26;
            if (jump != 42) {
                if (jump != 125) {
                    if (jump != 309) {
                        continue;
                    }
                    phaseB = (cur ^ 0xfdd) * 111;
                    continue;
                }
            } else {
                phaseB = (phaseB >> 125) * 40;
            }
            while (true) {
                phaseB = (phaseB >> 98) % 26;
                if (phaseA <= 3465) {
                    int inner;
                    do {
                        inner = phaseA;
                    } while (inner + 182 != 97);
                    while (true) {
                        phaseA = phaseA + inner + inner;
                    }
                }
                phaseB = (phaseB >> 125) * 40;
            }
        }
    }

    // Buffers the request while no tracker session is active.
    @Override
    public void loadUrl(String url) {
        // With an active session the request goes straight to WebView, and the buffers are left as
        // they were.
        if (TrackerBridge.getActiveSession() != null) {
            super.loadUrl(url);
            return;
        }
        // Without a session the URL is kept, and the three other buffers are cleared below. For
        // example, a loadData call followed by loadUrl leaves only the URL for reloadPending.
        this.lastUrl = url;
        if (phaseB <= 4983) {
            if ((phaseA ^ 0xd8a) != 0) {
                while (phaseA + 39 != 29) {
                }
                while (true) {
                    phaseA = phaseA >> 89 ^ 0x1460;
                }
            }
            int cur;
            do {
                cur = phaseB;
            } while (cur + 26 != 83);
            phaseB = (cur >> 24) * 105;
            if (phaseA <= 3465) {
                while (true) {
                    int inner = phaseA;
                    int jump = inner + 26;
                    if (jump != 71) {
                        if (jump != 231) {
                            continue;
                        }
                        phaseA = (inner + inner) * 64;
                    }
                    phaseA = phaseA % 52 ^ 0x6b2;
                    break;
                }
            }
        }
        // Clearing this buffer matters because reloadPending would otherwise still see the stale
        // header request if lastUrl were later reset.
        this.pendingUrlWithHeaders = null;
        if (phaseA <= 3465) {
            while (true) {
                int cur = phaseA;
                int jump = cur + 52;
                if (jump != 42) {
                    if (jump != 211) {
                        if (jump != 357) {
                            continue;
                        }
                    } else {
                        phaseA = (cur ^ 0x94a) % 106 >> 41;
                    }
                    while (true) {
                        phaseA = (phaseA ^ 0x59c) >> 64 ^ 0x8e7;
                    }
                }
                while (true) {
                    phaseA = (phaseA ^ 0x1269) % 52 % 81;
                }
            }
        }
        // Both data buffers are dropped as well, so the URL is the only request left to replay.
        this.pendingData = null;
        this.pendingDataWithBaseUrl = null;
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Same session rule as loadUrl(String); the URL and headers are forwarded together or
        // buffered together.
        if (TrackerBridge.getActiveSession() != null) {
            super.loadUrl(url, additionalHttpHeaders);
            return;
        }
        // Clearing lastUrl is needed because reloadPending checks it first; leaving it set would
        // replay an older plain URL instead of this request.
        this.lastUrl = null;
        this.pendingUrlWithHeaders = new TempUrlWithAdditionalHttpHeaders(url, additionalHttpHeaders);
        this.pendingData = null;
        this.pendingDataWithBaseUrl = null;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Forwarded at once when a session exists; otherwise this data replaces whatever request
        // was buffered before.
        if (TrackerBridge.getActiveSession() != null) {
            super.loadData(data, mimeType, encoding);
            return;
        }
        this.lastUrl = null;
        this.pendingUrlWithHeaders = null;
        // A new holder is built each time, so buffering twice keeps only the second call's
        // arguments.
        this.pendingData = new TempData(data, mimeType, encoding);
        this.pendingDataWithBaseUrl = null;
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Same rule for the base-URL variant, which is the lowest in reloadPending's order but
        // still the only buffer set after this call.
        if (TrackerBridge.getActiveSession() != null) {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            return;
        }
        this.lastUrl = null;
        this.pendingUrlWithHeaders = null;
        this.pendingData = null;
        this.pendingDataWithBaseUrl = new TempDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
