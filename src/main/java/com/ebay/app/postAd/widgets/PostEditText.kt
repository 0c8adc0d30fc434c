package com.ebay.app.postAd.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewManager
import com.ebay.app.R
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.widgets.MaterialEditText
import org.jetbrains.anko.addBuilt

/**
 * MaterialEditText preset with the Post Ad defaults: floating label padding, no underline,
 * hidden error text, custom hint colour and the accent typeface.
 */
class PostEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialEditText(context, attrs, defStyleAttr) {

    init {
        extraBottomPaddingForFloatingLabel = resources.getDimensionPixelOffset(R.dimen.postad_spoke_label_floating_label_bottom_padding)
        setHideUnderline(true)
        // Error text is hidden by default; any field that needs it visible must call
        // setHideErrorText(false).
        setHideErrorText(true)
        setBaseHintTextColor(resources.getColor(R.color.post_label_views_hint_color))
        setUseCustomHintTextColor(true)

        // The typeface comes from the AppConfig singleton, resolved with this view's context.
        val customFont = AppConfig.getInstance().getAccentTypefaceProvider().getTypeface(getContext())
        setAccentTypeface(customFont)
    }

    companion object {
        /** Anko-style builder: a PostEditText set up by [init], added to this parent. */
        fun ViewManager.postEditText(init: PostEditText.() -> Unit): PostEditText =
            addBuilt(PostEditText((this as ViewGroup).context), init)
    }
}
