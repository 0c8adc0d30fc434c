// Stand-in for the Play-services SDK's parcel helper (R8-renamed; same package as its callers, the
// Tag Manager binder proxies): class loader, interface and Parcelable writes.
package app.bridge;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelUtils {
    public static final ClassLoader classLoader = ParcelUtils.class.getClassLoader();

    private ParcelUtils() {}

    /** Writes the interface's binder, or a null binder. */
    public static void writeInterface(Parcel parcel, IInterface iface) {
        parcel.writeStrongBinder(iface == null ? null : iface.asBinder());
    }

    /** Writes a presence flag (0 for null, 1 otherwise), then the object itself. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
