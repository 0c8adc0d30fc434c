/*
 * Shows a round profile picture with a "plus" badge overlay. The picture comes from a drawable, a
 * rewritten URL, a file or the placeholder, with the URL, file and placeholder loaded through
 * Glide. Badge visibility follows hasPlus, and setting userImageUrl switches the badge on when the
 * URL is null and off otherwise. plusBorderColor colors the badge border and background and picks
 * a black or white tint for the badge from the color's luminance.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.R
import com.ebay.app.common.glide.GlideHelper
import com.ebay.app.common.glide.GlideImageTarget
import com.ebay.app.common.utils.ImageUrlRewriter
import com.ebay.app.common.utils.TintColorFilter
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.common.views.RoundedImageView
import java.io.File

class UserProfileImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var hasPlus: Boolean = false
        set(value) {
            field = value
            findViewById<RoundedImageView>(R.id.user_profile_image_view_plus).visibility = if (value) View.VISIBLE else View.GONE
        }
    /**
     * The initializer stores white without running the setter; init assigns the property again so
     * the badge views receive it.
     */
    var plusBorderColor: Int = resources.getColor(R.color.white)
        set(value) {
            field = value

            findViewById<RoundedImageView>(R.id.user_profile_image_view_plus).apply {
                setBorderColor(value)

                // A luminance of 0.75 or more selects a black tint, otherwise white. White (1.0)
                // gets black; mid grey 0x808080 (about 0.22) gets white.
                val isLight = ColorUtils.calculateLuminance(value) >= 0.75

                setColorFilter(
                    TintColorFilter(
                        context.resources.getColor(
                            if (isLight) R.color.black else R.color.white
                        )
                    )
                )
            }

            // The badge background is also tinted with the chosen color.
            ToastUtils.setBackgroundTint(findViewById<RoundedImageView>(R.id.user_profile_image_view_plus), value)
        }

    var image: Drawable? = null
        set(value) {
            field = value
            findViewById<RoundedImageView>(R.id.user_profile_image_view_image).setImageDrawable(value)
        }

    var userImageUrl: String? = null
        set(value) {
            // The rewritten URL is stored and loaded; null is passed to Glide as is.
            field = if (value != null) ImageUrlRewriter(value).rewrite() else null
            // The badge depends on the raw value: a null URL shows it, and any URL hides it.
            hasPlus = value == null

            GlideHelper.with(context)
                .load(field)
                .dontAnimate()
                .into(findViewById<RoundedImageView>(R.id.user_profile_image_view_image))
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.user_profile_image_view, this, true)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.UserProfileImageView)

        // Index 0 is the badge flag and index 1 the border color, defaulting to white. Assigning
        // through the setters makes the views match.
        hasPlus = attributes.getBoolean(0, false)
        plusBorderColor = attributes.getColor(1, resources.getColor(R.color.white))

        attributes.recycle()
    }

    fun loadFromFile(file: File) {
        // Unlike the userImageUrl setter, the three load methods leave userImageUrl and the badge
        // unchanged. Each shows the placeholder while loading and clears any color filter on the
        // picture.
        GlideHelper.with(context)
            .load(file)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(GlideImageTarget.create(findViewById<RoundedImageView>(R.id.user_profile_image_view_image), null))
            .placeholder(R.drawable.ic_user_profile_image_placeholder)
            .into(findViewById<RoundedImageView>(R.id.user_profile_image_view_image))

        findViewById<RoundedImageView>(R.id.user_profile_image_view_image).clearColorFilter()
    }

    fun loadFromUrl(url: String?) {
        GlideHelper.with(context)
            .load(url)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(GlideImageTarget.create(findViewById<RoundedImageView>(R.id.user_profile_image_view_image), null))
            .placeholder(R.drawable.ic_user_profile_image_placeholder)
            .into(findViewById<RoundedImageView>(R.id.user_profile_image_view_image))

        findViewById<RoundedImageView>(R.id.user_profile_image_view_image).clearColorFilter()
    }

    fun loadPlaceholder() {
        // No placeholder is set, since the placeholder itself is the source.
        GlideHelper.with(context)
            .load(R.drawable.ic_user_profile_image_placeholder)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .listener(GlideImageTarget.create(findViewById<RoundedImageView>(R.id.user_profile_image_view_image), null))
            .into(findViewById<RoundedImageView>(R.id.user_profile_image_view_image))

        findViewById<RoundedImageView>(R.id.user_profile_image_view_image).clearColorFilter()
    }
}
