package com.ebay.app.common.startup

import android.content.ContentResolver
import android.os.PowerManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * What the start screen needs to know of the device: how fast it is, whether animations run, and
 * the screen height.
 */
class SplashDeviceInfo(
    private val powerManager: PowerManager?,
    private val windowManager: WindowManager?,
    private val contentResolver: ContentResolver?
) {
    /** A rough "device year" from the processor count: older, slower devices get no animation. */
    val yearClass: Int
        get() = when (Runtime.getRuntime().availableProcessors()) {
            1 -> 2010
            2, 3 -> 2012
            4, 5 -> 2014
            else -> 2016
        }

    /** Battery saver on, or animations switched off in the developer settings. */
    val animationsOff: Boolean
        get() = powerManager?.isPowerSaveMode == true ||
            (contentResolver != null && Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f)

    /** Screens lower than 600dp keep the logo up, clear of the loader. */
    val isShortScreen: Boolean
        get() {
            val display = windowManager?.defaultDisplay ?: return false
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            display.getMetrics(metrics)
            return metrics.heightPixels / metrics.density < SHORT_SCREEN_DP
        }

    private companion object {
        const val SHORT_SCREEN_DP = 600
    }
}
