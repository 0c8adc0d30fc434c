/*
 * Drives one attempt to load a container resource: raw bytes or a fetch failure become a
 * ResourceResult, which goes to handleResult. For the network source, each outcome also adjusts
 * two counters in shared preferences whose sum stays at or below 10. A Status.t0 network result
 * records the fetch time in the manager's fetch records and, when it has bytes, queues a FetchTask
 * on the manager's executor before calling the callback. A Status.t0 result from another source,
 * or from a container marked skipSaving, goes straight to the callback. Every other outcome is
 * logged, and the manager is asked to fetch again with the attempt number raised by one.
 */
package app.bridge;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import request.ContainerRequest;
import ops.BitOps;
import tasks.FetchTask;
import data.ResourceData;
import config.ContainerConfig;
import manager.ResourceManager;
import executor.TaskExecutor;
import container.ContainerInfo;
import prefs.PrefsStore;
import checks.Preconditions;
import time.Clock;

public final class ResourceLoader {
   /**
    * Used both to record fetch times and to start the next attempt.
    */
   public Object resourceManager;
   public final Object containerRequest;
   public final int sourceType;
   /**
    * The retry in handleResult passes this plus one, so each new attempt gets a higher number.
    */
   public final int attempt;
   public final Object parser;
   public final Object clock;
   public final Object callback;
   /**
    * Passed unchanged to the next fetch attempt.
    */
   public Object urls;
   public final Object settingsStore;

   // Array-backed form: the dependency slots hold sparse arrays instead.
   public ResourceLoader(int sourceType, int attempt) {
      this.sourceType = sourceType;
      this.attempt = attempt;
      this.containerRequest = new SparseArray<>();
      this.parser = new SparseArray<>();
      this.clock = new SparseArray<>();
      this.settingsStore = new SparseArray<>();
      this.callback = new SparseArray<>();
   }

   /**
    * Takes the parser and clock from their shared instances rather than from parameters; the
    * request and its container info are checked for null before anything else uses them.
    */
   public ResourceLoader(ResourceManager resourceManager, int sourceType, ContainerRequest containerRequest, List urls, int attempt, ResourceCallback callback, PrefsStore settingsStore) {
      LogLevel parser = Logger.instance;
      this.resourceManager = resourceManager;
      Clock clock = Clock.instance;
      Preconditions.checkNotNull(containerRequest);
      this.containerRequest = containerRequest;
      Preconditions.checkNotNull((ContainerInfo)containerRequest.containerInfo);
      this.sourceType = sourceType;
      this.parser = parser;
      this.clock = clock;
      this.settingsStore = settingsStore;
      this.callback = callback;
      this.urls = urls;
      this.attempt = attempt;
   }

   /**
    * Builds a no-data result for the given source and hands it to handleResult, which always takes
    * the retry path for it.
    */
   public void onFetchFailed(int reason, int source) {
      Object request = this.containerRequest;
      PrefsStore store = (PrefsStore)this.settingsStore;
      // The counters change only for the network source (0), and only for reason 3; other reasons
      // leave them alone.
      if(store != null && source == 0) {
         if(reason == 3) {
            SharedPreferences preferences = store.getPreferences();
            long forbiddenCount = preferences.getLong("FORBIDDEN_COUNT", 0L);
            long successfulCount = preferences.getLong("SUCCESSFUL_COUNT", 0L);
            SharedPreferences.Editor editor = preferences.edit();
            long newForbiddenCount;
            // The first reason-3 failure jumps straight to 3; later ones add 1, up to 10. For
            // example, 5 becomes 6.
            if(forbiddenCount == 0L) {
               newForbiddenCount = 3L;
            } else {
               newForbiddenCount = Math.min(10L, forbiddenCount + 1L);
            }

            // Successes are trimmed so the two counters never sum above 10. For example, forbidden
            // 6 and successful 8 give successful min(8, 4) = 4.
            long newSuccessfulCount = Math.max(0L, Math.min(successfulCount, 10L - newForbiddenCount));
            editor.putLong("FORBIDDEN_COUNT", newForbiddenCount);
            editor.putLong("SUCCESSFUL_COUNT", newSuccessfulCount);
            editor.apply();
         }
      }

      String containerId = (String)((ContainerInfo)((ContainerRequest)request).containerInfo).containerId;
      String reasonText;
      // Only reasons 0, 1 and 2 have their own text, so reason 3 is logged as "Unknown reason".
      if(reason != 0) {
         if(reason != 1) {
            if(reason != 2) {
               reasonText = "Unknown reason";
            } else {
               reasonText = "Server error";
            }
         } else {
            reasonText = "IOError";
         }
      } else {
         reasonText = "Resource not available";
      }

      // 61 is the combined length of the two fixed text pieces around the container id.
      int capacity = BitOps.addLength(61, containerId) + reasonText.length();
      Logger.logVerbose(new StringBuilder(capacity).append("Failed to fetch the container resource for the container \"").append(containerId).append("\": ").append(reasonText).toString());
      ResourceResult result = new ResourceResult(Status.v0, source, (ResourceData)null, (ContainerConfig)null);
      this.handleResult(result);
   }

   public void onResourceData(byte[] payload) {
      ResourceResult parsed;
      try {
         // Corrupt data is logged and treated like a missing parse, which produces a no-data
         // result below.
         parsed = ((LogLevel)this.parser).parse(payload);
      } catch (ParseException e) {
         Logger.logInfo("Resource data is corrupted");
         parsed = null;
      }

      int source = this.sourceType;
      PrefsStore store = (PrefsStore)this.settingsStore;
      // Counted as a network success whenever bytes arrive, even if parsing failed above.
      if(store != null && source == 0) {
         SharedPreferences preferences = store.getPreferences();
         long successfulCount = preferences.getLong("SUCCESSFUL_COUNT", 0L);
         long forbiddenCount = preferences.getLong("FORBIDDEN_COUNT", 0L);
         // Successes grow by 1, up to 10, and forbidden is trimmed to keep the sum at or below 10.
         // For example, successful 9 and forbidden 3 give successful 10 and forbidden min(3, 0) =
         // 0.
         long newSuccessfulCount = Math.min(10L, successfulCount + 1L);
         long newForbiddenCount = Math.max(0L, Math.min(forbiddenCount, 10L - newSuccessfulCount));
         SharedPreferences.Editor editor = preferences.edit();
         editor.putLong("SUCCESSFUL_COUNT", newSuccessfulCount);
         editor.putLong("FORBIDDEN_COUNT", newForbiddenCount);
         editor.apply();
      }

      ResourceResult result;
      // Only a parsed result with status Status.t0 carries data. The original payload is stored
      // with the current time, and the parsed extra value is kept as the config.
      if(parsed != null && parsed.status == Status.t0) {
         PrefsStore prefs = (PrefsStore)parsed.data.prefs;
         ContainerInfo info = (ContainerInfo)((ContainerRequest)this.containerRequest).containerInfo;
         long now = System.currentTimeMillis();
         ResourceData resourceData = new ResourceData(info, payload, prefs, now);
         ContainerConfig config = parsed.extra;
         result = new ResourceResult(Status.t0, source, resourceData, config);
      } else {
         result = new ResourceResult(Status.v0, source, (ResourceData)null, (ContainerConfig)null);
      }

      this.handleResult(result);
   }

   /**
    * Either delivers a result to the callback or logs the failure and starts the next attempt. The
    * callback is not called on the retry path.
    */
   public void handleResult(ResourceResult result) {
      Status success = Status.t0;
      Object callback = this.callback;
      Status status = result.status;
      ResourceData resourceData = result.data;
      if(status == success) {
         String sourceName = result.getSourceName();
         String message;
         if(sourceName.length() != 0) {
            message = "Container resource successfully loaded from ".concat(sourceName);
         } else {
            message = new String("Container resource successfully loaded from ");
         }

         Logger.logVerbose(message);
         // Results from sources other than the network, or for containers marked skipSaving, are
         // delivered without recording a fetch time or saving bytes.
         if(result.source != 0 || ((ContainerInfo)resourceData.containerInfo).skipSaving) {
            ((ResourceCallback)callback).onResult(result);
            return;
         }

         ResourceManager manager = (ResourceManager)this.resourceManager;
         ContainerInfo info = (ContainerInfo)resourceData.containerInfo;
         String containerId = (String)info.containerId;
         // Keyed by container id; an existing record has its time updated in place rather than
         // being replaced.
         HashMap records = (HashMap)manager.fetchRecords;
         if(records.containsKey(containerId)) {
            ((FetchRecord)records.get(containerId)).lastFetchTime = System.currentTimeMillis();
         } else {
            long now = System.currentTimeMillis();
            FetchRecord record = new FetchRecord();
            record.lastFetchTime = now;
            records.put(containerId, record);
         }

         byte[] bytes = (byte[])resourceData.bytes;
         // A network result with null or empty bytes falls through to the failure logging and
         // retry below, even though its status is Status.t0.
         if(bytes != null && bytes.length > 0) {
            String storageKey = info.getStorageKey();
            TaskExecutor taskExecutor = (TaskExecutor)manager.taskExecutor;
            FetchTask task = new FetchTask(taskExecutor, storageKey, bytes, 9);
            ((ExecutorService)taskExecutor.executor).execute(task);
            ((ResourceCallback)callback).onResult(result);
            return;
         }
      }

      // getSourceName throws IllegalStateException for a source outside 0 to 2.
      String sourceName = result.getSourceName();
      String statusText;
      if(status.y()) {
         statusText = "SUCCESS";
      } else {
         statusText = "FAILURE";
      }

      // 54 covers the fixed text: 35 characters for "Cannot fetch a valid resource from " and 19
      // for ". Response status: ".
      int capacity = sourceName.length() + 54 + statusText.length();
      Logger.logVerbose(new StringBuilder(capacity).append("Cannot fetch a valid resource from ").append(sourceName).append(". Response status: ").append(statusText).toString());
      if(status.y()) {
         String responseSource = result.getSourceName();
         String sourceMessage;
         if(responseSource.length() != 0) {
            sourceMessage = "Response source: ".concat(responseSource);
         } else {
            sourceMessage = new String("Response source: ");
         }

         Logger.logVerbose(sourceMessage);
         // This branch reads result.data, so it relies on data being present whenever y() is true.
         int size = ((byte[])resourceData.bytes).length;
         // 26 leaves 15 characters for "Response size: " and up to 11 for the int.
         Logger.logVerbose(new StringBuilder(26).append("Response size: ").append(size).toString());
      }

      ((ResourceManager)this.resourceManager).fetchResource((ContainerRequest)this.containerRequest, (List)this.urls, this.attempt + 1, (ResourceCallback)callback, (PrefsStore)this.settingsStore);
   }
}
