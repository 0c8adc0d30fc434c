// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat): camera settings (flash only).
package io.fotoapparat.configuration

import io.fotoapparat.selector.FlashSelector

data class CameraConfiguration(val flashMode: FlashSelector? = null)

data class UpdateConfiguration(val flashMode: FlashSelector? = null)
