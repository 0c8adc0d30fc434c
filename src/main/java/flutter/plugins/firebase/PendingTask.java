/*
 * Runs one of fourteen deferred operations picked by the kind code, each reading its inputs from
 * three untyped argument slots. Kinds 0 and 1 apply remote config values and the messaging
 * auto-init flag and report through a ResultCompleter. Kinds 2 and 3 create performance traces and
 * HTTP metrics and reply with new integer ids. Kinds 4 and 5 call a target method by reflection,
 * passing a dynamic proxy as the listener. Kinds 6 to 11 handle an intent and camera listener,
 * flash, focus, zoom and surface callbacks, while kind 12 and every other kind send WebView client
 * events over a platform channel.
 */
package flutter.plugins.firebase;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.ArrayMap;
import android.util.Rational;
import android.view.Surface;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.datastore.preferences.protobuf.p0_2;

import appstate.AppStateTracker;

import callbacks.ResultCallback;

import camera.CaptureController;
import camera.FocusMeteringHandler;
import camera.FocusResultListener;
import camera.FocusTimeoutTask;
import camera.ScreenFlashTask;
import camera.ZoomHandler;
import camera.ZoomStateHolder;

import cancellation.CancelledOperationException;

import capture.CaptureListener;

import channel.ChannelCodec;
import channel.ChannelMessenger;

import checks.Preconditions;

import clock.ClockSource;

import collection.CompactMap;

import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.util.Timer;

import concurrent.ResultHandler;

import container.ContainerInfo;

import control.UnmatchedBranchException;

import functions.ReplyCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import logging.Logger;

import messages.ContainerInitData;

import messaging.MessagingHandler;

import metering.ResourceData;

import metrics.NetworkMetric;

import outcome.Outcome;

import perf.PerformanceMonitor;

import performance.HttpMetricRequest;
import performance.PerformancePlugin;

import pigeon.ApiRegistrar;

import proxy.ArgsInvocationHandler;

import reflect.CallbackInvocationHandler;
import reflect.ProxyRequest;
import reflect.ReflectionHelper;
import reflect.ReflectiveClient;
import reflect.ReflectiveParamsClient;

import registry.CallbackRegistry;

import remoteconfig.ConfigTask;
import remoteconfig.RemoteConfigClient;

import replies.ReplyWrapper;

import results.Results;

import safety.CrashGuard;

import session.ForwardingSessionCallback;

import signals.SignalSet;

import state.FlashCompletionListener;
import state.ZoomSnapshot;

import app.imaging.ResultHolder;

import tasks.ResultCompleter;

import transport.MetricsTransport;

import util.TaskUtils;

import webview.ClientApi;
import webview.ClientProxy;
import webview.ReplyForwarder;

import wrappers.ResultWrapper;

/**
 * Implements Runnable so it can be handed to any executor or handler; all work happens in run, and
 * the only per-instance state is the four final fields.
 */
public final class PendingTask implements Runnable {
    /**
     * The three slots carry whatever the chosen case casts them to, so a slot holding the wrong
     * type fails with ClassCastException when run executes.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Values 0 to 12 select a case in run; any other value, negative ones included, falls through
     * to the requestLoading message after the switch.
     */
    public final int kind;

    /**
     * Nothing here checks that the slot contents match what the case for this kind expects.
     */
    public PendingTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }

    /**
     * Fixes kind 1 and stores the map first and the handler second, which is the layout case 1
     * reads, even though the parameters arrive in a different order.
     */
    public PendingTask(MessagingHandler handler, Map map, ResultCompleter completer) {
        this.kind = 1;
        this.secondArg = handler;
        this.firstArg = map;
        this.thirdArg = completer;
    }

    @Override
    public final void run() {
        // Scratch variable shared by cases 4, 5 and 10: the target instance, the built parameters
        // object, and the lock and then the zoom handler; starting at null means a failed read
        // leaves null.
        Object object = null;
         switch (this.kind) {
             case 0: {
                 Map map = (Map)this.firstArg;
                 RemoteConfigClient client = (RemoteConfigClient)this.secondArg;
                 ResultCompleter completer = (ResultCompleter)this.thirdArg;
                 try {
                     ResultHolder holder = new ResultHolder(20);
                     holder.payload = new HashMap();
                     // Each value becomes a string or null: String is kept, Long and Integer go
                     // through Long.toString and Double through Double.toString, so 5 gives "5"
                     // and 2.5 gives "2.5".
                     for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
                         String string = (String)entry.getKey();
                         Object value = entry.getValue();
                         if (value instanceof String) {
                             String string2 = (String)value;
                             ((HashMap)holder.payload).put(string, string2);
                             continue;
                         }
                         if (value instanceof Long) {
                             long number = ((Number)value).longValue();
                             ((HashMap)holder.payload).put(string, Long.toString(number));
                             continue;
                         }
                         if (value instanceof Integer) {
                             // The Integer is widened to long so it prints the same way as a Long:
                             // 7 becomes "7".
                             long number2 = ((Number)value).intValue();
                             ((HashMap)holder.payload).put(string, Long.toString(number2));
                             continue;
                         }
                         if (value instanceof Double) {
                             // Double.toString uses scientific form for large values, so 1.0E7 is
                             // stored as the string "1.0E7", not "10000000".
                             double d3 = ((Number)value).doubleValue();
                             ((HashMap)holder.payload).put(string, Double.toString(d3));
                             continue;
                         }
                         // Any other non-null type, such as a Boolean, is skipped and leaves no
                         // entry; only a null value is kept, as a key mapped to null.
                         if (value != null) continue;
                         ((HashMap)holder.payload).put(string, null);
                     }
                     // The converted map is wrapped, paired with the client in a ConfigTask, and
                     // handed to the client's executor through p0_2.
                     SignalSet signals = new SignalSet(holder);
                     ConfigTask task = new ConfigTask(1, client, signals);
                     p0_2.a(p0_2.c(client.executor, task));
                     // The completer gets null only once p0_2.a has returned; any exception from
                     // conversion or submission goes to setError instead.
                     completer.setResult(null);
                 }
                 catch (Exception exception) {
                     completer.setError(exception);
                 }
                 return;
             }
             case 1: {
                 Map map = (Map)this.firstArg;
                 ResultCompleter completer = (ResultCompleter)this.thirdArg;
                 ((MessagingHandler)this.secondArg).getClass();
                 try {
                     FirebaseMessaging firebaseMessaging = FirebaseMessaging.c();
                     Object obj = map.get("enabled");
                     // A missing "enabled" entry throws NullPointerException here, and a
                     // non-Boolean value throws ClassCastException on the cast; the catch below
                     // reports either one through setError.
                     obj.getClass();
                     firebaseMessaging.i(((Boolean)obj).booleanValue());
                     // The reply is a one-entry map whose "isAutoInitEnabled" value is read back
                     // from the instance after the flag is set.
                     CompactMap result = new CompactMap(0);
                     result.put("isAutoInitEnabled", firebaseMessaging.e.c());
                     completer.setResult(result);
                 }
                 catch (Exception exception) {
                     completer.setError(exception);
                 }
                 return;
             }
             case 2: {
                 String string = (String)this.firstArg;
                 ReplyWrapper reply = (ReplyWrapper)this.secondArg;
                 Map map = PerformancePlugin.httpMetrics;
                 try {
                     PerformanceMonitor monitor = PerformanceMonitor.getInstance();
                     // Throws NullPointerException when no monitor instance exists, which the
                     // catch turns into an error reply.
                     monitor.getClass();
                     // The trace is named by the first slot's string and is started straight away,
                     // before it gets an id.
                     Trace trace = new Trace(string, MetricsTransport.INSTANCE, new ClockSource(17), AppStateTracker.getInstance(), GaugeManager.getInstance());
                     trace.start();
                     // Ids come from a post-incremented static counter: with nextTraceId at 3, the
                     // trace is stored under 3, the counter becomes 4 and the caller receives 3L.
                     int n = PerformancePlugin.nextTraceId;
                     PerformancePlugin.nextTraceId = n + 1;
                     Integer n1 = n;
                     Map map2 = PerformancePlugin.traces;
                     map2.put(n1, trace);
                     Long id = (long)n;
                     // Outcome.errorOf decides between the two replies: a non-null throwable is
                     // sent as a failure, otherwise the id is wrapped as a success.
                     Throwable error = Outcome.errorOf(id);
                     ReplyCallback callback = reply.callback;
                     if (error != null) {
                         callback.invoke(Results.failure(error));
                     } else {
                         callback.invoke(ResultWrapper.wrap(id));
                     }
                 }
                 catch (Exception ex) {
                     ((PerformancePlugin)this.thirdArg).getClass();
                     // Errors during creation or replying are sent back on the same reply; the
                     // getClass call first throws if the plugin slot is null.
                     PerformancePlugin.reportError(reply, ex);
                 }
                 return;
             }
             case 3: {
                 HttpMetricRequest request = (HttpMetricRequest)this.firstArg;
                 ReplyWrapper reply = (ReplyWrapper)this.secondArg;
                 Map map = PerformancePlugin.httpMetrics;
                 try {
                     String httpMethodString;
                     // The enum ordinal is mapped to an HTTP verb by position, for example ordinal
                     // 2 gives "GET" and ordinal 6 gives "POST".
                     switch (request.method.ordinal()) {
                         case 0: {
                             httpMethodString = "CONNECT";
                             break;
                         }
                         case 1: {
                             httpMethodString = "DELETE";
                             break;
                         }
                         case 2: {
                             httpMethodString = "GET";
                             break;
                         }
                         case 3: {
                             httpMethodString = "HEAD";
                             break;
                         }
                         case 4: {
                             httpMethodString = "OPTIONS";
                             break;
                         }
                         case 5: {
                             httpMethodString = "PATCH";
                             break;
                         }
                         case 6: {
                             httpMethodString = "POST";
                             break;
                         }
                         case 7: {
                             httpMethodString = "PUT";
                             break;
                         }
                         case 8: {
                             httpMethodString = "TRACE";
                             break;
                         }
                         default: {
                             // An ordinal outside 0 to 8 throws here and is reported through
                             // reportError, so no metric is created or stored.
                             throw new UnmatchedBranchException();
                         }
                     }
                     PerformanceMonitor monitor = PerformanceMonitor.getInstance();
                     String string = request.url;
                     monitor.getClass();
                     // The metric gets the request URL, the verb chosen above and a fresh Timer of
                     // its own.
                     NetworkMetric metric = new NetworkMetric(string, httpMethodString, MetricsTransport.INSTANCE, new Timer());
                     Timer timer = metric.timer;
                     // Calls e() on the metric's own timer and records that timer's F field as the
                     // builder's start time.
                     timer.e();
                     long long1 = timer.F;
                     metric.builder.setStartTime(long1);
                     // HTTP metrics use their own counter and map, separate from traces, so a
                     // trace and a metric can share the same numeric id.
                     int n = PerformancePlugin.nextHttpMetricId;
                     PerformancePlugin.nextHttpMetricId = n + 1;
                     Integer n1 = n;
                     Map map2 = PerformancePlugin.httpMetrics;
                     map2.put(n1, metric);
                     Long id = (long)n;
                     Throwable error = Outcome.errorOf(id);
                     ReplyCallback callback = reply.callback;
                     if (error != null) {
                         callback.invoke(Results.failure(error));
                     } else {
                         callback.invoke(ResultWrapper.wrap(id));
                     }
                 }
                 catch (Exception ex) {
                     ((PerformancePlugin)this.thirdArg).getClass();
                     PerformancePlugin.reportError(reply, ex);
                 }
                 return;
             }
             case 4: {
                 ReflectiveClient client = (ReflectiveClient)this.firstArg;
                 ProxyRequest request = (ProxyRequest)this.secondArg;
                 Runnable runnable = (Runnable)this.thirdArg;
                 // The whole case is skipped when CrashGuard is disabled for ReflectiveClient, and
                 // any throwable inside goes to CrashGuard instead of escaping run.
                 if (!CrashGuard.isDisabled(ReflectiveClient.class)) {
                     try {
                         Preconditions.checkNotNull(client, "this$0");
                         Class clazz = client.listenerInterface;
                         ClassLoader classLoader = clazz.getClassLoader();
                         Class[] classArray = new Class[]{clazz};
                         CallbackInvocationHandler handler = new CallbackInvocationHandler(client, request, runnable);
                         // Builds a dynamic proxy that implements the client's listener interface;
                         // its calls go to a CallbackInvocationHandler holding the client, the
                         // request and the runnable.
                         Object obj = Proxy.newProxyInstance(classLoader, classArray, handler);
                         Class clazz2 = client.targetClass;
                         Method method = client.targetMethod;
                         // The instance read has its own guard, so a failure there is reported
                         // against the client and object stays null while the call still goes
                         // ahead.
                         if (!CrashGuard.isDisabled(client)) {
                             try {
                                 object = client.instance;
                             }
                             catch (Throwable throwable2) {
                                 CrashGuard.handle(client, throwable2);
                             }
                         }
                         String string = request.argument;
                         // The target method receives the request's string argument and the proxy
                         // as the listener.
                         ReflectionHelper.invoke(clazz2, method, object, string, obj);
                     }
                     catch (Throwable throwable) {
                         CrashGuard.handle(ReflectiveClient.class, throwable);
                     }
                 }
                 return;
             }
             case 5: {
                 ReflectiveParamsClient client = (ReflectiveParamsClient)this.firstArg;
                 ProxyRequest request = (ProxyRequest)this.secondArg;
                 Runnable runnable = (Runnable)this.thirdArg;
                 if (!CrashGuard.isDisabled(ReflectiveParamsClient.class)) {
                     try {
                         Preconditions.checkNotNull(client, "this$0");
                         Class clazz = client.listenerInterface;
                         ClassLoader classLoader = clazz.getClassLoader();
                         Class[] classArray = new Class[]{clazz};
                         // The request and runnable are packed into an array so the proxy's
                         // ArgsInvocationHandler gets both.
                         Object[] objectArray = new Object[]{request, runnable};
                         ArgsInvocationHandler handler = new ArgsInvocationHandler(client, objectArray, 2);
                         Object obj = Proxy.newProxyInstance(classLoader, classArray, handler);
                         Class clazz2 = client.targetClass;
                         Method targetMethod = client.targetMethod;
                         Object instance = null;
                         if (!CrashGuard.isDisabled(client)) {
                             try {
                                 instance = client.instance;
                             }
                             catch (Throwable throwable2) {
                                 CrashGuard.handle(client, throwable2);
                                 // Reset explicitly so a failed read passes null as the target
                                 // instance.
                                 instance = null;
                             }
                         }
                         Class builderClass = client.builderClass;
                         if (!CrashGuard.isDisabled(client)) {
                             try {
                                 // Builds the parameters object: factory call, setter, then build
                                 Object factoryResult = ReflectionHelper.invoke(client.factoryClass, client.factoryMethod, null);
                                 // The setter is called on the factory's result with the request
                                 // argument, and build is called on whatever the setter returns.
                                 Object configured = ReflectionHelper.invoke(builderClass, client.setterMethod, factoryResult, request.argument);
                                 object = ReflectionHelper.invoke(builderClass, client.buildMethod, configured);
                             }
                             catch (Throwable throwable3) {
                                 // If any of the three builder calls throws, object stays null and
                                 // the target method below still runs, with a null parameters
                                 // object.
                                 CrashGuard.handle(client, throwable3);
                             }
                         }
                         // Unlike case 4, the target receives the built parameters object instead
                         // of the raw string argument.
                         ReflectionHelper.invoke(clazz2, targetMethod, instance, object, obj);
                     }
                     catch (Throwable throwable) {
                         CrashGuard.handle(ReflectiveParamsClient.class, throwable);
                     }
                 }
                 return;
             }
             case 6: {
                 ResultCompleter completer = (ResultCompleter)this.thirdArg;
                 Intent intent = (Intent)this.secondArg;
                 int n = EnhancedIntentService.u0;
                 ((EnhancedIntentService)this.firstArg).getClass();
                 try {
                     EnhancedIntentService enhancedIntentService = (EnhancedIntentService)this.firstArg;
                     enhancedIntentService.c(intent);
                 }
                 finally {
                     // The completer is always completed with null, even when handling the intent
                     // throws; that exception still leaves run after setResult.
                     completer.setResult(null);
                 }
                 return;
             }
             case 7: {
                 // Registers the listener in the controller's callback registry, pairing it with
                 // the executor it should be called on.
                 CallbackRegistry registry = ((CaptureController)this.firstArg).callbackRegistry;
                 Executor executor = (Executor)this.secondArg;
                 CaptureListener listener = (CaptureListener)this.thirdArg;
                 ((HashSet)registry.callbacks).add(listener);
                 ((ArrayMap)registry.executors).put(listener, executor);
                 return;
             }
             case 8: {
                 ScreenFlashTask task = (ScreenFlashTask)this.firstArg;
                 task.getClass();
                 Logger.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
                 // The deadline is three seconds from now in wall-clock millis: at 1,000,000 it is
                 // 1,003,000.
                 long millis = TimeUnit.SECONDS.toMillis(3L) + System.currentTimeMillis();
                 // The listener comes from the AtomicReference at run time, so whatever was stored
                 // there last is what gets passed.
                 FlashCompletionListener listener = (FlashCompletionListener)((AtomicReference)this.secondArg).get();
                 task.screenFlash.apply(millis, listener);
                 ((ResultHandler)this.thirdArg).complete(null);
                 return;
             }
             case 9: {
                 FocusMeteringHandler focusHandler = (FocusMeteringHandler)this.firstArg;
                 ResultHandler completer = (ResultHandler)this.secondArg;
                 ResourceData action = (ResourceData)this.thirdArg;
                 // An inactive camera fails the request at once and leaves all existing focus
                 // state untouched.
                 if (!focusHandler.active) {
                     completer.fail(new CancelledOperationException("Camera is not active."));
                     return;
                 }
                 // The current crop region from the zoom handler bounds the metering rectangles
                 // built below.
                 Rect d = ((ZoomHandler)focusHandler.controller.zoomControl.impl).cropRegion();
                 Rational rational;
                 // Without a preview aspect ratio the crop region's own shape is used: a 4000 by
                 // 3000 region gives the ratio 4000/3000.
                 if (focusHandler.previewAspectRatio != null) {
                     rational = focusHandler.previewAspectRatio;
                 } else {
                     Rect region = ((ZoomHandler)focusHandler.controller.zoomControl.impl).cropRegion();
                     rational = new Rational(region.width(), region.height());
                 }
                 List list = (List)action.afPoints;
                 Integer n = (Integer)focusHandler.controller.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                 // A camera that does not report a maximum is treated as allowing zero regions for
                 // that mode.
                 int n2 = n != null ? n : 0;
                 List list2 = focusHandler.toMeteringRectangles(list, n2, rational, d, 1);
                 List list3 = (List)action.aePoints;
                 Integer n3 = (Integer)focusHandler.controller.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                 int n4 = n3 != null ? n3 : 0;
                 List list4 = focusHandler.toMeteringRectangles(list3, n4, rational, d, 2);
                 List list5 = (List)action.awbPoints;
                 Integer n5 = (Integer)focusHandler.controller.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                 int n6 = n5 != null ? n5 : 0;
                 List list6 = focusHandler.toMeteringRectangles(list5, n6, rational, d, 4);
                 // The request fails only when all three lists are empty; any one non-empty list
                 // is enough to proceed.
                 if (list2.isEmpty()) {
                     if (list4.isEmpty()) {
                         if (list6.isEmpty()) {
                             completer.fail(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
                             return;
                         }
                     }
                 }
                 // Removes the old result listener first so it cannot complete or touch the
                 // request that is being replaced.
                 focusHandler.controller.removeResultListener(focusHandler.resultListener);
                 ResultHandler previous = focusHandler.pendingCompleter;
                 if (previous != null) {
                     // A request already in progress is failed with a cancellation before the new
                     // completer takes its place, so only one completer is pending at a time.
                     previous.fail(new CancelledOperationException("Cancelled by another startFocusAndMetering()"));
                     focusHandler.pendingCompleter = null;
                 }
                 focusHandler.controller.removeResultListener(null);
                 Future autoCancel = focusHandler.autoCancelFuture;
                 if (autoCancel != null) {
                     autoCancel.cancel(true);
                     focusHandler.autoCancelFuture = null;
                 }
                 // The new completer is stored only after the old one has been failed, so the
                 // cleanup above never cancels the new caller.
                 focusHandler.pendingCompleter = completer;
                 MeteringRectangle[] emptyRectangles = FocusMeteringHandler.EMPTY_RECTANGLES;
                 // The shared empty array supplies the element type, so an empty list gives an
                 // empty MeteringRectangle array.
                 MeteringRectangle[] afRectangles = (MeteringRectangle[])list2.toArray(emptyRectangles);
                 MeteringRectangle[] aeRectangles = (MeteringRectangle[])list4.toArray(emptyRectangles);
                 MeteringRectangle[] awbRectangles = (MeteringRectangle[])list6.toArray(emptyRectangles);
                 CaptureController controller = focusHandler.controller;
                 // Clears the result listener and auto-cancel future again, then also cancels any
                 // pending timeout, before the new state is written.
                 controller.removeResultListener(focusHandler.resultListener);
                 Future pendingAutoCancel = focusHandler.autoCancelFuture;
                 if (pendingAutoCancel != null) {
                     pendingAutoCancel.cancel(true);
                     focusHandler.autoCancelFuture = null;
                 }
                 Future timeout = focusHandler.timeoutFuture;
                 if (timeout != null) {
                     timeout.cancel(true);
                     focusHandler.timeoutFuture = null;
                 }
                 // These arrays are stored before updateSessionConfig runs below.
                 focusHandler.afRectangles = afRectangles;
                 focusHandler.aeRectangles = aeRectangles;
                 focusHandler.awbRectangles = awbRectangles;
                 long sessionVersion;
                 // Focus is triggered only when there is at least one AF rectangle; otherwise the
                 // request is marked as skipping focus and only the session config is updated.
                 if (afRectangles.length > 0) {
                     focusHandler.afRequested = true;
                     focusHandler.focusSkipped = false;
                     // The session config version returned here is handed to the result listener
                     // created below.
                     sessionVersion = controller.updateSessionConfig();
                     focusHandler.triggerAf(true);
                 } else {
                     focusHandler.afRequested = false;
                     focusHandler.focusSkipped = true;
                     sessionVersion = controller.updateSessionConfig();
                 }
                 // Focus state is reset for every new request before its result listener is
                 // attached.
                 focusHandler.focusState = 0;
                 // The flag is true only when resolveAfMode maps the requested mode 1 back to 1.
                 boolean bl = controller.resolveAfMode(1) == 1;
                 controller.addResultListener(focusHandler.resultListener = new FocusResultListener(focusHandler, bl, sessionVersion));
                 // Each request increments the sequence id, and both scheduled tasks below get the
                 // new value.
                 long sequenceId = focusHandler.sequenceId + 1L;
                 focusHandler.sequenceId = sequenceId;
                 long autoCancelMillis = action.autoCancelMillis;
                 FocusTimeoutTask timeoutTask = new FocusTimeoutTask(focusHandler, sequenceId, 0);
                 // A timeout task is always scheduled five seconds out, whatever the auto-cancel
                 // setting.
                 focusHandler.timeoutFuture = focusHandler.scheduler.schedule(timeoutTask, 5000L, TimeUnit.MILLISECONDS);
                 // A zero or negative autoCancelMillis schedules no auto-cancel task, so only the
                 // five-second timeout is pending.
                 if (autoCancelMillis <= 0L) return;
                 timeoutTask = new FocusTimeoutTask(focusHandler, sequenceId, 1);
                 focusHandler.autoCancelFuture = focusHandler.scheduler.schedule(timeoutTask, autoCancelMillis, TimeUnit.MILLISECONDS);
                 return;
             }
             case 10: {
                 Object object2;
                 ContainerInfo container = (ContainerInfo)this.firstArg;
                 ResultHandler completer = (ResultHandler)this.secondArg;
                 ZoomSnapshot zoomState = (ZoomSnapshot)this.thirdArg;
                 if (!container.active) {
                     object = container.stateHolder;
                     // The state holder is both locked and reset, and the snapshot is taken under
                     // the same lock so it cannot mix old and reset values.
                     synchronized (object) {
                         ((ZoomStateHolder)container.stateHolder).reset();
                         object2 = ZoomSnapshot.copyOf((ZoomStateHolder)container.stateHolder);
                     }
                     // The reset snapshot is applied outside the lock, and only then is the
                     // request failed.
                     container.applyState((ZoomSnapshot)object2);
                     completer.fail(new CancelledOperationException("Camera is not active."));
                     return;
                 }
                 object = (ZoomHandler)container.impl;
                 ((ZoomHandler)object).setZoom(zoomState.zoomRatio, completer);
                 ((CaptureController)container.owner).updateSessionConfig();
                 return;
             }
             case 11: {
                 ((ForwardingSessionCallback)this.firstArg).delegate.onSurfacePrepared((CameraCaptureSession)this.secondArg, (Surface)this.thirdArg);
                 return;
             }
             case 12: {
                 // The reply callback is created before any checks, and it is only handed on if
                 // all three null checks pass.
                 ResultCallback callback = new ResultCallback(14);
                 ClientProxy clientProxy = (ClientProxy)this.firstArg;
                 ClientApi api = clientProxy.api;
                 WebView view = (WebView)this.secondArg;
                 ClientCertRequest clientCertRequest = (ClientCertRequest)this.thirdArg;
                 api.getClass();
                 // Each argument is checked before anything is sent, so a null throws here and no
                 // message goes out.
                 Preconditions.checkNotNull(clientProxy, "pigeon_instanceArg");
                 Preconditions.checkNotNull(view, "viewArg");
                 Preconditions.checkNotNull(clientCertRequest, "requestArg");
                 ApiRegistrar registrar = api.registrar;
                 registrar.getClass();
                 ChannelCodec codec = registrar.codec();
                 // The message goes to the client-certificate channel through the registrar's
                 // messenger, encoded with the registrar's codec.
                 ContainerInitData containerInitData = new ContainerInitData((ChannelMessenger)registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec, null, 19);
                 // The arguments keep this order: proxy, view, then certificate request.
                 List arguments = TaskUtils.listOf(clientProxy, view, clientCertRequest);
                 ReplyForwarder forwarder = new ReplyForwarder(6, callback);
                 containerInitData.send(arguments, forwarder);
                 return;
             }
         }
         // Every kind not handled above ends up here and sends a requestLoading message with the
         // proxy, WebView and resource request.
         ResultCallback callback = new ResultCallback(14);
         ClientProxy clientProxy = (ClientProxy)this.firstArg;
         ClientApi api = clientProxy.api;
         WebView webView = (WebView)this.secondArg;
         WebResourceRequest webResourceRequest = (WebResourceRequest)this.thirdArg;
         api.getClass();
         Preconditions.checkNotNull(clientProxy, "pigeon_instanceArg");
         Preconditions.checkNotNull(webView, "webViewArg");
         Preconditions.checkNotNull(webResourceRequest, "requestArg");
         ApiRegistrar registrar = api.registrar;
         registrar.getClass();
         ChannelCodec codec = registrar.codec();
         // Same channel set-up as case 12, but on the requestLoading channel, with a
         // ReplyForwarder built from the same callback type.
         ContainerInitData containerInitData = new ContainerInitData((ChannelMessenger)registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec, null, 19);
         List arguments = TaskUtils.listOf(clientProxy, webView, webResourceRequest);
         ReplyForwarder forwarder = new ReplyForwarder(7, callback);
         containerInitData.send(arguments, forwarder);
     }
}
