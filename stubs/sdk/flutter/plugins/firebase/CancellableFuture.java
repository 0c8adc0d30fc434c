// Stand-in for the R8-renamed type (`flutter.plugins.firebase.CancellableFuture`) whose DEFAULT
// instance FirebaseConstants names; nothing else of it is used.
package flutter.plugins.firebase;

public final class CancellableFuture {
    public static final CancellableFuture DEFAULT = new CancellableFuture();

    private CancellableFuture() {}
}
