/*
 * Optimizes one image file per intent, uploads it, and saves the returned URL together with the
 * user's email in shared preferences. IntentService runs onHandleIntent on a worker thread, one
 * intent at a time. The path and email are copied from the extras into fields, which optimizeImage
 * and saveProfileUrl then read.
 */
package com.ebay.app.postAd.transmission

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.ebay.app.common.utils.AppContext
import com.ebay.app.common.utils.ImageOptimizer
import com.ebay.app.common.utils.ImageUploader
import com.ebay.core.utils.Logger
import java.io.File

class UploadPhotoService : IntentService("UploadPhotoService") {

    private var imageFilePath: String = ""
    private var userEmail: String = ""
    override fun onHandleIntent(intent: Intent?) {
        Logger.debug(LOG_TAG, "service onHandleIntent")

        if (intent != null) {
            imageFilePath = intent.getStringExtra("imageFilePath").toString()
            userEmail = intent.getStringExtra("userEmail").toString()
            Logger.debug(LOG_TAG, "service onHandleIntent:imageFilePath = " + imageFilePath)
            Logger.debug(LOG_TAG, "service onHandleIntent:tempEmail = " + userEmail)
            try {
                // Only IllegalStateException is caught here; it is logged and the intent ends
                // without an upload.
                uploadPicture(optimizeImage())
            } catch (e: java.lang.IllegalStateException) {
                Logger.error(LOG_TAG, "Picture upload failed: " + e.message)
            }

        }
    }

    private fun optimizeImage(): String {
        val file = File(imageFilePath)

        // Integer division floors to whole kilobytes, so a 1,500-byte file logs as 1KB.
        Logger.debug(LOG_TAG, "original picture size: %dKB".format(file.length() / 1024))
        Logger.debug(LOG_TAG, "optimizePicture started")
        return ImageOptimizer.getInstance().optimizeAndSaveForService(file)
    }

    private fun uploadPicture(path: String) {
        Logger.debug(LOG_TAG, "optimizePicture finished")
        // An empty path from the optimizer means there is nothing to upload, so the upload is
        // skipped.
        if (path.isNotEmpty()) {
            Logger.debug(LOG_TAG, "uploadPicture from: " + path)
            val file = File(path)
            Logger.debug(LOG_TAG, "optimizedPicture size: %dKB".format(file.length() / 1024))
            ImageUploader().upload(file, object : ImageUploader.UploadCallback {
                override fun onImageUploadSuccess(imageUrl: String) {
                    Logger.debug(LOG_TAG, "service onImageUploadSuccess: " + imageUrl)
                    saveProfileUrl(imageUrl)
                }

                override fun onImageUploadFailure() {
                    Logger.debug(LOG_TAG, "service onImageUploadFailure")
                }
            })
        }
    }

    private fun saveProfileUrl(imageUrl: String) {
        // apply() writes asynchronously; tempUrl and tempEmail are overwritten by each successful
        // upload, paired with the current userEmail field.
        val profileUrlPreference = AppContext.getInstance().getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit()
        profileUrlPreference.putString("tempUrl", imageUrl)
        profileUrlPreference.putString("tempEmail", userEmail)
        profileUrlPreference.apply()
        Logger.debug(LOG_TAG, "Profile URL was saved to SharedPrefs")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(LOG_TAG, "service onDestroy")
    }

    companion object {
        private val LOG_TAG: String = Logger.getTag(UploadPhotoService::class.java)
    }
}
