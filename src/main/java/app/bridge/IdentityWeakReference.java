/*
 * Weakly holds an exception and keys on its identity. hashCode is the identity hash taken at
 * construction, so it stays the same after the exception is collected. Two references are equal
 * when they have the same class and hash and their referents are the same object; two cleared
 * references with equal hashes therefore compare equal.
 */
package app.bridge;

import java.lang.ref.WeakReference;

public final class IdentityWeakReference extends WeakReference {
  public final int identityHash;

  public IdentityWeakReference(Exception exception) {
    super(exception, null);
    this.identityHash = System.identityHashCode(exception);
  }

  @Override
  public final boolean equals(Object object) {
    if (object == null || object.getClass() != IdentityWeakReference.class) {
      return false;
    }
    if (this == object) {
      return true;
    }
    IdentityWeakReference weakReference = (IdentityWeakReference) object;
    return this.identityHash == weakReference.identityHash && this.get() == weakReference.get();
  }

  @Override
  public final int hashCode() {
    return this.identityHash;
  }
}
