/*
 * Shows one profile descriptor row: an optional leading image and a TextWithImagesView label with
 * up to four inline icons. Each part is set from XML attributes at inflation or from the property
 * setters. Only icon keeps its own value; the text and inline-icon setters pass the value straight
 * to the label view.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.ebay.app.R
import com.ebay.app.common.views.TextWithImagesView

class ProfileDescriptorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A null icon hides the image view entirely, so the label starts at the row's edge.
     */
    var icon: Drawable? = null
        set(value) {
            field = value
            updateImageView()
        }

    /**
     * These setters pass the value to the child view only; the property's own field stays null.
     */
    var textIcon1: Drawable? = null
        set(value) {
            findViewById<TextWithImagesView>(R.id.profile_descriptor_text).textIcon1 = value
        }
    var textIcon2: Drawable? = null
        set(value) {
            findViewById<TextWithImagesView>(R.id.profile_descriptor_text).textIcon2 = value
        }
    var textIcon3: Drawable? = null
        set(value) {
            findViewById<TextWithImagesView>(R.id.profile_descriptor_text).textIcon3 = value
        }
    var textIcon4: Drawable? = null
        set(value) {
            findViewById<TextWithImagesView>(R.id.profile_descriptor_text).textIcon4 = value
        }

    var text: String? = null
        set(value) {
            findViewById<TextWithImagesView>(R.id.profile_descriptor_text).label = value
        }

    init {
        // Inflation comes first because each setter below looks up child views.
        LayoutInflater.from(context).inflate(R.layout.profile_descriptor_view, this, true)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ProfileDescriptorView, 0, 0)

        // Styleable indices: 0 is the icon, 1 the text, 2 to 5 the inline icons. Missing
        // attributes give null, which hides the image.
        icon = attributes.getDrawable(0)
        textIcon1 = attributes.getDrawable(2)
        textIcon2 = attributes.getDrawable(3)
        textIcon3 = attributes.getDrawable(4)
        textIcon4 = attributes.getDrawable(5)
        text = attributes.getString(1)

        attributes.recycle()
    }

    private fun updateImageView() {
        findViewById<ImageView>(R.id.profile_descriptor_image).setImageDrawable(icon)

        // GONE rather than INVISIBLE, so an absent icon takes no space.
        if (icon == null) {
            findViewById<ImageView>(R.id.profile_descriptor_image).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.profile_descriptor_image).visibility = View.VISIBLE
        }
    }
}
