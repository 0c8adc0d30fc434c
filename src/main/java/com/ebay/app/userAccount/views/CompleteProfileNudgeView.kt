/*
 * Shows a three-segment progress indicator for the profile-completion prompt. The progress value
 * comes from the XML attribute or the setter and decides which hider views are masked.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ebay.app.R

class CompleteProfileNudgeView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The setter redraws immediately. Values outside 1 to 3, including 0, leave every hider
     * visible.
     */
    var progress = 0
        set(value) {
            field = value
            updateProgressViews()
        }

    init {
        // Must inflate before progress is read, because the setter looks up the hider views.
        LayoutInflater.from(context).inflate(R.layout.complete_profile_nudge_view, this, true)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CompleteProfileNudgeView, 0, 0)
        // Index 0 of the styleable; a missing attribute keeps 0.
        progress = attributes.getInt(0, progress)

        attributes.recycle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Forces full width and content height on every layout pass, overriding what the parent
        // set.
        layoutParams = layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        super.onLayout(changed, left, top, right, bottom)
    }

    private fun updateProgressViews() {
        // For example, progress 2 masks hiders 1 and 2 and leaves hider 3 visible.
        when (progress) {
            1 -> setHiders(true, false, false)
            2 -> setHiders(true, true,false)
            3 -> setHiders(true, true, true)
            else-> setHiders(false, false, false)
        }
    }

    private fun setHiders(mask1: Boolean, mask2: Boolean, mask3: Boolean) {
        // INVISIBLE rather than GONE keeps each hider's space, so the row does not shift.
        findViewById<View>(R.id.complete_profile_progress_1_hider).visibility = if (mask1) View.INVISIBLE else View.VISIBLE
        findViewById<View>(R.id.complete_profile_progress_2_hider).visibility = if (mask2) View.INVISIBLE else View.VISIBLE
        findViewById<View>(R.id.complete_profile_progress_3_hider).visibility = if (mask3) View.INVISIBLE else View.VISIBLE
    }
}
