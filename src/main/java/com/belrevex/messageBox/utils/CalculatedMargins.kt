package com.belrevex.messageBox.utils

/** Margins read from a style, or these values where the style has none. */
data class CalculatedMargins(val top: Int = 0, val bottom: Int = 0)
