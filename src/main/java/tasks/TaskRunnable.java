/*
 * Runs many unrelated small jobs as one Runnable class: an int type code picks a branch in run(),
 * and the two stored objects are cast to whatever that branch needs. The branches cover completing
 * a task from an awaited future, loading an ad view, running executor work under an optional
 * StrictMode policy, evaluating JavaScript in web views, delivering analytics hits, initializing
 * and refreshing tag containers, caching signals to shared preferences, and calling the
 * measurement service for consent and session ids. Typed constructors fix the type code and the
 * argument slots for the measurement branches. The generic constructors leave it to the caller to
 * match the code to the objects, and a mismatch shows up only when run() casts, as a
 * ClassCastException.
 */
package tasks;

import config.ContainerConfig;

import setup.ContextInitializer;
import setup.ExtraTools;

import app.worker.SignalSource;
import app.worker.JavascriptBridge;
import app.worker.JavascriptWebView;

import app.bridge.DeliveryTimer;
import app.bridge.ContainerHolder;
import app.bridge.TagEvent;
import app.bridge.ResourceResult;
import app.bridge.TagRuntime;
import app.bridge.TaggedDispatcher;
import app.bridge.TagManagerService2;
import app.bridge.TagManagerUtils;
import app.bridge.AnalyticsTrackerHolder;
import app.bridge.AnalyticsTracker;
import app.bridge.AnalyticsServiceConnection;
import app.bridge.ServiceConnectionHolder;
import app.bridge.AnalyticsPrefsHolder;
import app.bridge.HitParams;

import signals.CacheWriteTask;
import signals.DiskCachingManager;
import signals.SignalsBundle;
import signals.SignalsRequest;
import signals.SharedPrefsStore;
import signals.SignalsWebView;

import registry.MeasurementRegistry;

import adsmanager.AdRequestHolder;

import adsruntime.AdsGlobals;
import adsruntime.AdsLogger;

import bits.BitOps;
import settings.StorageSettings;
import publish.ResultPublisher;
import publish.FetchTask;
import permissions.AdPermissionManager;
import lifecycle.LifecycleCallbacks;
import sync.SyncKey;
import sync.SyncRegistry;
import sync.SyncLock;
import sync.SyncException;
import executor.ExecutorTask;
import activity.ActivityHolder;
import activity.ActivityOwner;
import adtasks.AdTaskRunnable;
import adtasks.AdTaskData;
import managed.ManagedTask;
import token.TokenStore;
import threads.ThreadChecker;
import sentinel.Sentinel;
import text.StringFormatter;
import results.ResultCallback;
import results.ResultValue;
import futures.TagTask;
import futures.FutureSource;
import handlers.ResultHandler;
import containers.ContainerInitData;
import tagruntime.ContainerOptions;
import tagruntime.ContainerFactory;
import prefs.PrefsStore;
import conditions.ConditionChecker;
import checks.Preconditions;
import consumers.ConsumerTask;

import measurement.AppMeasurementImpl;
import measurement.ConsentStorage;
import measurement.AnalyticsLogger;
import measurement.SessionIdStorage;
import measurement.SessionStore;
import measurement.EventStore;
import measurement.RemoteMeasurementService;
import measurement.ServiceCallback;
import measurement.ScreenViewParams;
import measurement.ConsentUpdateTask;
import measurement.ConsentUpdateTaskFactory;
import measurement.MeasurementService;
import measurement.RateLimiter;
import measurement.ConsentSettings;
import measurement.ServiceEventHandler;
import measurement.ServiceRegistry;
import measurement.ScreenTracker;
import measurement.ConsentType;
import measurement.ConsentPrecedence;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.BitmapDrawable;
import android.os.RemoteException;
import android.os.StrictMode;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.internal.ads.Lc;
import com.google.android.gms.internal.ads.lk;
import com.google.android.gms.internal.ads.nb;
import com.google.android.gms.internal.measurement.L_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzr;
import com.google.firebase.storage.z_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runnable that performs one of several small tasks, selected by {@link #type}, on the two objects it holds.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 through 28 have their own case, and any other value
     * falls to the default branch, which saves a storage token.
     */
    public final int type;
    /**
     * Holds the main subject or input of the task. Its runtime type depends on type, for example a
     * FutureSource for 0 or a ComponentName for 26.
     */
    public final Object first;
    /**
     * Holds the target or context of the task, such as the TaskCompleter for 0 or the
     * ServiceConnectionHolder for 26 and 27. toString reads it only for type 0.
     */
    public final Object second;

    /**
     * Stores the objects in field order. The caller must pass objects whose runtime types match
     * the branch chosen by type.
     */
    public TaskRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    /**
     * Copies the fields into locals and dispatches on type. Of the branches that catch exceptions,
     * only case 3 throws again, wrapping failures from its callback.
     */
    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 0:
                // Waits for the future and reports either its value through complete or the
                // failure through fail, so the completer gets exactly one of the two calls.
                TaskCompleter taskCompleter = (TaskCompleter) second;
                Object result;
                try {
                    result = TaskUtils.awaitResult((FutureSource) first);
                } catch (ExecutionException e) {
                    // An ExecutionException wraps the real failure. The cause is passed on so the
                    // completer sees the original exception, and the wrapper is passed only when
                    // there is no cause.
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        taskCompleter.fail(e);
                        return;
                    } else {
                        taskCompleter.fail(cause);
                        return;
                    }
                } catch (RuntimeException e) {
                    taskCompleter.fail(e);
                    return;
                } catch (Error e) {
                    taskCompleter.fail(e);
                    return;
                }
                taskCompleter.complete(result);
                return;
            case 1:
                // Loads the ad request into the view. An IllegalStateException from the load is
                // reported under "AdManagerAdView.loadAd" through nb.a for the view's context
                // instead of propagating.
                AdRequestHolder adRequestHolder = (AdRequestHolder) second;
                AdManagerAdView adManagerAdView = (AdManagerAdView) first;
                try {
                    adManagerAdView.F.d(adRequestHolder.request);
                    return;
                } catch (IllegalStateException e) {
                    nb.a(adManagerAdView.getContext()).b("AdManagerAdView.loadAd", e);
                    return;
                }
            case 2:
                ((Application) first).unregisterActivityLifecycleCallbacks((LifecycleCallbacks) second);
                return;
            case 3:
                ManagedTask managedTask = (ManagedTask) first;
                managedTask.verifier.verify();
                // Takes the task lock first and then the SyncLock monitor; any other code that
                // takes both locks must use the same order to avoid deadlock. The callback runs
                // with code 5 only when the registry holds a key for this task with the DEFAULT
                // sentinel, and release() is called whether or not the key was found.
                synchronized (managedTask.lock) {
                    synchronized (((SyncLock) second)) {
                        SyncRegistry syncRegistry = ((SyncLock) second).registry;
                        ManagedTask managedTask2 = (ManagedTask) first;
                        SyncKey syncKey = new SyncKey(managedTask2, Sentinel.DEFAULT);
                        if (syncRegistry.keys.contains(syncKey)) {
                            ManagedTask managedTask3 = (ManagedTask) first;
                            SyncLock syncLock = (SyncLock) second;
                            try {
                                managedTask3.onResult(syncLock.resource, 5);
                            } catch (Throwable th) {
                                // Any throwable from the callback, checked or not, leaves run() as
                                // a SyncException.
                                throw new SyncException(th);
                            }
                        }
                        ((SyncLock) second).release();
                    }
                }
                return;
            case 4:
                lk loadTracker = (lk) first;
                // second holds a start time as a Long, which must be on the elapsedRealtime clock
                // for the difference to mean anything. For example, a start of 10000 at a current
                // time of 10450 logs 450 ms under "cld_r".
                long startTime = ((Long) second).longValue();
                AdsLogger.logDuration(loadTracker, "cld_r", SystemClock.elapsedRealtime() - startTime);
                return;
            case 5:
                ContextInitializer contextInitializer = (ContextInitializer) first;
                Context context = (Context) second;
                // Initialization runs under the initializer's own lock, so concurrent initialize
                // calls on the same initializer are serialized.
                synchronized (contextInitializer.lock) {
                    contextInitializer.initialize(context);
                }
                return;
            case 6:
                ExecutorTask executorTask = (ExecutorTask) second;
                // With strictMode set, any later network access on this thread kills the process
                // through penaltyDeath.
                if (executorTask.strictMode) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    ((Runnable) first).run();
                    return;
                } catch (Throwable th) {
                    // Throwables from the work are swallowed here rather than escaping to the
                    // executor thread. Level 6 is Log.ERROR, so the message is printed only when
                    // the "GlideExecutor" tag is loggable at error level.
                    if (Log.isLoggable("GlideExecutor", 6)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", th);
                        return;
                    }
                    return;
                }
            case 7:
                ((ActivityHolder) ((ActivityOwner) first).payload).activity.getWindow().setBackgroundDrawable((BitmapDrawable) second);
                return;
            case 8:
                ((ResultPublisher) second).callback.success(first);
                return;
            case 9:
                AdTaskData adTaskData = (AdTaskData) first;
                AdsGlobals adsGlobals = AdsGlobals.instance;
                // Access is checked per context, ad unit id and format. When access is denied, it
                // is requested and the ad task is not started in this run; otherwise an
                // AdTaskRunnable built with code 3 is handed to the executor in second.
                if (!adsGlobals.permissions.isGranted(adTaskData.context, adTaskData.adUnitId, adTaskData.format)) {
                    AdPermissionManager adPermissionManager = adsGlobals.permissions;
                    String adUnitId = adTaskData.adUnitId;
                    String format = adTaskData.format;
                    adPermissionManager.requestAccess(adTaskData.context, adUnitId, format);
                    return;
                }
                AdTaskRunnable adTaskRunnable = new AdTaskRunnable(adTaskData, 3);
                ((Lc) second).execute(adTaskRunnable);
                return;
            case 10:
                // The finally block clears the future's task reference on every path, including a
                // RuntimeException from the await or from the handler.
                try {
                    try {
                        // Maps each outcome: a value goes to resolve, a cancellation calls
                        // cancel(false), and an execution failure passes its cause to reject. When
                        // no handler is set, both the value and the failure are dropped.
                        Object value = TaskUtils.await((FutureSource) first);
                        ResultHandler resultHandler = ((CancellableFuture) second).handler;
                        if (resultHandler != null) {
                            resultHandler.resolve(value);
                        }
                    } catch (CancellationException e) {
                        ((CancellableFuture) second).cancel(false);
                    } catch (ExecutionException e) {
                        Throwable failureCause = e.getCause();
                        ResultHandler failureHandler = ((CancellableFuture) second).handler;
                        if (failureHandler != null) {
                            failureHandler.reject(failureCause);
                        }
                    }
                    return;
                } finally {
                    ((CancellableFuture) second).task = null;
                }
            case 11:
                ((ConsumerTask) first).accept(second);
                return;
            case 12:
                JavascriptWebView javascriptWebView = (JavascriptWebView) first;
                String script = (String) second;
                boolean evaluateSupported;
                // Support for evaluateJavascript is probed once and cached in the static
                // JavascriptBridge.supported field. The class lock ensures only one thread runs
                // the probe, and an IllegalStateException from evaluating an empty function marks
                // evaluateJavascript as unsupported.
                synchronized (JavascriptBridge.class) {
                    if (JavascriptBridge.supported == null) {
                        try {
                            javascriptWebView.evaluateJavascript("(function(){})()", null);
                            JavascriptBridge.supported = Boolean.TRUE;
                        } catch (IllegalStateException e) {
                            JavascriptBridge.supported = Boolean.FALSE;
                        }
                    }
                    evaluateSupported = JavascriptBridge.supported.booleanValue();
                }
                if (evaluateSupported) {
                    javascriptWebView.evaluateJavascript(script, null);
                    return;
                } else {
                    // Fallback for web views without evaluateJavascript: the script runs as a
                    // javascript: URL, so "f()" becomes "javascript:f()".
                    javascriptWebView.loadUrl("javascript:".concat(script));
                    return;
                }
            case 13:
                // Reads the current value from the signal source and passes it to the callback on
                // this thread.
                ResultValue resultValue = ((SignalSource) second).get();
                ((ResultCallback) first).onResult(resultValue);
                return;
            case 14:
                AnalyticsTracker analyticsTracker = (AnalyticsTracker) ((AnalyticsTrackerHolder) second).tracker;
                HitParams hitParams = (HitParams) first;
                ThreadChecker.check();
                analyticsTracker.ensureStarted();
                // Without network permission the hit is still processed and then sent or stored
                // below; only the log message differs.
                if (analyticsTracker.networkPermissionMissing) {
                    analyticsTracker.log(3, "Hit delivery not possible. Missing network permissions. See http://goo.gl/8Rd3yj for instructions", null, null, null);
                } else {
                    analyticsTracker.logVerbose(hitParams, "Delivering hit");
                }
                Preconditions.checkNotEmpty("_m");
                Map hitMap = hitParams.params;
                String mParam = (String) hitMap.get("_m");
                // The "_m" parameter is filled only when the hit has none, either null or empty.
                // The delivery timer compares its stored start with now: below the interval
                // nothing happens; up to twice the interval the stored value and count are read
                // and the timer is reset; beyond that the timer is only reset. With an interval of
                // 1000 ms, an elapsed time of 1500 yields the stored pair and 2500 yields nothing.
                if (TextUtils.isEmpty(mParam != null ? mParam : "")) {
                    DeliveryTimer deliveryTimer = analyticsTracker.requireConfig().timer;
                    SharedPreferences timerPrefs = ((AnalyticsPrefsHolder) deliveryTimer.prefsHolder).prefs;
                    String timerKey = (String) deliveryTimer.key;
                    long timerStart = timerPrefs.getLong(String.valueOf(timerKey).concat(":start"), 0L);
                    AnalyticsPrefsHolder prefsHolder = (AnalyticsPrefsHolder) deliveryTimer.prefsHolder;
                    // A start of 0 means no timer is running and gives an elapsed time of 0.
                    // Math.abs also counts a start lying in the future as elapsed time.
                    long elapsed = timerStart == 0L ? 0L : Math.abs(timerStart - System.currentTimeMillis());
                    long interval = deliveryTimer.interval;
                    Pair<String, Long> stored = null;
                    if (elapsed >= interval) {
                        if (elapsed > (interval << 1)) {
                            deliveryTimer.reset();
                        } else {
                            String storedString = prefsHolder.prefs.getString(String.valueOf(timerKey).concat(":value"), null);
                            long storedCount = prefsHolder.prefs.getLong(deliveryTimer.valueKey(), 0L);
                            deliveryTimer.reset();
                            // A pair is produced only when the string is non-null and the count is
                            // above zero.
                            if (storedString != null && storedCount > 0L) {
                                stored = new Pair<>(storedString, storedCount);
                            }
                        }
                    }
                    if (stored != null) {
                        String storedValue = stored.first;
                        String countText = String.valueOf(stored.second);
                        // The new "_m" value is joined from the count text, ":" and the stored
                        // value. The hit is rebuilt with a copied parameter map and all other
                        // fields kept, so the original map is left unmodified.
                        String combined = StringFormatter.join(countText, BitOps.pad(countText.length() + 1, storedValue), ":", storedValue);
                        HashMap updatedParams = new HashMap(hitMap);
                        updatedParams.put("_m", combined);
                        hitParams = new HitParams(analyticsTracker, updatedParams, hitParams.timestamp, hitParams.secure, hitParams.sequence, hitParams.count, hitParams.extras);
                    }
                }
                // dispatchPending runs before this hit is sent. The device service is tried first;
                // if it returns false, the hit goes into the local store, and a failed SQLite
                // insert is logged and warned about rather than propagated.
                analyticsTracker.dispatchPending();
                if (analyticsTracker.service.sendHitToService(hitParams)) {
                    analyticsTracker.log(3, "Hit sent to the device AnalyticsService for delivery", null, null, null);
                } else {
                    try {
                        analyticsTracker.store.insert(hitParams);
                        analyticsTracker.markSuccess();
                    } catch (SQLiteException e) {
                        analyticsTracker.logError("Delivery failed to save hit to a database", e);
                        analyticsTracker.requireLogger().warnHit(hitParams, "deliver: failed to insert hit to database");
                    }
                }
                return;
            case 15:
                AnalyticsServiceConnection analyticsServiceConnection = (AnalyticsServiceConnection) ((ServiceConnectionHolder) second).connection;
                ThreadChecker.check();
                // Acts only while a service reference is set, so a repeated disconnect notice logs
                // nothing. The reference is cleared before any logging.
                if (analyticsServiceConnection.service != null) {
                    analyticsServiceConnection.service = null;
                    analyticsServiceConnection.logVerbose((ComponentName) first, "Disconnected from device AnalyticsService");
                    AnalyticsTrackerHolder requireTracker = analyticsServiceConnection.requireTracker();
                    requireTracker.ensureStarted();
                    ThreadChecker.check();
                    ThreadChecker.check();
                    AnalyticsTracker analyticsTracker2 = (AnalyticsTracker) requireTracker.tracker;
                    analyticsTracker2.ensureStarted();
                    analyticsTracker2.logInfo("Service disconnected");
                    return;
                }
                return;
            case 16:
                ResourceResult resourceResult = (ResourceResult) first;
                PrefsStore prefsStore = (PrefsStore) resourceResult.data.prefsStore;
                ContainerConfig containerConfig = resourceResult.extra;
                ContainerHolder containerHolder = (ContainerHolder) second;
                // firstLoad is read before loaded is replaced, so it is true only when no runtime
                // existed yet. The new runtime combines the resource's prefs store and config with
                // the holder's init data, and the state is then set to 2.
                boolean firstLoad = containerHolder.loaded == null;
                ContainerInitData containerInitData = containerHolder.init;
                containerHolder.loaded = new TagRuntime((Context) containerInitData.context, (String) containerInitData.containerId, prefsStore, containerConfig, (ContainerFactory) containerInitData.factory, (ContainerOptions) containerInitData.options);
                ((ContainerHolder) second).state = 2;
                String containerName = ((ContainerHolder) second).containerName;
                StringBuilder sb = new StringBuilder(BitOps.pad(48, containerName));
                sb.append("Container ");
                sb.append(containerName);
                sb.append(" loaded during runtime initialization.");
                TagManagerUtils.logVerbose(sb.toString());
                // Events queued while the container was loading are evaluated in queue order, and
                // the list is then set to null. start() runs only after this replay.
                ArrayList pendingEvents = ((ContainerHolder) second).pending;
                if (pendingEvents != null) {
                    Iterator events = pendingEvents.iterator();
                    while (events.hasNext()) {
                        TagEvent tagEvent = (TagEvent) events.next();
                        String eventName = String.valueOf(tagEvent.name);
                        TagManagerUtils.logVerbose(eventName.length() != 0 ? "Evaluating tags for pending event ".concat(eventName) : new String("Evaluating tags for pending event "));
                        ((ContainerHolder) second).loaded.evaluate(tagEvent);
                    }
                    ((ContainerHolder) second).pending = null;
                }
                ((ContainerHolder) second).loaded.start();
                String loadedName = String.valueOf(((ContainerHolder) second).containerName);
                TagManagerUtils.logVerbose(loadedName.length() != 0 ? "Runtime initialized successfully for container ".concat(loadedName) : new String("Runtime initialized successfully for container "));
                long loadTime = ((ResourceResult) first).data.loadTime;
                // refreshTime is the load time plus 12 hours (43200000 ms) plus store.randomDelay
                // with bounds of 2 hours and 3 days. For example, a load 20 hours ago plus a delay
                // of 1 hour gives a refreshTime 7 hours in the past.
                long refreshTime = ((ContainerHolder) second).store.randomDelay(7200000L, 259200000L) + 43200000L + loadTime;
                // On a first load from source 1 with retry enabled and a refresh time already
                // past, the refresh is scheduled at once. When FORBIDDEN_COUNT is positive, it is
                // scheduled after randomDelay(10 s, 10 min) plus 10 s instead.
                if (firstLoad && ((ContainerHolder) second).retryEnabled && ((ResourceResult) first).source == 1) {
                    if (refreshTime < System.currentTimeMillis()) {
                        ContainerHolder containerHolder2 = (ContainerHolder) second;
                        PrefsStore prefsStore2 = containerHolder2.store;
                        ContainerHolder.schedule(containerHolder2, Math.max(0L, prefsStore2.preferences().getLong("FORBIDDEN_COUNT", 0L)) != 0 ? prefsStore2.randomDelay(10000L, 600000L) + 10000 : 0L);
                        return;
                    }
                }
                // In every other case the refresh waits until refreshTime, but never less than 15
                // minutes (900000 ms). A refreshTime 5 minutes from now therefore schedules the
                // refresh in 15 minutes.
                ContainerHolder.schedule((ContainerHolder) second, Math.max(900000L, refreshTime - System.currentTimeMillis()));
                return;
            case 17:
                TagManagerService2 tagManagerService2 = (TagManagerService2) second;
                // With no cached container the event is dropped and an error is logged. Otherwise
                // each container gets its own TagTask with code 15, queued on that container's
                // executor.
                if (tagManagerService2.cache.isEmpty()) {
                    TagManagerUtils.logError("TagManagerBackend emit called without loaded container.");
                    return;
                }
                Iterator holders = tagManagerService2.cache.values().iterator();
                while (holders.hasNext()) {
                    ContainerHolder containerHolder3 = (ContainerHolder) holders.next();
                    containerHolder3.executor.execute(new TagTask(15, containerHolder3, (TagEvent) first, false));
                }
                return;
            case 18:
                CacheWriteTask cacheWriteTask = (CacheWriteTask) first;
                SignalsBundle signalsBundle = (SignalsBundle) second;
                DiskCachingManager diskCachingManager = cacheWriteTask.manager;
                String cacheKey = cacheWriteTask.key;
                // Nothing is written when the key is empty or the manager reports itself full.
                if (!TextUtils.isEmpty(cacheKey) && !diskCachingManager.isFull()) {
                    JSONObject cacheEntry = new JSONObject();
                    String toWrite = null;
                    try {
                        JSONObject signalRequest = new JSONObject();
                        signalRequest.put("params", signalsBundle.params);
                        signalRequest.put("signal_dictionary", ExtraTools.instance.serializer.toJson(signalsBundle.signalDictionary));
                        cacheEntry.put("sr", signalRequest);
                        String rawData = signalsBundle.rawData;
                        // An empty rawData sets toWrite to "", so the emptiness check below skips
                        // the write even though "sr" was already built.
                        if (TextUtils.isEmpty(rawData)) {
                            // Nothing is cached without raw signal data.
                            toWrite = "";
                        } else {
                            // Flags 10 are URL_SAFE | NO_WRAP in android.util.Base64, so the
                            // stored string has no line breaks. "ts_ms" records the write time in
                            // wall-clock milliseconds.
                            cacheEntry.put("rs", Base64.encodeToString(DiskCachingManager.encode(rawData).getBytes(StandardCharsets.UTF_8), 10));
                            cacheEntry.put("ts_ms", System.currentTimeMillis());
                        }
                    } catch (JSONException e) {
                        AdsGlobals.instance.logger.report("DiskCachingManager.createStringToWrite", e);
                    }
                    if (toWrite == null) {
                        toWrite = cacheEntry.toString();
                    }
                    if (!TextUtils.isEmpty(toWrite)) {
                        SharedPrefsStore sharedPrefsStore = diskCachingManager.store;
                        // load() runs before the store lock is taken. The commit happens inside
                        // the lock, so it writes synchronously and is serialized with other
                        // holders of that lock.
                        sharedPrefsStore.load();
                        synchronized (sharedPrefsStore.lock) {
                            sharedPrefsStore.prefs.putString(cacheKey, toWrite).commit();
                        }
                        return;
                    }
                    return;
                }
                return;
            case 19:
                ((SignalsWebView) ((SignalsRequest) first).view).webView.evaluateJavascript((String) second, null);
                return;
            case 20:
                ScreenTracker screenTracker = (ScreenTracker) first;
                screenTracker.refresh();
                // While ConditionChecker.isMet() is true, this runnable reposts itself to the
                // tracker's scheduler after each refresh and polls until the condition clears.
                // After that, lastEvent is reset to 0, and flush() runs only if an event time had
                // been recorded.
                if (ConditionChecker.isMet()) {
                    screenTracker.scheduler().post(this);
                    return;
                }
                RateLimiter rateLimiter = (RateLimiter) second;
                boolean hadEvent = rateLimiter.lastEvent != 0L;
                rateLimiter.lastEvent = 0L;
                if (hadEvent) {
                    rateLimiter.flush();
                    return;
                }
                return;
            case 21:
                AppMeasurementDynamiteService dynamiteService = (AppMeasurementDynamiteService) second;
                MeasurementService fetchService = MeasurementRegistry.getService(dynamiteService.F);
                // Builds app data with createAppData(false) and queues a FetchTask with code 20
                // that answers the callback held in first.
                zzr requestInfo = fetchService.createAppData(false);
                L_2 fetchCallback = (L_2) first;
                fetchService.enqueue(new FetchTask(fetchService, requestInfo, fetchCallback, 20));
                return;
            case 22:
                ServiceEventHandler serviceEventHandler = (ServiceEventHandler) second;
                // The store is initialized before use. A null value from the parcel's Y field
                // removes the event and any other value adds it. Both paths require a non-null app
                // id and do nothing when the store has no entry for that id.
                serviceEventHandler.store.ensureInitialized();
                zzah eventParcel = (zzah) first;
                Object eventValue = eventParcel.Y.y();
                EventStore eventStore = serviceEventHandler.store;
                if (eventValue == null) {
                    String appId = eventParcel.F;
                    Preconditions.checkNotNull(appId);
                    zzr appInfo = eventStore.find(appId);
                    if (appInfo != null) {
                        eventStore.removeEvent(eventParcel, appInfo);
                    }
                } else {
                    String appId = eventParcel.F;
                    Preconditions.checkNotNull(appId);
                    zzr appInfo = eventStore.find(appId);
                    if (appInfo != null) {
                        eventStore.addEvent(eventParcel, appInfo);
                    }
                }
                return;
            case 23:
                ServiceCallback serviceCallback = (ServiceCallback) second;
                ServiceRegistry serviceRegistry = ((AppMeasurementImpl) serviceCallback.target).registry;
                AppMeasurementImpl.checkService(serviceRegistry);
                AppMeasurementImpl registryOwner = (AppMeasurementImpl) serviceRegistry.target;
                ConsentStorage consentStorage = registryOwner.consentStorage;
                AppMeasurementImpl.checkComponent(consentStorage);
                Long sessionId;
                // The session id stays null when analytics storage consent is denied, when the
                // consent storage reports expiry at the current time, or when the stored id is 0.
                // Otherwise it is the stored id.
                if (!consentStorage.getConsent().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    AnalyticsLogger deniedLogger = registryOwner.logger;
                    AppMeasurementImpl.checkLogger(deniedLogger);
                    deniedLogger.debugLog.log("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    ConsentStorage expiryStorage = registryOwner.consentStorage;
                    AppMeasurementImpl.checkComponent(expiryStorage);
                    if (!expiryStorage.isExpired(System.currentTimeMillis())) {
                        SessionIdStorage idStorage = expiryStorage.sessionIdStore;
                        sessionId = idStorage.get() != 0L ? Long.valueOf(idStorage.get()) : null;
                    } else {
                        sessionId = null;
                    }
                }
                AppMeasurementImpl callbackOwner = (AppMeasurementImpl) serviceCallback.target;
                L_2 sessionCallback = (L_2) first;
                // A found id is delivered through the session store. A null id is reported by
                // calling W1(null) on the callback directly, and a RemoteException from that call
                // is logged instead of thrown.
                if (sessionId != null) {
                    SessionStore sessionStore = callbackOwner.sessionStore;
                    AppMeasurementImpl.checkComponent(sessionStore);
                    sessionStore.deliverSessionId(sessionCallback, sessionId);
                    return;
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    sessionCallback.W1(null);
                    return;
                } catch (RemoteException e) {
                    AnalyticsLogger sessionLogger = callbackOwner.logger;
                    AppMeasurementImpl.checkLogger(sessionLogger);
                    sessionLogger.errorLog.log(e, "getSessionId failed with exception");
                    return;
                }
            case 24:
                ServiceCallback consentCallback = (ServiceCallback) second;
                AppMeasurementImpl consentOwner = (AppMeasurementImpl) consentCallback.target;
                ConsentStorage dmaStorage = consentOwner.consentStorage;
                AppMeasurementImpl.checkComponent(dmaStorage);
                dmaStorage.checkThread();
                dmaStorage.checkThread();
                // The stored settings are read from "dma_consent_settings". The proposal replaces
                // them only when ConsentPrecedence ranks its source above the stored source;
                // otherwise it is dropped and its source is logged verbosely.
                ConsentSettings storedSettings = ConsentSettings.parse(dmaStorage.prefs().getString("dma_consent_settings", null));
                ConsentSettings proposedSettings = (ConsentSettings) first;
                int storedSource = storedSettings.source;
                int proposedSource = proposedSettings.source;
                boolean takesPrecedence = ConsentPrecedence.hasPrecedence(proposedSource, storedSource);
                AnalyticsLogger consentLogger = consentOwner.logger;
                if (takesPrecedence) {
                    SharedPreferences.Editor edit = dmaStorage.prefs().edit();
                    edit.putString("dma_consent_settings", proposedSettings.serialized);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    edit.apply();
                    AppMeasurementImpl.checkLogger(consentLogger);
                    consentLogger.traceLog.log(proposedSettings, "Setting DMA consent(FE)");
                    AppMeasurementImpl updatedOwner = (AppMeasurementImpl) consentCallback.target;
                    // After saving, an enabled config queues a ConsentUpdateTaskFactory. Otherwise
                    // a ConsentUpdateTask with fresh app data is queued only if the service is
                    // ready; with neither, the change is just stored.
                    if (updatedOwner.config().isEnabled()) {
                        MeasurementService refreshService = MeasurementRegistry.getService(updatedOwner);
                        refreshService.enqueue(new ConsentUpdateTaskFactory(refreshService, 1));
                        return;
                    } else {
                        MeasurementService updateService = MeasurementRegistry.getService(updatedOwner);
                        if (updateService.isReady()) {
                            updateService.enqueue(new ConsentUpdateTask(updateService, updateService.createAppData(false), 1));
                            return;
                        }
                        return;
                    }
                }
                AppMeasurementImpl.checkLogger(consentLogger);
                Integer proposedValue = Integer.valueOf(proposedSource);
                consentLogger.verboseLog.log(proposedValue, "Lower precedence consent source ignored, proposed source");
                return;
            case 25:
                MeasurementService screenService = (MeasurementService) second;
                RemoteMeasurementService remoteService = screenService.remoteService;
                AppMeasurementImpl screenOwner = (AppMeasurementImpl) screenService.target;
                // Without a remote service the screen is not sent and an error is logged.
                if (remoteService == null) {
                    AnalyticsLogger screenLogger = screenOwner.logger;
                    AppMeasurementImpl.checkLogger(screenLogger);
                    screenLogger.errorLog.log("Failed to send current screen to service");
                    return;
                }
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ScreenViewParams screenViewParams = (ScreenViewParams) first;
                    // A null ScreenViewParams sends id 0 with a null name and class. The service
                    // is marked active only after a successful send, and a RemoteException is
                    // logged rather than thrown.
                    if (screenViewParams == null) {
                        remoteService.sendCurrentScreen(0L, null, null, screenOwner.context.getPackageName());
                    } else {
                        remoteService.sendCurrentScreen(screenViewParams.screenId, screenViewParams.screenName, screenViewParams.screenClass, screenOwner.context.getPackageName());
                    }
                    screenService.markActive();
                    return;
                } catch (RemoteException e) {
                    AnalyticsLogger failureLogger = screenOwner.logger;
                    AppMeasurementImpl.checkLogger(failureLogger);
                    failureLogger.errorLog.log(e, "Failed to send current screen to the service");
                    return;
                }
            case 26:
                ((MeasurementService) ((ServiceConnectionHolder) second).connection).onServiceDisconnected((ComponentName) first);
                return;
            case 27:
                ServiceConnectionHolder serviceConnectionHolder = (ServiceConnectionHolder) second;
                // Under the holder's monitor, connecting is cleared. A service that is not yet
                // connected takes the remote binder, is marked active and runs its pending work;
                // an already connected service keeps its existing binder.
                synchronized (serviceConnectionHolder) {
                    serviceConnectionHolder.connecting = false;
                    MeasurementService connectedService = (MeasurementService) serviceConnectionHolder.connection;
                    if (!connectedService.isConnected()) {
                        AnalyticsLogger connectionLogger = ((AppMeasurementImpl) connectedService.target).logger;
                        AppMeasurementImpl.checkLogger(connectionLogger);
                        connectionLogger.infoLog.log("Connected to remote service");
                        RemoteMeasurementService connectedRemote = (RemoteMeasurementService) first;
                        connectedService.checkThread();
                        connectedService.remoteService = connectedRemote;
                        connectedService.markActive();
                        connectedService.runPending();
                    }
                }
                MeasurementService boundService = (MeasurementService) ((ServiceConnectionHolder) second).connection;
                ExecutorService executorService = boundService.executor;
                // shutdownNow interrupts running work and discards queued tasks, and the executor
                // field is then cleared. This happens even when the service was already connected.
                if (executorService != null) {
                    executorService.shutdownNow();
                    boundService.executor = null;
                    return;
                }
                return;
            case 28:
                EventStore pendingStore = (EventStore) first;
                pendingStore.ensureInitialized();
                pendingStore.scheduler().checkThread();
                // The task list is created on first use. Each runnable is appended, and
                // processPending() is called after every add.
                if (pendingStore.pendingTasks == null) {
                    pendingStore.pendingTasks = new ArrayList<>();
                }
                pendingStore.pendingTasks.add((Runnable) second);
                pendingStore.processPending();
                return;
            default:
                z_2 storageTask = (z_2) second;
                // Gets a token from storageTask.q through k_2.e after calling k_2.f(), makes sure
                // the storage settings are active, and saves the token under the settings handle
                // in the store held in first.
                com.google.android.gms.internal.auth.k_2.f();
                String token = com.google.android.gms.internal.auth.k_2.e(storageTask.q);
                StorageSettings storageSettings = storageTask.l.X.a;
                storageSettings.ensureActive();
                ((TokenStore) first).save(storageSettings.handle, token);
                return;
        }
    }

    @Override
    public final String toString() {
        int i = this.type;
        Object second = this.second;
        // Only type 0 adds detail, appending the completer's string after the class name; every
        // other type falls back to Object.toString.
        switch (i) {
            case 0:
                return TaskRunnable.class.getSimpleName() + "," + ((TaskCompleter) second);
            default:
                return super.toString();
        }
    }

    /**
     * Works like the three-argument constructor but takes the second object before the first.
     */
    public TaskRunnable(int type, Object second, Object first, boolean reversed) {
        this.type = type;
        this.second = second;
        this.first = first;
    }

    /**
     * Builds the connected-service task (case 27): the remote service goes to first and the holder
     * to second.
     */
    public TaskRunnable(ServiceConnectionHolder connectionHolder, RemoteMeasurementService remoteService) {
        this.type = 27;
        this.first = remoteService;
        this.second = connectionHolder;
    }

    /**
     * Builds the disconnect task (case 26) for the named component.
     */
    public TaskRunnable(ServiceConnectionHolder connectionHolder, ComponentName name) {
        this.type = 26;
        this.first = name;
        this.second = connectionHolder;
    }

    /**
     * Builds the task that adds the runnable to the event store's pending list (case 28).
     */
    public TaskRunnable(TaggedDispatcher dispatcher, EventStore eventStore, Runnable runnable) {
        this.type = 28;
        this.first = eventStore;
        this.second = runnable;
    }

    /**
     * Builds the screen-tracker refresh and rate-limiter flush task (case 20).
     */
    public TaskRunnable(RateLimiter rateLimiter, ScreenTracker screenTracker) {
        this.type = 20;
        this.first = screenTracker;
        this.second = rateLimiter;
    }

    /**
     * Builds the task that adds or removes the parcel's event in the handler's store (case 22).
     */
    public TaskRunnable(ServiceEventHandler serviceEventHandler, zzah eventParcel) {
        this.type = 22;
        this.first = eventParcel;
        this.second = serviceEventHandler;
    }

    /**
     * Builds the consent-update task (case 24), which applies the settings only if their source
     * takes precedence.
     */
    public TaskRunnable(ServiceCallback serviceCallback, ConsentSettings consentSettings) {
        this.type = 24;
        this.first = consentSettings;
        this.second = serviceCallback;
    }

    /**
     * Builds the session-id lookup task (case 23), which answers the given callback.
     */
    public TaskRunnable(ServiceCallback serviceCallback, L_2 sessionCallback) {
        this.type = 23;
        this.first = sessionCallback;
        this.second = serviceCallback;
    }

    /**
     * Builds the task that sends the current screen (case 25); null params are allowed.
     */
    public TaskRunnable(MeasurementService measurementService, ScreenViewParams screenViewParams) {
        this.type = 25;
        this.first = screenViewParams;
        this.second = measurementService;
    }

    /**
     * Builds the fetch task (case 21) for the service's registry entry.
     */
    public TaskRunnable(AppMeasurementDynamiteService service, L_2 callback) {
        this.type = 21;
        this.first = callback;
        this.second = service;
    }
}
