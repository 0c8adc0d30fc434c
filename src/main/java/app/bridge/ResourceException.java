/*
 * A checked IOException subtype that carries only a message string.
 */
package app.bridge;

import java.io.IOException;

public final class ResourceException extends IOException {
   public ResourceException(String message) {
      super(message);
   }
}
