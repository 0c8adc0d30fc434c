/*
 * Keeps the list of images chosen on the camera screen and pushes each change to the view through
 * showImages, which also scrolls to the newest image and turns capture off once imageCount is
 * reached. Fotoapparat writes each capture to disk, and the image is added once the save callback
 * runs; gallery picks are trimmed to the room left, and tapping an image removes it. Flash and
 * lens are toggled in local flags and sent to the camera.
 */
package com.ebay.app.postAd.activities.presenters

import android.net.Uri
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.selector.back
import io.fotoapparat.selector.front
import io.fotoapparat.selector.off
import io.fotoapparat.selector.torch
import java.io.File

/**
 * The in-app camera: takes pictures into files next to [outputFile] and adds gallery picks, up to
 * [imageCount] images, which Done hands back.
 */
class PostAdCameraPresenter(
    private val view: PostAdCameraView,
    private val camera: Fotoapparat,
    private val outputFile: File,
    private val imageCount: Int
) {
    private val images = mutableListOf<Uri>()
    private var flashOn = false
    private var frontLens = false

    fun loadGalleryThumbnail(path: String?) {
        if (path != null) view.loadThumbnail(path)
    }

    fun onCaptureClicked() {
        if (images.size >= imageCount) return
        val folder = outputFile.parentFile
        if (folder == null || !folder.canWrite()) {
            view.showNoSdCardError()
            return
        }
        // The first picture goes into outputFile, later ones into numbered siblings.
        val file = if (images.isEmpty() && outputFile.length() == 0L) outputFile
        else File(folder, "${outputFile.nameWithoutExtension}_${System.nanoTime()}.jpg")
        // Capture stays off until the save callback runs showImages, which turns it back on only
        // while below imageCount; a failed save (null) still reaches showImages.
        view.setCaptureEnabled(false)
        view.playCaptureAnimation()
        camera.takePicture().saveToFile(file).whenAvailable { saved ->
            if (saved == null) view.showNoSdCardError() else images.add(Uri.fromFile(file))
            showImages()
        }
    }

    fun onImagesPicked(picked: List<Uri>) {
        // Adds only as many as fit: with imageCount 10 and 7 held, 5 picks add the first 3.
        images.addAll(picked.take(imageCount - images.size))
        showImages()
    }

    fun onImageClicked(image: Uri) {
        // remove drops only the first equal Uri.
        images.remove(image)
        showImages()
    }

    fun onGalleryClicked() {
        val remaining = imageCount - images.size
        if (remaining > 0) view.openImagePicker(remaining)
    }

    fun onDoneClicked() {
        view.finishWithResult(images.toList())
    }

    fun onFlashClicked() {
        flashOn = !flashOn
        camera.updateConfiguration(UpdateConfiguration(flashMode = if (flashOn) torch() else off()))
    }

    fun onFlipCameraClicked() {
        frontLens = !frontLens
        // The new lens gets the current flash mode, so a torch switched on stays on after
        // flipping.
        camera.switchTo(if (frontLens) front() else back(), CameraConfiguration(flashMode = if (flashOn) torch() else off()))
    }

    private fun showImages() {
        view.setImages(images.toList())
        if (images.isNotEmpty()) view.scrollToPosition(images.size - 1)
        view.setCaptureEnabled(images.size < imageCount)
    }

    interface PostAdCameraView {
        fun playCaptureAnimation()
        fun setImages(images: List<Uri>)
        fun scrollToPosition(position: Int)
        fun openImagePicker(limit: Int)
        fun finishWithResult(selectedImages: List<Uri>)
        fun setCaptureEnabled(enabled: Boolean)
        fun showNoSdCardError()
        fun loadThumbnail(path: String)
    }
}
