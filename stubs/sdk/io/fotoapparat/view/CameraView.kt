// Stand-in for Fotoapparat (io.fotoapparat:fotoapparat): the preview view (shows nothing) and the focus view type.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

interface CameraRenderer

interface FocusView

class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), CameraRenderer
