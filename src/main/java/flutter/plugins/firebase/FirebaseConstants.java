/*
 * Holds one shared constant, the default CancellableFuture mode.
 */
package flutter.plugins.firebase;

public interface FirebaseConstants {
    public static final CancellableFuture defaultMode = CancellableFuture.DEFAULT;
}
