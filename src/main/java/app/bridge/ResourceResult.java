/*
 * Immutable outcome of one resource load: a status, a numeric source code, and optional data and
 * config. getSourceName turns the source code into readable text for log messages, and
 * ResultHolder callers read the status through getStatus.
 */
package app.bridge;

import com.google.android.gms.common.api.Status;

import data.ResourceData;
import config.ContainerConfig;
import result.ResultHolder;

public final class ResourceResult implements ResultHolder {
   public final ResourceData data;
   public final int source;
   public final Status status;
   public final ContainerConfig extra;

   public ResourceResult(Status status, int source, ResourceData data, ContainerConfig extra) {
      this.status = status;
      this.source = source;
      this.data = data;
      this.extra = extra;
   }

   public final String getSourceName() {
      int source = this.source;
      // Only codes 0, 1 and 2 are valid; any other value throws, so a result built with a bad
      // source fails the first time its source name is asked for.
      if(source == 0) {
         return "Network";
      } else if(source == 1) {
         return "Saved file on disk";
      } else if(source == 2) {
         return "Default resource";
      } else {
         throw new IllegalStateException("Resource source is unknown.");
      }
   }

   @Override
   public final Status getStatus() {
      return this.status;
   }
}
