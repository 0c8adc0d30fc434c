package com.ebay.app.common.utils;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.core.content.ContextCompat;

import com.ebay.core.interfaces.ApplicationCoreInterface;

/**
 * The application object as a static holder: code that has no Context at hand reaches the
 * running application through {@link #getContext()} or {@link #getInstance()}.
 */
public class AppContext extends Application implements ApplicationCoreInterface {
    private static AppContext sInstance;

    public static AppContext getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Context applicationContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /** True for a debuggable build. */
    public boolean isDebugMode() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebugEnabled() {
        return isDebugMode();
    }

    public boolean isDebugBuild() {
        return isDebugMode();
    }

    public int getColorCompat(int colorResId) {
        return ContextCompat.getColor(this, colorResId);
    }

    /** A service that ends tells the application; nothing is held for it here. */
    public void onServiceDestroyed(Service service) {
    }
}
