/*
 * Declares one callback method that receives a single result object.
 */
package app.callbacks;

import com.google.android.gms.internal.ads.Ra;

public interface ResultCallback {
    void onResult(Ra result);
}
