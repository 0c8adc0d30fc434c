/*
 * Pairs a read-only view of a property map with one value to push after evaluation, and renders
 * both on a single line of text.
 */
package app.bridge;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class EvaluatedProperties {
   public final Map properties;
   public final ValueWrapper pushAfterEvaluate;

   public EvaluatedProperties(HashMap properties, ValueWrapper pushAfterEvaluate) {
      // The map is wrapped, not copied, so later changes made through the caller's HashMap still
      // show through this view.
      this.properties = Collections.unmodifiableMap(properties);
      this.pushAfterEvaluate = pushAfterEvaluate;
   }

   public final String toString() {
      String propertiesText = String.valueOf(this.properties);
      String pushText = String.valueOf(this.pushAfterEvaluate);
      // The extra 32 characters are exactly the two fixed labels: 12 for "Properties: " and 20 for
      // " pushAfterEvaluate: ".
      StringBuilder builder = new StringBuilder(pushText.length() + propertiesText.length() + 32);
      builder.append("Properties: ")
        .append(propertiesText)
        .append(" pushAfterEvaluate: ")
        .append(pushText);

      return builder.toString();
   }
}
