/*
 * Receives a name and its argument map and returns a result.
 */
package app.bridge;

import java.util.HashMap;

public interface ObjectFunctionHandler {
    Object invoke(String name, HashMap arguments);
}
