/*
 * Runs one of many unrelated background jobs, chosen by the integer type fixed at construction,
 * and reuses five untyped Object slots (target, payload, extra, callback, secondary) whose meaning
 * differs for each type. run() switches on that type, casts the slots to what the branch expects
 * and reports the outcome through listeners, a handler, a settable result or a shared
 * AtomicReference. The two storage constructors build a retrying request sender up front, so run()
 * only has to create, send and complete the request. Each type must be paired with the constructor
 * and slot layout its branch casts to, or run() fails with a ClassCastException.
 */
package app.worker;

import app.bridge.ContainerHolder;
import app.bridge.ResultCallback;
import app.bridge.TagManagerService2;
import app.bridge.TagManagerUtils;
import app.bridge.ThreadPools;

import measurement.EventStore;
import measurement.SessionStore;
import measurement.MeasurementService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import com.google.android.gms.internal.ads.Fk;
import com.google.android.gms.internal.ads.Gk;
import com.google.android.gms.internal.ads.Jp;
import com.google.android.gms.internal.ads.Pp;
import com.google.android.gms.internal.ads.Qq;
import com.google.android.gms.internal.ads.b7_2;
import com.google.android.gms.internal.ads.be;
import com.google.android.gms.internal.ads.ff;
import com.google.android.gms.internal.ads.nb;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.measurement.internal.zzr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import common.LoaderFactory;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the run() branch: values 0 through 11 have their own case, and any other value falls
     * to the media custom-action branch in default.
     */
    public final int taskType;
    /**
     * What this slot holds depends on taskType, for example the Activity in type 0, the container
     * path in type 1 and the completion handle in types 8 and 9.
     */
    public final Object payload;
    public final Object target;
    /**
     * Not final because the type 9 branch overwrites it with the parsed metadata before completing
     * the task; other types keep a listener, a context, a message string or a page token here.
     */
    public Object callback;
    public final Object extra;
    public final Object secondary;

    /**
     * Stores the arguments unchanged; callers pass target first and the type last, which is not
     * the order the fields are declared in.
     */
    public TaskRunnable(
            Object target,
            Object payload,
            Object extra,
            Object callback,
            Object secondary,
            int type) {
        super();
        this.taskType = type;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.callback = callback;
        this.secondary = secondary;
    }

    // Same as above, but takes the secondary object first.
    public TaskRunnable(
            Object secondary,
            Object target,
            Object payload,
            Object extra,
            Object callback,
            int type,
            boolean secondaryFirst) {
        // The boolean only gives this overload a different signature and is not stored, so the
        // resulting slots match the first constructor with the arguments reordered.
        super();
        this.taskType = type;
        this.secondary = secondary;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.callback = callback;
    }

    // Variant: storage list task (type = 8); the request sender is kept in extra
    public TaskRunnable(
            com.google.firebase.storage.k_2 storageRef,
            Integer maxResults,
            String pageToken,
            completion.TaskCompletion listCallback) {
        // Slot layout for type 8: target holds the reference, secondary the maximum result count,
        // callback the page token, payload the completion handle and extra the sender built below.
        this.taskType = 8;
        // The null check comes before storageRef.X is read on the following lines.
        checks.Checks.notNull(storageRef);
        this.target = storageRef;
        this.secondary = maxResults;
        this.callback = pageToken;
        this.payload = listCallback;
        com.google.firebase.storage.f_2 storage = storageRef.X;
        appcore.AppInstance appInstance = storage.a;
        // The app instance check and storage.b() run before the token provider is read, so a task
        // is only created once both have returned.
        appInstance.checkActive();
        storage.b();
        auth.TokenProvider tokenProvider = storage.a();
        // The list task passes storage field f as the sender's third argument, while the metadata
        // constructor below passes field g.
        long retryTime = storage.f;
        Context appContext = appInstance.context;
        // Building the sender here leaves run() with only the request construction, the send and
        // the completion.
        this.extra = new sender.RetrySender(appContext, tokenProvider, retryTime);
    }

    // Variant: storage update metadata task (type = 9); the request sender is kept in secondary
    public TaskRunnable(
            com.google.firebase.storage.k_2 storageRef,
            completion.TaskCompletion updateCallback,
            com.google.firebase.storage.j_2 metadata) {
        // Slot layout for type 9: callback starts as null and later receives the parsed metadata,
        // payload holds the completion handle, extra the metadata to send and secondary the
        // sender.
        this.taskType = 9;
        this.callback = null;
        this.target = storageRef;
        this.payload = updateCallback;
        this.extra = metadata;
        com.google.firebase.storage.f_2 storage = storageRef.X;
        appcore.AppInstance appInstance = storage.a;
        appInstance.checkActive();
        storage.b();
        auth.TokenProvider tokenProvider = storage.a();
        long retryTime = storage.g;
        Context appContext = appInstance.context;
        this.secondary = new sender.RetrySender(appContext, tokenProvider, retryTime);
    }

    // Records a subscription of the calling client to a media id unless an equal one is already present.
    private void addSubscription() {
        // The caller's connection record is found by the binder of its messenger, the same lookup
        // the default branch of run() uses.
        IBinder remoteBinder = ((Messenger) ((media.ServiceCallbacks) target).messenger).getBinder();
        androidx.recyclerview.widget.q_2 serviceHolder = (androidx.recyclerview.widget.q_2) secondary;
        browser.ConnectionRecord connection =
                (browser.ConnectionRecord) ((MediaBrowserServiceCompat) serviceHolder.X).t0.get(remoteBinder);
        String itemId = (String) payload;
        // A caller without a registered connection is only logged, and no subscription is
        // recorded.
        if (connection == null) {
            Log.w("MBServiceCompat", "addSubscription for callback that isn't registered id=" + itemId);
            return;
        }
        // The subscriptions map on the connection is keyed by media id, and each value is a list
        // of (token, options) pairs.
        MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) serviceHolder.X;
        HashMap subscriptions = connection.subscriptions;
        List callbackList = (List) subscriptions.get(itemId);
        // A media id seen for the first time starts a new list, which reaches the map through the
        // put after the loop.
        if (callbackList == null) {
            callbackList = new ArrayList<>();
        }
        IBinder token = (IBinder) extra;
        Bundle options = (Bundle) callback;
        // Existing entries match by identity of the token binder (==, not equals), and then by
        // their paging options.
        for (Object entry : callbackList) {
            core.Pair existing = (core.Pair) entry;
            if (token == existing.first) {
                // For example, a null options bundle matches an existing bundle that has neither
                // PAGE nor PAGE_SIZE, because both read as -1, but not one with PAGE 0; two
                // bundles with PAGE 2 and PAGE_SIZE 10 match each other.
                Bundle existingOptions = (Bundle) existing.second;
                // Same paging options (missing values count as -1) means the subscription already exists.
                if (options == existingOptions
                        || (options == null
                                ? existingOptions.getInt("android.media.browse.extra.PAGE", -1) == -1
                                        && existingOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
                                : existingOptions == null
                                        ? options.getInt("android.media.browse.extra.PAGE", -1) == -1
                                                && options.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1
                                        : options.getInt("android.media.browse.extra.PAGE", -1)
                                                        == existingOptions.getInt("android.media.browse.extra.PAGE", -1)
                                                && options.getInt("android.media.browse.extra.PAGE_SIZE", -1)
                                                        == existingOptions.getInt("android.media.browse.extra.PAGE_SIZE", -1))) {
                    return;
                }
            }
        }
        // The pair is appended only when the loop found no match, and the put also stores a list
        // created above for a new id.
        callbackList.add(new core.Pair(token, options));
        subscriptions.put(itemId, callbackList);
        if (options == null) {
            service.b();
        } else {
            service.b();
        }
        throw new IllegalStateException(common.StringHelper.concat(
                new StringBuilder("onLoadChildren must call detach() or sendResult() before returning for package="),
                connection.packageName,
                " id=",
                itemId));
    }

    @Override
    public final void run() {
        // Declared before the switch; only type 5 uses it, to hold the numeric code of the
        // precache cancel reason.
        int type;
        // Set only by type 1, to record whether a container is present in the cache for the id
        // before the callback is told.
        boolean ok;

        // Each case casts the slots to its own types and ends with return, so no case falls
        // through into the next.
        switch (taskType) {
            case 0:
                // Type 0 refreshes consent information on this thread: it logs a debug hint, runs
                // the request, saves both statuses to preferences, publishes the new info and
                // queues the success callback on another executor.
                Activity activity = (Activity) payload;
                consent.RequestParameters requestInfo = (consent.RequestParameters) extra;
                consent.UpdateSuccessListener infoCallback = (consent.UpdateSuccessListener) callback;
                consent.UpdateFailureListener callbackWrapper = (consent.UpdateFailureListener) secondary;
                CancellableFuture requester = (CancellableFuture) target;
                // Failures are posted through this handler instead of calling the failure listener
                // directly from this thread.
                Handler handler = (Handler) requester.handler;
                TaskFuture taskFuture = (TaskFuture) requester.store;
                try {
                    be debugSettings = requestInfo.debugSettings;
                    // The hashed device id is logged whenever the request has no debug settings or
                    // their F flag is false.
                    if (debugSettings == null || !debugSettings.F) {
                        String hexDeviceId = DeviceIdHasher.hashedId((Application) requester.application);
                        Log.i(
                                "UserMessagingPlatform",
                                "Use new ConsentDebugSettings.Builder().addTestDeviceHashedId(\""
                                        + hexDeviceId
                                        + "\") to set this as a debug device.");
                    }

                    control.ConsentController controller = requester.createController(
                            ((android.support.v4.media.session.o_2) requester.requestFactory).u(activity, requestInfo));

                    ConsentUpdate collector = new ConsentUpdate(0);
                    collector.state = 0;
                    collector.mode = 1;
                    collector.executor = (executors.TaskExecutor) requester.executor;
                    collector.controller = controller;

                    // consent_status is written before the privacy options status is converted, so
                    // it stays saved even when the conversion below fails.
                    consentresult.ConsentResult result = collector.execute();
                    taskFuture.preferences
                            .edit()
                            .putInt("consent_status", result.consentStatus)
                            .apply();
                    // Codes map 1 to UNKNOWN, 2 to NOT_REQUIRED and 3 to REQUIRED; any other value
                    // throws a NullPointerException, which the RuntimeException handler below
                    // turns into an error for the failure listener.
                    int status = result.privacyOptionsStatus;
                    String statusVal;
                    switch (status) {
                        case 1:
                            statusVal = "UNKNOWN";
                            break;
                        case 2:
                            statusVal = "NOT_REQUIRED";
                            break;
                        case 3:
                            statusVal = "REQUIRED";
                            break;
                        default:
                            throw null;
                    }
                    taskFuture.preferences
                            .edit()
                            .putString("privacy_options_requirement_status", statusVal)
                            .apply();
                    ConsentState sharedInfo = (ConsentState) requester.sharedState;
                    ConsentInfo consentInfo = (ConsentInfo) result.info;
                    // The shared info is replaced before the success task is queued on the
                    // executor, so the order of these two steps matters.
                    sharedInfo.current.set(consentInfo);
                    ((ExecutorHolder) requester.executors)
                            .executor.execute(new tasks.FetchTask(5, requester, infoCallback, result, false));
                } catch (BoundedExecutor formEx) {
                    // An error of the request's own type is forwarded unchanged to the failure
                    // listener.
                    handler.post(new callbacks.ListenerCall(12, callbackWrapper, formEx));
                } catch (RuntimeException rtEx) {
                    String msg =
                            "Caught exception when trying to request consent info update: "
                                    + Log.getStackTraceString(rtEx);
                    // Any other runtime failure is wrapped in the same error type with its full
                    // stack trace in the message, so the listener receives one kind of error
                    // either way.
                    BoundedExecutor errMsg = new BoundedExecutor(1, msg);
                    handler.post(new dispatch.ListenerDispatch(13, callbackWrapper, errMsg));
                }
                return;

            case 1:
                // Type 1 loads a container at most once per id into the service cache and then
                // tells the callback the id and whether loading succeeded.
                String containerId = (String) target;
                TagManagerService2 tagService = (TagManagerService2) secondary;
                try {
                    // An id that is already cached counts as success without rebuilding, so
                    // repeated requests for the same id reuse one holder.
                    if (!tagService.cache.containsKey(containerId)) {
                        LoaderFactory loaderFactory = tagService.loader;
                        String containerPath = (String) payload;
                        String containerTag = (String) extra;
                        Context ctx2 = (Context) loaderFactory.context;
                        config.ContainerFactory factory = (config.ContainerFactory) loaderFactory.factory;
                        config.ContainerOptions options = (config.ContainerOptions) loaderFactory.options;
                        container.ContainerInitData initData =
                                new container.ContainerInitData(ctx2, factory, options, containerId);

                        containerprefs.PrefsStore prefs = new containerprefs.PrefsStore(ctx2, containerId);
                        ScheduledExecutorService scheduler = ThreadPools.scheduledExecutor;

                        config.ContainerFactory factory2 = (config.ContainerFactory) loaderFactory.factory;
                        Context ctx3 = (Context) loaderFactory.context;
                        settings.ResourceManager resourceManager = (settings.ResourceManager) loaderFactory.resourceManager;
                        ExecutorService executor = (ExecutorService) loaderFactory.executor;

                        ContainerHolder holder =
                                new ContainerHolder(
                                        ctx3,
                                        containerId,
                                        containerPath,
                                        containerTag,
                                        initData,
                                        resourceManager,
                                        executor,
                                        factory2,
                                        prefs);
                        // The holder is cached only after its construction succeeds, so a failed
                        // build leaves no entry and a later request for the id tries again.
                        tagService.cache.put(containerId, holder);
                    }
                    ok = true;
                } catch (Exception e3) {
                    // Any exception while loading is reported and becomes ok = false instead of
                    // propagating, so the callback is still notified.
                    TagManagerUtils.reportException("Fail to load container: ", e3, tagService.context);
                    ok = false;
                }

                try {
                    ResultCallback resultCb = (ResultCallback) callback;
                    // A null callback is allowed; the result is then not delivered anywhere.
                    if (resultCb != null) {
                        resultCb.notifyResult(containerId, ok);
                    }
                } catch (RemoteException remoteEx) {
                    // A failure while relaying the result to the remote callback is reported and
                    // not rethrown.
                    TagManagerUtils.reportException("Error relaying callback: ", remoteEx, tagService.context);
                }
                return;

            case 2:
                // Type 2 asks the event store for the trigger URIs of the given app data and
                // returns them through the remote callback; secondary supplies the first argument
                // of the error log.
                measurement.TriggerUriCallback appCallback = (measurement.TriggerUriCallback) callback;
                EventStore eventStore2 = ((measurement.ServiceEventHandler) target).eventStore;
                Bundle params2 = (Bundle) extra;
                zzr appData = (zzr) payload;
                // The store is initialized before the query reads from it.
                eventStore2.ensureInitialized();
                List triggerUris = eventStore2.getTriggerUris(params2, appData);
                try {
                    appCallback.onTriggerUris(triggerUris);
                } catch (RemoteException rEx) {
                    eventStore2.logger().error.logArgs((String) secondary, rEx, "Failed to return trigger URIs for app");
                }
                return;

            case 3:
                // Type 3 fills the shared reference with conditional properties and wakes a thread
                // waiting on it; the whole body runs synchronized on atomicRef because notify()
                // requires holding that monitor.
                AtomicReference atomicRef = (AtomicReference) target;
                synchronized (atomicRef) {
                    try {
                        measurement.RemoteMeasurementService svc3 = ((MeasurementService) secondary).remoteService;
                        // Without a connected remote service the reference is set to an empty
                        // list, and the completion hook is not called.
                        if (svc3 == null) {
                            measurement.AnalyticsLogger logger3a =
                                    ((measurement.AppMeasurementImpl) ((MeasurementService) secondary).host).logger;
                            measurement.AppMeasurementImpl.checkLogger(logger3a);
                            logger3a.error.log("(legacy) Failed to get conditional properties; not connected to service", null, (String) payload, (String) extra);
                            atomicRef.set(Collections.emptyList());
                        } else {
                            if (TextUtils.isEmpty(null)) {
                                zzr meta = (zzr) callback;
                                atomicRef.set(svc3.getConditionalProperties((String) payload, (String) extra, meta));
                            } else {
                                atomicRef.set(svc3.getConditionalPropertiesByApp(null, (String) payload, (String) extra));
                            }
                            ((MeasurementService) secondary).onServiceCallCompleted();
                        }
                    } catch (RemoteException remoteEx) {
                        measurement.AnalyticsLogger logger4 =
                                ((measurement.AppMeasurementImpl) ((MeasurementService) secondary).host).logger;
                        measurement.AppMeasurementImpl.checkLogger(logger4);
                        logger4.error.log("(legacy) Failed to get conditional properties; remote exception", null, (String) payload, remoteEx);
                        atomicRef.set(Collections.emptyList());
                    } finally {
                        // notify() in finally runs on the disconnected, success and
                        // RemoteException paths alike, so a waiting thread is woken however the
                        // query ends.
                        atomicRef.notify();
                    }
                }
                return;

            case 4:
                com.google.android.gms.internal.measurement.L_2 resultListener = (com.google.android.gms.internal.measurement.L_2) callback;
                // Type 4 runs the same conditional property query as type 3, but hands the result
                // to a listener through the session store instead of a shared reference.
                String query = (String) payload;
                String packageName = (String) target;
                MeasurementService svc4 = (MeasurementService) secondary;
                // Starts empty, so the finally block delivers an empty list when the service is
                // missing or the remote call fails.
                ArrayList result4 = new ArrayList<>();
                try {
                    measurement.RemoteMeasurementService svc4Inner = svc4.remoteService;
                    if (svc4Inner == null) {
                        measurement.AnalyticsLogger logger5a = ((measurement.AppMeasurementImpl) svc4.host).logger;
                        measurement.AppMeasurementImpl.checkLogger(logger5a);
                        logger5a.error.logArgs(packageName, query, "Failed to get conditional properties; not connected to service");
                    } else {
                        // The remote result is converted to a property list before delivery, and
                        // the completion hook runs only after a successful call.
                        result4 = SessionStore.toPropertyList(svc4Inner.getConditionalProperties(packageName, query, (zzr) extra));
                        svc4.onServiceCallCompleted();
                    }
                } catch (RemoteException remoteEx2) {
                    measurement.AnalyticsLogger logger6 = ((measurement.AppMeasurementImpl) svc4.host).logger;
                    measurement.AppMeasurementImpl.checkLogger(logger6);
                    logger6.error.log("Failed to get conditional properties; remote exception", packageName, query, remoteEx2);
                } finally {
                    // Delivery happens in finally, so the listener receives a result on the
                    // disconnected, success and RemoteException paths.
                    SessionStore store4 = ((measurement.AppMeasurementImpl) svc4.host).sessionStore;
                    measurement.AppMeasurementImpl.checkSessionStore(store4);
                    store4.deliver(resultListener, result4);
                }
                return;

            case 5:
                // Type 5 reports a cancelled precache as an event map: src is always set,
                // cachedSrc and message only when non-empty, and the reason is mapped to a broad
                // category.
                HashMap params5 = new HashMap<>();
                params5.put("event", "precacheCanceled");
                params5.put("src", (String) target);
                String cachedSrc = (String) payload;
                if (!TextUtils.isEmpty(cachedSrc)) {
                    params5.put("cachedSrc", cachedSrc);
                }
                String reason = (String) extra;
                // reason must not be null, since a switch on a null String throws a
                // NullPointerException.
                switch (reason) {
                    case "badUrl":
                        type = 8;
                        break;
                    case "contentLengthMissing":
                        type = 0;
                        break;
                    case "downloadTimeout":
                        type = 9;
                        break;
                    case "externalAbort":
                        type = 10;
                        break;
                    case "expireFailed":
                        type = 6;
                        break;
                    case "noCacheDir":
                        type = 7;
                        break;
                    case "error":
                        type = 1;
                        break;
                    case "inProgress":
                        type = 2;
                        break;
                    case "interrupted":
                        type = 3;
                        break;
                    case "noop":
                        type = 4;
                        break;
                    case "playerFailed":
                        type = 5;
                        break;
                    case "sizeExceeded":
                        type = 11;
                        break;
                    default:
                        type = -1;
                        break;
                }
                String category;
                // For example, downloadTimeout becomes 9 and then network, and expireFailed
                // becomes 6 and then io; an unknown reason becomes -1 and lands in internal, as do
                // codes 0 to 5.
                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        category = "internal";
                        break;
                    case 6:
                    case 7:
                        category = "io";
                        break;
                    case 8:
                    case 9:
                        category = "network";
                        break;
                    case 10:
                    case 11:
                        category = "policy";
                        break;
                    default:
                        category = "internal";
                        break;
                }
                params5.put("type", category);
                // The raw reason string is kept next to its category so both reach the report.
                params5.put("reason", reason);
                String msg5 = (String) callback;
                if (!TextUtils.isEmpty(msg5)) {
                    params5.put("message", msg5);
                }
                wd.j((wd) secondary, params5);
                return;

            case 6:
                // Type 6 passes the throwable under one of two event names chosen by a settings
                // flag, then calls extra with the callback string and the ping options.
                Throwable throwable = (Throwable) payload;
                // The flag decides which delegate field (i or h) is rebuilt from the delegate's a
                // and which event name goes with the throwable; both paths continue to the same
                // final call.
                if ((Boolean) settings.AdSettings.instance.flags.get(b7_2.S9)) {
                    ((ff) ((container.ContainerInitData) target).delegate).i =
                            nb.e(((ff) ((container.ContainerInitData) target).delegate).a);
                    ((ff) ((container.ContainerInitData) target).delegate)
                            .i.b("AttributionReporting.registerSourceAndPingClickUrl", throwable);
                } else {
                    ((ff) ((container.ContainerInitData) target).delegate).h =
                            nb.a(((ff) ((container.ContainerInitData) target).delegate).a);
                    ((ff) ((container.ContainerInitData) target).delegate)
                            .h.b("AttributionReportingSampled.registerSourceAndPingClickUrl", throwable);
                }
                ((Qq) extra).b((String) callback, (reporting.PingOptions) secondary, null);
                return;

            case 7:
                // Type 7 initializes a mediation adapter: one specific adapter class name
                // short-circuits to listener7.c(), while any other class is initialized through
                // its wrapper with a context and the id list.
                String rClass = (String) payload;
                Fk listener7 = (Fk) extra;
                Pp adapterWrapper = (Pp) callback;
                ArrayList ids = (ArrayList) secondary;
                Gk gk = (Gk) target;
                try {
                    if (Objects.equals(rClass, "com.google.ads.mediation.admob.AdMobAdapter")) {
                        listener7.c();
                    } else {
                        // When the first context source yields null, the second one, gk.f, is used
                        // instead.
                        Context contextRef = (Context) gk.g.get();
                        if (contextRef == null) {
                            contextRef = gk.f;
                        }
                        try {
                            adapterWrapper.a.Z0(new dynamic.WrappedObject(contextRef), listener7, ids);
                        } catch (Throwable t) {
                            // Any failure from the adapter call, errors included, is wrapped in
                            // Jp, so the handler below reports it as a missing initialize()
                            // method.
                            throw new Jp(t);
                        }
                    }
                } catch (Jp jp) {
                    try {
                        String msg7 = "Failed to initialize adapter. "
                                + rClass
                                + " does not implement the initialize() method.";
                        // The failure message is sent back through the listener; if that remote
                        // call fails as well it is only logged.
                        listener7.y5(msg7);
                    } catch (RemoteException remEx) {
                        logging.AdLog.error("", remEx);
                    }
                } catch (RemoteException ex) {
                    // A RemoteException from a listener call outside the adapter call is rethrown
                    // unchecked, since run() cannot throw checked exceptions.
                    throw new errors.WrappedRemoteException(10, ex);
                }
                return;

            case 8: {
                // Type 8 builds a list request from the reference plus the page size and token
                // saved by the constructor, sends it with the prepared sender and completes the
                // task with the parsed page.
                com.google.firebase.storage.k_2 storageRef = (com.google.firebase.storage.k_2) target;
                requests.ListRequest listReq = new requests.ListRequest(
                        storageRef.b(),
                        storageRef.X.a,
                        (Integer) secondary,
                        (String) callback
                );
                ((sender.RetrySender) extra).send(listReq, true);
                com.google.firebase.storage.h_2 listResult = null;
                // When the request failed, listResult stays null and complete() receives null
                // together with the request's own outcome.
                boolean success8 = listReq.succeeded();
                completion.TaskCompletion outcome8 = (completion.TaskCompletion) payload;
                if (success8) {
                    try {
                        JSONObject jsonResp = listReq.resultBody();
                        listResult = com.google.firebase.storage.h_2.a(storageRef.X, jsonResp);
                    } catch (JSONException je8) {
                        String err8 = "Unable to parse response body. " + listReq.responseText;
                        Log.e("ListTask", err8, je8);
                        // A parse error fails the task directly and returns, so complete() is not
                        // reached for that request.
                        outcome8.setException(com.google.firebase.storage.i_2.b(0, je8));
                        return;
                    }
                }
                // complete() is called only when a completion handle was supplied.
                if (outcome8 != null) {
                    listReq.complete(outcome8, listResult);
                }
                return;
            }

            case 9: {
                // Type 9 sends the metadata update and, on success, parses the response into a
                // metadata object kept in callback, which complete() then reads; after a failed
                // request callback is still null from the constructor.
                com.google.firebase.storage.k_2 storageRef9 = (com.google.firebase.storage.k_2) target;
                requests.UpdateMetadataRequest updateMeta = new requests.UpdateMetadataRequest(
                        storageRef9.b(),
                        storageRef9.X.a,
                        ((com.google.firebase.storage.j_2) extra).a()
                );
                ((sender.RetrySender) secondary).send(updateMeta, true);
                boolean success9 = updateMeta.succeeded();
                completion.TaskCompletion outcome9 = (completion.TaskCompletion) payload;
                if (success9) {
                    try {
                        JSONObject metaJson = updateMeta.resultBody();
                        callback = new parsing.MetadataBuilder(metaJson, storageRef9).build();
                    } catch (JSONException je9) {
                        String err9 = "Unable to parse a valid JSON object from resulting metadata:" + updateMeta.responseText;
                        Log.e("UpdateMetadataTask", err9, je9);
                        // As in type 8, a parse error fails the task and returns before complete()
                        // is reached.
                        outcome9.setException(com.google.firebase.storage.i_2.b(0, je9));
                        return;
                    }
                }
                if (outcome9 != null) {
                    updateMeta.complete(outcome9, (com.google.firebase.storage.j_2) callback);
                }
                return;
            }

            case 10:
                // The cancelled path and the success path both resolve target with null; any
                // exception, including the state check below, resolves it with that exception
                // instead.
                try {
                    // Skip the foreground start when the result was already cancelled.
                    if (!(((futures.SettableResult) target).value instanceof futures.Cancellation)) {
                        // The work is looked up by its id string; a state of 0 or one that
                        // isFinished accepts means the worker has already ended, and the request
                        // is rejected.
                        String workUuid = ((UUID) payload).toString();
                        int stateVal = ((workimpl.ForegroundUpdater) secondary).specStore.stateOf(workUuid);
                        if (stateVal == 0 || registry.MeasurementRegistry.isFinished(stateVal)) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        ((workimpl.ForegroundUpdater) secondary).processor.startForeground(workUuid, (work.ForegroundInfo) extra);
                        // The processor is told first, then an intent carrying the id and
                        // foreground info is used to start a service through the context held in
                        // callback.
                        Context ctx10 = (Context) callback;
                        Intent fgIntent = foreground.ForegroundIntents.createStartIntent(ctx10, workUuid, (work.ForegroundInfo) extra);
                        ((Context) callback).startService(fgIntent);
                    }
                    ((futures.SettableResult) target).set(null);
                } catch (Throwable thr10) {
                    ((futures.SettableResult) target).setException(thr10);
                }
                return;

            case 11:
                // The subscription logic expects the same slot layout as the default branch:
                // target holds the callbacks with a messenger and secondary the service holder.
                addSubscription();
                return;

            default:
                // Every type without its own case handles a custom action request: an unregistered
                // caller is logged with the action and extras, otherwise the result receiver is
                // called with -1 and a null bundle.
                IBinder remoteBinder = ((Messenger) ((media.ServiceCallbacks) target).messenger).getBinder();
                androidx.recyclerview.widget.q_2 sub12 = (androidx.recyclerview.widget.q_2) secondary;
                browser.ConnectionRecord connected12 =
                        (browser.ConnectionRecord) ((MediaBrowserServiceCompat) sub12.X).t0.get(remoteBinder);
                if (connected12 == null) {
                    String msg12 = "sendCustomAction for callback that isn't registered action="
                            + ((String) payload)
                            + ", extras="
                            + ((Bundle) extra);
                    Log.w("MBServiceCompat", msg12);
                } else {
                    ResultReceiver rr = (ResultReceiver) callback;
                    rr.b(-1, (Bundle) null);
                }
                return;
        }
    }
}
