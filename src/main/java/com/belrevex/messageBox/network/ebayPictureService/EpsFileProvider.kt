/*
 * Adds nothing to AndroidX FileProvider; it only gives this package a provider class of its own to
 * declare.
 */
package com.belrevex.messageBox.network.ebayPictureService

import androidx.core.content.FileProvider

internal class EpsFileProvider : FileProvider()
