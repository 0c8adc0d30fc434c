// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat): lens positions and flash modes.
package io.fotoapparat.parameter

sealed class LensPosition {
    object Back : LensPosition()
    object Front : LensPosition()
}

sealed class Flash {
    object Off : Flash()
    object Torch : Flash()
}
