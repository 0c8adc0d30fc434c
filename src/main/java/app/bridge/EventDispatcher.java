/*
 * Puts many small callback roles on one class. The constructor used sets id and an untyped
 * payload, and each method casts payload to the type it expects, so calling a method whose type
 * differs from what the constructor stored throws ClassCastException. The roles include wrapping a
 * platform ContentInfo, forwarding recording encode results to a recorder controller, writing
 * analytics events as crash-log breadcrumbs, a lock-free state cell, consent-source maps,
 * measurement session handling and bookkeeping for tag hit retries. id chooses behaviour only in
 * get and toString; in every other method the payload alone decides.
 */
package app.bridge;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;

import com.google.android.gms.internal.ads.lv;
import com.google.android.gms.internal.measurement.J1_2;

import java.io.OutputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import adload.BannerLoader;
import breadcrumbs.EventLogger;
import camlog.DebugLog;
import compat.PrefsStore;
import content.ContentInfoView;
import crashcore.BreadcrumbReceiver;
import crashcore.CrashController;
import crashcore.CrashCore;
import crashcore.LogWriteTask;
import crashcore.StartupStep;
import crashlog.ReceiverRegistrar;
import errors.NoBranchMatchedException;
import flow.StateCell;
import flowinternal.Symbols;
import fragments.FragmentCallback;
import fragments.HostedFragment;
import future.FutureSource;
import futures.ResultCallback;
import inject.CachedProvider;
import inject.InstanceProvider;
import input.PlatformInputContent;
import listeners.StateListener;
import measurement.AnalyticsLogger;
import measurement.AppMeasurementImpl;
import measurement.ConsentSource;
import measurement.ConsentStorage;
import measurement.ConsentType;
import measurement.ServiceCallback;
import measurement.ServiceRegistry;
import nullchecks.NullChecks;
import platform.PlatformServices;
import receivers.SignalReceiver;
import recorder.RecordingController;
import settings.SettingsResponse;
import setup.Registrar;
import signals.Signal;
import states.FinalState;
import states.IdleState;
import states.InitialState;
import states.ProgressState;
import states.State;
import support.CompressOptions;
import symbols.Symbol;
import tasks.PendingTask;
import tasks.SuccessContinuation;
import tasks.TaskCompletion;
import tasks.TaskContinuation;
import util.TimeSource;
import validation.StateChecks;
import work.WorkConfig;
import work.WorkDispatcher;

public class EventDispatcher implements ObjectFunctionHandler, InstanceProvider, ResultCallback, lv, TaskContinuation, StateListener, FragmentCallback, ReceiverRegistrar, EventLogger, SuccessContinuation, ContentInfoView, androidx.appcompat.widget.X_2, androidx.appcompat.widget.a1_2, androidx.appcompat.widget.O_2 {
  public final int id;
  public Object payload;

  /**
   * Uses id 4, which toString prints as ContentInfoCompat; calling getClass on the argument throws
   * NullPointerException at once when it is null.
   */
  public EventDispatcher(ContentInfo contentInfo) {
    this.id = 4;
    contentInfo.getClass();
    this.payload = (ContentInfo) contentInfo;
  }

  /**
   * Builds an object with name and a nested parameters object by copying each bundle key with the
   * value Bundle.get returns. For example, name "buy" with bundle {n: 5} gives
   * {"name":"buy","parameters":{"n":5}}. JSONException from put reaches logEvent, which catches
   * it.
   */
  public static String toBreadcrumbJson(String name, Bundle bundle) throws JSONException {
    JSONObject jSONObject = new JSONObject();
    JSONObject jSONObject2 = new JSONObject();
    for (String str2 : bundle.keySet()) {
      jSONObject2.put(str2, bundle.get(str2));
    }
    jSONObject.put("name", name);
    jSONObject.put("parameters", jSONObject2);
    return jSONObject.toString();
  }

  @Override
  public void onFailure(Throwable throwable) {
    // The in-progress recording must exist, or checkState fails. After logging the error the
    // controller moves to state 8 when nothing is pending and to state 6 when a pending recording
    // waits.
    RecordingController controller = (RecordingController) this.payload;
    StateChecks.checkState("In-progress recording shouldn't be null", controller.inProgressRecording != null);
    controller.inProgressRecording.getClass();
    DebugLog.debug("Recorder", "Encodings end with error: " + throwable);
    controller.updateState(controller.pendingRecording == null ? 8 : 6);
  }

  /**
   * Ignores the signal's content and only calls notifyChanged on the receiver's target.
   */
  @Override
  public void onSignal(Signal signal) {
    ((SignalReceiver) this.payload).target.notifyChanged();
  }

  @Override
  public FutureSource a() {
    // Starts a banner load using the loader's stored config, an empty extras Bundle and null for
    // most arguments, and returns the future resolved from the load result.
    BannerLoader loader = (BannerLoader) this.payload;
    FutureSource futureSource = (FutureSource) loader.load(loader.config, null, "BANNER", null, null, 0, null, new Bundle(), null).future.resolve();
    return futureSource;
  }

  @Override
  public void b(int i) {
  }

  @Override
  public void c(int i) {
  }

  @Override
  public void registerReceiver(BreadcrumbReceiver receiver) {
    // Stores the receiver that logEvent reads later; a second call replaces the first. The debug
    // line is written only when DEBUG logging is enabled for that tag.
    this.payload = receiver;
    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
      Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
    }
  }

  @Override
  public int getFlags() {
    return ((ContentInfo) this.payload).getFlags();
  }

  @Override
  public void e(int i, float f2) {
  }

  @Override
  public ClipData getClip() {
    return ((ContentInfo) this.payload).getClip();
  }

  @Override
  public void onSuccess(Object obj) {
    List list = (List) obj;
    DebugLog.debug("Recorder", "Encodings end successfully.");
    // On success the controller returns to whatever state resumeState holds.
    RecordingController controller = (RecordingController) this.payload;
    controller.updateState(controller.resumeState);
  }

  @Override
  public ContentInfo getContentInfo() {
    return (ContentInfo) this.payload;
  }

  @Override
  public void logEvent(String str, Bundle bundle) {
    BreadcrumbReceiver receiver = (BreadcrumbReceiver) this.payload;
    // Does nothing until registerReceiver has stored a receiver.
    if (receiver != null) {
      try {
        // The breadcrumb is the JSON with a $A$: prefix, for example
        // $A$:{"name":"x","parameters":{}} for an empty bundle.
        String breadcrumb = "$A$:" + toBreadcrumbJson(str, bundle);
        CrashController controller = receiver.controller;
        controller.getClass();
        // The timestamp is relative to the controller's start time, not wall-clock time: startTime
        // 1000 and a current time of 4500 give 3500.
        long timestamp = System.currentTimeMillis() - controller.startTime;
        // The write runs on the disk-write worker, so this method returns before the breadcrumb is
        // stored.
        controller.workers.diskWrite.submit(new LogWriteTask(controller, timestamp, breadcrumb, 1));
      } catch (JSONException e) {
        // A serialization failure drops the event with a warning instead of throwing to the
        // caller.
        Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
      }
    }
  }

  @Override
  public int getSource() {
    return ((ContentInfo) this.payload).getSource();
  }

  @Override
  public Object get() {
    // Each call returns a new object. id 3 builds a WorkDispatcher from the config its cached
    // provider supplies; every other id treats payload as a TaggedDispatcher and wraps its target
    // context in PlatformServices.
    switch (this.id) {
      case 3:
        WorkConfig config = (WorkConfig) ((CachedProvider) this.payload).get();
        return new WorkDispatcher(config);
      default:
        Context context = (Context) ((TaggedDispatcher) this.payload).target;
        return new PlatformServices(context);
    }
  }

  public State getState() {
    StateCell cell = (StateCell) this.payload;
    cell.getClass();
    Symbol symbol = Symbols.NULL;
    // Reads the cell's raw value and turns the NULL sentinel symbol back into Java null before the
    // cast.
    Object obj = StateCell.VALUE.get(cell);
    if (obj == symbol) {
      obj = null;
    }
    State state = (State) obj;
    return state;
  }

  public void compressBitmap(OutputStream outputStream, CompressOptions options) {
    // The stream is always closed; a failure while compressing is passed on to the close.
    try {
      // Format 0 selects PNG and any other value selects JPEG; quality is passed through
      // unchanged, although Bitmap.compress ignores it for PNG.
      int ordinal = options.format;
      int i = options.quality;
      if (ordinal == 0) {
        ((Bitmap) this.payload).compress(Bitmap.CompressFormat.PNG, i, outputStream);
      } else {
        ((Bitmap) this.payload).compress(Bitmap.CompressFormat.JPEG, i, outputStream);
      }
    } catch (Throwable th) {
      try {
        throw th;
      } finally {
        J1_2.c(outputStream, th);
      }
    }
    J1_2.c(outputStream, null);
  }

  /**
   * Merges newState into the cell by precedence. An initial or idle state is replaced outright, a
   * progress state only by a state with a higher level, and a final state is kept; any other state
   * type throws NoBranchMatchedException. For example, a stored ProgressState of level 2 stays
   * when newState has level 1 and is replaced by level 3.
   */
  public void setState(State newState) {
    NullChecks.checkNotNullParameter(newState, "newState");
    StateCell cell;
    Object obj;
    Object update;
    // Retries until the compare-and-set succeeds.
    do {
      cell = (StateCell) this.payload;
      cell.getClass();
      update = Symbols.NULL;
      obj = StateCell.VALUE.get(cell);
      if (obj == update) {
        obj = null;
      }
      State state = (State) obj;
      if ((state instanceof InitialState) || NullChecks.areEqual(state, IdleState.INSTANCE)) {
        state = newState;
      } else if (state instanceof ProgressState) {
        if (newState.level > state.level) {
          state = newState;
        }
      } else if (!(state instanceof FinalState)) {
        throw new NoBranchMatchedException();
      }
      // compareAndSet compares against the raw stored object, so a null read is turned back into
      // the sentinel before the comparison.
      if (obj == null) {
        obj = update;
      }
      // When the state is kept, the same object is written back; the swap still fails and the loop
      // retries if another thread changed the cell in between.
      if (state != null) {
        update = state;
      }
    } while (!cell.compareAndSet(obj, update));
  }

  /**
   * Runs on the worker thread. If the session has expired at the current wall-clock time, it sets
   * the start flag, and it starts the session at once only when the process is in the foreground.
   * Otherwise the flag stays set, and the next updateSessionTime call starts the session.
   */
  public void checkForegroundSession() {
    ServiceRegistry registry = (ServiceRegistry) this.payload;
    registry.checkOnWorkerThread();
    AppMeasurementImpl appMeasurementImpl = (AppMeasurementImpl) registry.host;
    ConsentStorage consentStorage = appMeasurementImpl.storage;
    AppMeasurementImpl.requireStorage(consentStorage);
    TimeSource clock = appMeasurementImpl.clock;
    clock.getClass();
    if (consentStorage.isSessionExpired(System.currentTimeMillis())) {
      ConsentStorage consentStorage2 = appMeasurementImpl.storage;
      AppMeasurementImpl.requireStorage(consentStorage2);
      consentStorage2.sessionStartFlag.set(true);
      ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
      ActivityManager.getMyMemoryState(runningAppProcessInfo);
      // 100 is the foreground importance.
      if (runningAppProcessInfo.importance == 100) {
        AnalyticsLogger analyticsLogger = appMeasurementImpl.logger;
        AppMeasurementImpl.requireLogger(analyticsLogger);
        analyticsLogger.verbose.log("Detected application was in foreground");
        clock.getClass();
        startSession(System.currentTimeMillis());
      }
    }
  }

  @Override
  public Object invoke(String str, HashMap hashMap) {
    try {
      ((TagRuntime) this.payload).proxy.evaluate(str, hashMap);
      return null;
    } catch (RemoteException e) {
      String valueOf = String.valueOf(e.getMessage());
      // An empty message logs only the prefix, while a null message is appended as the text null.
      TagManagerUtils.logError(valueOf.length() != 0 ? "Error calling customEvaluator proxy:".concat(valueOf) : new String("Error calling customEvaluator proxy:"));
      return null;
    }
  }

  @Override
  public Object continueWith(PendingTask task) {
    // On success the result, cast to Location, completes the completion; otherwise the exception
    // is passed on, and getClass requires it to be non-null.
    if (task.isSuccessful()) {
      ((TaskCompletion) this.payload).setResult((Location) task.getResult());
      return null;
    }
    Exception exception = task.getException();
    exception.getClass();
    ((TaskCompletion) this.payload).setException(exception);
    return null;
  }

  @Override
  public PendingTask thenTask(Object obj) {
    SettingsResponse settingsResponse = (SettingsResponse) obj;
    // With null settings startup only warns; cached reports are not sent and the core's completion
    // is left as it was.
    if (settingsResponse == null) {
      Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
      return androidx.datastore.preferences.protobuf.p0_2.i(null);
    }
    StartupStep step = (StartupStep) this.payload;
    // Marks the core started, sends cached reports for the app id and then completes the core's
    // completion, in that order.
    CrashCore.markStarted((CrashCore) step.core);
    CrashCore core = (CrashCore) step.core;
    core.reportSender.sendReports(core.identity.appId, null);
    core.completion.complete(null);
    return androidx.datastore.preferences.protobuf.p0_2.i(null);
  }

  public boolean isDebugLoggable() {
    AnalyticsLogger analyticsLogger = ((AppMeasurementImpl) this.payload).logger;
    AppMeasurementImpl.requireLogger(analyticsLogger);
    // Returns true when the platform log level for the logger's tag allows DEBUG, which is level
    // 3.
    return Log.isLoggable(analyticsLogger.getTag(), 3);
  }

  public void updateSessionTime(long j, boolean z) {
    ServiceRegistry registry = (ServiceRegistry) this.payload;
    registry.checkOnWorkerThread();
    registry.checkInitialized();
    AppMeasurementImpl appMeasurementImpl = (AppMeasurementImpl) registry.host;
    ConsentStorage consentStorage = appMeasurementImpl.storage;
    AppMeasurementImpl.requireStorage(consentStorage);
    // The expiry check runs against j before lastActiveTime is overwritten with it; an expiry sets
    // the start flag and resets the session tracker.
    if (consentStorage.isSessionExpired(j)) {
      ConsentStorage consentStorage2 = appMeasurementImpl.storage;
      AppMeasurementImpl.requireStorage(consentStorage2);
      consentStorage2.sessionStartFlag.set(true);
      appMeasurementImpl.getSessionTracker().reset();
    }
    ConsentStorage consentStorage3 = appMeasurementImpl.storage;
    AppMeasurementImpl.requireStorage(consentStorage3);
    consentStorage3.lastActiveTime.set(j);
    // The flag may also be left over from an expiry that checkForegroundSession found while the
    // app was in the background.
    if (consentStorage3.sessionStartFlag.get()) {
      startSession(j);
    }
  }

  public void onPermanentFailure(Hit hit) {
    HitStore store = (HitStore) this.payload;
    store.getClass();
    // Deletes the hit by its id at once, without retry.
    String[] strArr = {String.valueOf(hit.hitId)};
    store.deleteHits(strArr);
    TagManagerUtils.logVerbose("Permanent failure dispatching hitId: " + hit.hitId);
  }

  public void setSourceFromCode(ConsentType consentType, int i) {
    ConsentSource source = ConsentSource.UNSET;
    // Maps the codes as -30 to TCF, -20 and 0 to API, -10 to MANIFEST and 30 to INITIALIZATION;
    // any other code gives UNSET. The result overwrites the earlier source for that type, so code
    // -20 stores API.
    if (i == -30) {
      source = ConsentSource.TCF;
    } else if (i != -20) {
      if (i != -10) {
        if (i == 0) {
          source = ConsentSource.API;
        } else if (i == 30) {
          source = ConsentSource.INITIALIZATION;
        }
      } else {
        source = ConsentSource.MANIFEST;
      }
    } else {
      source = ConsentSource.API;
    }
    ((EnumMap) this.payload).put(consentType, source);
  }

  public void startSession(long j) {
    ServiceRegistry registry = (ServiceRegistry) this.payload;
    registry.checkOnWorkerThread();
    AppMeasurementImpl appMeasurementImpl = (AppMeasurementImpl) registry.host;
    // Does nothing while measurement is disabled, and the start flag then stays as it was.
    if (appMeasurementImpl.isEnabled()) {
      ConsentStorage consentStorage = appMeasurementImpl.storage;
      AppMeasurementImpl.requireStorage(consentStorage);
      consentStorage.lastActiveTime.set(j);
      appMeasurementImpl.clock.getClass();
      // Elapsed realtime appears only in the log line; every stored value and every event uses j.
      long elapsedRealtime = SystemClock.elapsedRealtime();
      AnalyticsLogger analyticsLogger = appMeasurementImpl.logger;
      AppMeasurementImpl.requireLogger(analyticsLogger);
      analyticsLogger.verbose.logValue(Long.valueOf(elapsedRealtime), "Session started, time");
      // The session id is the start time in whole seconds: j = 90500 ms gives 90. The same id goes
      // to the _sid user property, to storage and to the _s event bundle.
      long j2 = j / 1000;
      ServiceCallback serviceCallback = appMeasurementImpl.callback;
      AppMeasurementImpl.requireCallback(serviceCallback);
      serviceCallback.setUserProperty(j, Long.valueOf(j2), "auto", "_sid");
      AppMeasurementImpl.requireStorage(consentStorage);
      consentStorage.sessionId.set(j2);
      // Clearing the flag stops updateSessionTime from starting the same session again.
      consentStorage.sessionStartFlag.set(false);
      Bundle bundle = new Bundle();
      bundle.putLong("_sid", j2);
      AppMeasurementImpl.requireCallback(serviceCallback);
      serviceCallback.logEvent(j, bundle, "auto", "_s");
      // A non-empty first-open reason adds a second _ssr event that carries it under _ffr.
      String f2 = consentStorage.firstOpenReason.get();
      if (!TextUtils.isEmpty(f2)) {
        Bundle bundle2 = new Bundle();
        bundle2.putString("_ffr", f2);
        AppMeasurementImpl.requireCallback(serviceCallback);
        serviceCallback.logEvent(j, bundle2, "auto", "_ssr");
      }
    }
  }

  @Override
  public String toString() {
    switch (this.id) {
      case 4:
        return "ContentInfoCompat{" + ((ContentInfo) this.payload) + "}";
      case 9:
        return super.toString() + "{fragment=" + ((HostedFragment) this.payload) + "}";
      case 21:
        // Encodes the consent map as 1 followed by one source code for each ConsentType in enum
        // order, using UNSET for types that have no entry.
        StringBuilder sb = new StringBuilder("1");
        for (ConsentType consentType : ConsentType.values()) {
          ConsentSource source = (ConsentSource) ((EnumMap) this.payload).get(consentType);
          if (source == null) {
            source = ConsentSource.UNSET;
          }
          sb.append(source.code);
        }
        return sb.toString();
      default:
        return super.toString();
    }
  }

  public void onTransientFailure(Hit hit) {
    HitStore store = (HitStore) this.payload;
    long j2 = hit.firstDispatchTime;
    long j3 = hit.hitId;
    // A firstDispatchTime of 0 marks the first failure. That failure only stamps the hit row with
    // the current time; every later failure checks the four-hour limit.
    if (j2 == 0) {
      store.clock.getClass();
      long currentTimeMillis = System.currentTimeMillis();
      SQLiteDatabase c = store.openDatabase("Error opening database for getNumStoredHits.");
      // When the database cannot be opened the hit stays unstamped, so its next failure takes this
      // branch again.
      if (c != null) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("hit_first_send_time", Long.valueOf(currentTimeMillis));
        try {
          c.update("gtm_hits", contentValues, "hit_id=?", new String[]{String.valueOf(j3)});
        } catch (SQLiteException e) {
          String message = e.getMessage();
          TagManagerUtils.logWarning("Error setting HIT_FIRST_DISPATCH_TIME for hitId " + j3 + ": " + message);
          // A failed update deletes the hit rather than keeping a row that has no first-send time.
          store.deleteHits(new String[]{String.valueOf(j3)});
        }
        return;
      }
      return;
    }
    // For example, a hit first sent at 1000 ms is deleted by a failure after 14401000 ms; earlier
    // failures leave it for retry.
    store.clock.getClass();
    // Gives up four hours (14400000 ms) after the first dispatch.
    if (j2 + 14400000L < System.currentTimeMillis()) {
      store.deleteHits(new String[]{String.valueOf(j3)});
      TagManagerUtils.logVerbose("Giving up on failed hitId: " + j3);
    }
  }

  public void putSource(ConsentType consentType, ConsentSource source) {
    ((EnumMap) this.payload).put(consentType, source);
  }

  /**
   * Leaves payload null; logEvent treats that as having no receiver, and registerReceiver can fill
   * it in later.
   */
  public EventDispatcher(int i, boolean z) {
    this.id = i;
  }

  public EventDispatcher(Registrar registrar, AppMeasurementImpl appMeasurementImpl) {
    this.id = 23;
    // The measurement instance stored here is what isDebugLoggable reads.
    this.payload = appMeasurementImpl;
  }

  public EventDispatcher(int i) {
    this.id = i;
    // id 21 starts an empty consent map. Every other id starts a StateCell holding IdleState,
    // which getState and setState work on.
    switch (i) {
      case 21:
        this.payload = new EnumMap(ConsentType.class);
        break;
      default:
        IdleState idleState = IdleState.INSTANCE;
        this.payload = new StateCell(idleState);
        break;
    }
  }

  public EventDispatcher(ServiceRegistry serviceRegistry) {
    this.id = 24;
    serviceRegistry.getClass();
    // This payload serves checkForegroundSession, updateSessionTime and startSession; getClass
    // rejects null.
    this.payload = serviceRegistry;
  }

  public EventDispatcher(EnumMap enumMap2) {
    this.id = 21;
    // Copies the given map into a new EnumMap, so later putSource calls leave the caller's map
    // unchanged.
    EnumMap enumMap = new EnumMap(ConsentType.class);
    this.payload = enumMap;
    enumMap.putAll(enumMap2);
  }

  public EventDispatcher(Uri uri, ClipDescription clipDescription, Uri uri2) {
    this.id = 11;
    int i = Build.VERSION.SDK_INT;
    // API 25 and later use PlatformInputContent; older versions fall back to PrefsStore with the
    // same three arguments plus the number 18.
    if (i >= 25) {
      this.payload = new PlatformInputContent(uri, clipDescription, uri2);
    } else {
      this.payload = new PrefsStore(uri, clipDescription, uri2, 18);
    }
  }

  /**
   * Nothing is checked here, so the payload must match the type that the methods called later will
   * cast it to.
   */
  public EventDispatcher(int i, Object payload) {
    this.id = i;
    this.payload = payload;
  }
}
