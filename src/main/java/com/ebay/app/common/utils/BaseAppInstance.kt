package com.ebay.app.common.utils

import android.app.Activity
import android.os.Bundle
import android.util.Log
import io.reactivex.plugins.RxJavaPlugins

/**
 * The application base: sets up the services once, and tells the app when a session starts
 * (the first activity of the app comes to the foreground) and ends (the last one leaves it).
 */
abstract class BaseAppInstance : AppContext() {
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        // Errors no subscriber takes (e.g. a failed number reveal) are logged, not thrown on the main thread
        RxJavaPlugins.setErrorHandler { Log.w("BaseAppInstance", "Undelivered Rx error", it) }
        initServices()
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (startedActivities++ == 0) onSessionStart()
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedActivities == 0) onSessionEnd()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    protected abstract fun initServices()

    open fun onSessionStart() {}

    open fun onSessionEnd() {}
}
