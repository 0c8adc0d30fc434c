// Stand-in for Anko (org.jetbrains.anko:anko-appcompat-v7, not served): themedTintedImageButton.
package org.jetbrains.anko.appcompat.v7

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import org.jetbrains.anko.custom.ankoView

fun ViewGroup.themedTintedImageButton(theme: Int, init: AppCompatImageButton.() -> Unit): AppCompatImageButton =
    ankoView({ AppCompatImageButton(it) }, theme, init)
