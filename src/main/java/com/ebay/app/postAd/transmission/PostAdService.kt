/*
 * Runs a background service that feeds posts into a PostQueue and stops itself once the queue
 * drains. Posts arrive as sticky FailedPost events on the default EventBus. PostAdStarter posts
 * one and starts the service, onCreate takes any event already waiting, and onEventAsync takes
 * later ones. Each handler removes the sticky event before enqueueing it, so the same post is not
 * queued twice. The queue calls back into updateWakeLock and onWorkQueueEmpty.
 */
package com.ebay.app.postAd.transmission

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.PowerManager
import android.os.PowerManager.WakeLock
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppContext
import com.ebay.core.utils.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostAdService : Service(), PostQueue.PostQueueListener {
    private val postQueue: PostQueue = PostQueue(this)
    /**
     * Stays null when WAKE_LOCK is not granted, which turns all lock handling into a no-op.
     */
    private var wakeLock: WakeLock? = null

    override fun onCreate() {
        super.onCreate()
        val tag = LOG_TAG
        Logger.debug(tag, "onCreate")
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        if (hasWakeLockPermission()) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag)
        }
        val failedPost = EventBus.getDefault().getStickyEvent(FailedPost::class.java)
        if (failedPost != null) {
            // Removed before register() below, because the sticky subscriber would otherwise
            // receive this same event again on registration.
            EventBus.getDefault().removeStickyEvent(failedPost)
            postQueue.enqueue(failedPost)
        }
        postQueue.start()
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        postQueue.handleFailedPost(
            intent?.extras?.getString("failedPostKey") ?: "",
            intent?.extras?.getParcelable<AdPictureList>("failedPostImages")
        )
        // START_STICKY lets the system restart the service with a null intent, in which case the
        // key falls back to an empty string and the images to null.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        Logger.debug(LOG_TAG, "onDestroy")
        EventBus.getDefault().unregister(this)
        postQueue.stop()
        AppContext.getInstance().onServiceDestroyed(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    fun onEventAsync(eventData: FailedPost) {
        val tag = LOG_TAG
        Logger.debug(tag, "Received event $eventData")
        EventBus.getDefault().removeStickyEvent(eventData)
        postQueue.enqueue(eventData)
    }

    override fun onWorkQueueEmpty() {
        Logger.debug(LOG_TAG, "Work queue empty, shutting down")
        // Passing false leaves the foreground state without removing any notification.
        stopForeground(false)
        updateWakeLock(false)
        stopSelf()
    }


    /**
     * Acquires only when a lock exists, the permission is still granted, the lock is not held and
     * takeLock is true. A held lock is released on any call.
     */
    override fun updateWakeLock(takeLock: Boolean) {
        var wakeLock = wakeLock
        if (wakeLock != null) {
            if (!hasWakeLockPermission()) {
                wakeLock = null
            }
            if (wakeLock != null) {
                if (wakeLock!!.isHeld) {
                    wakeLock!!.release()
                } else if (!wakeLock!!.isHeld && takeLock) {
                    wakeLock!!.acquire()
                }
            }
        }
    }

    private fun hasWakeLockPermission(): Boolean {
        val pm = AppContext.getInstance().packageManager
        return pm.checkPermission(Manifest.permission.WAKE_LOCK, packageName) == PackageManager.PERMISSION_GRANTED
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    companion object {
        private val LOG_TAG: String = Logger.getTag(PostAdService::class.java)
    }

    class PostAdStarter {
        fun startPost(postAd: Ad) {
            Logger.debug(LOG_TAG, "startPost $postAd")
            EventBus.getDefault().postSticky(FailedPost(postAd))
            AppContext.getInstance().startService(Intent(AppContext.getInstance(), PostAdService::class.java))
        }
    }
}
