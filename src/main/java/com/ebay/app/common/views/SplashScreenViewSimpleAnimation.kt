/*
 * Lays out the splash logo centred in a frame, with a progress bar at the bottom that stays hidden
 * until showLoader. startAnimation scales the logo from 0.8 up to full size and reports to the
 * given listener. setYearClass must be called before startAnimation, because it sets the duration
 * that startAnimation uses.
 */
package com.ebay.app.common.views

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.ebay.app.R

/**
 * The start screen's logo with a loader under it. The logo grows in once the start-up loads are
 * done; on slow devices (old year class) it appears at once.
 */
class SplashScreenViewSimpleAnimation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val logo = ImageView(context).apply {
        setImageResource(R.drawable.splash_logo)
        contentDescription = context.getString(R.string.splash_logo)
        // The logo starts smaller, so the animation has room to grow it.
        scaleX = START_SCALE
        scaleY = START_SCALE
    }
    private val loader = ProgressBar(context).apply { visibility = View.GONE }
    /**
     * 400 ms unless setYearClass changes it.
     */
    private var animationMillis = ANIMATION_MILLIS

    init {
        addView(logo, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The loader sits at the bottom centre, lifted by the splash_loader_margin dimension.
        addView(loader, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM).apply { bottomMargin = resources.getDimensionPixelSize(R.dimen.splash_loader_margin) })
    }

    fun showLoader() {
        loader.visibility = View.VISIBLE
    }

    fun hideLoader() {
        loader.visibility = View.GONE
    }

    fun setLogoBottomMargin(margin: Int) {
        (logo.layoutParams as LayoutParams).bottomMargin = margin
        // Changing the params in place does not trigger a layout, so one is requested.
        logo.requestLayout()
    }

    fun setYearClass(yearClass: Int) {
        // A year class below 2013 gives a duration of 0, so the logo reaches full size at once;
        // 2013 and above keep 400 ms.
        animationMillis = if (yearClass < FAST_YEAR_CLASS) 0L else ANIMATION_MILLIS
    }

    fun startAnimation(listener: Animator.AnimatorListener) {
        // Scales to 1 from whatever scale the logo has at the time.
        logo.animate().scaleX(1f).scaleY(1f).setDuration(animationMillis).setListener(listener).start()
    }

    private companion object {
        const val START_SCALE = 0.8f
        const val ANIMATION_MILLIS = 400L
        const val FAST_YEAR_CLASS = 2013
    }
}
