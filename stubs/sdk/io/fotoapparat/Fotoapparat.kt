// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat, the camera library): a plain camera with no device behind it.
package io.fotoapparat

import android.content.Context
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.configuration.UpdateConfiguration
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.LensPosition
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.selector.LensPositionSelector
import io.fotoapparat.selector.back
import io.fotoapparat.view.CameraRenderer
import io.fotoapparat.view.FocusView

/** A camera rendering into [view]; a taken picture is a blank JPEG. */
class Fotoapparat @JvmOverloads constructor(
    private val context: Context,
    private val view: CameraRenderer,
    private val focusView: FocusView? = null,
    lensPosition: LensPositionSelector = back()
) {
    var lens: LensPosition? = lensPosition(listOf(LensPosition.Back, LensPosition.Front))
        private set
    var flash: Flash = Flash.Off
        private set
    var isStarted = false
        private set

    fun start() { isStarted = true }

    fun stop() { isStarted = false }

    /**
     * Real Fotoapparat captures a frame from the opened camera; this returns a result with no
     * camera behind it, whether or not start was called.
     */
    fun takePicture(): PhotoResult = PhotoResult()

    fun updateConfiguration(configuration: UpdateConfiguration) {
        configuration.flashMode?.let { select -> select(listOf(Flash.Off, Flash.Torch))?.let { flash = it } }
    }

    fun switchTo(lensPosition: LensPositionSelector, cameraConfiguration: CameraConfiguration) {
        lens = lensPosition(listOf(LensPosition.Back, LensPosition.Front))
        cameraConfiguration.flashMode?.let { select -> select(listOf(Flash.Off, Flash.Torch))?.let { flash = it } }
    }
}
