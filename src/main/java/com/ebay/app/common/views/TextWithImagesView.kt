/*
 * Shows an optional label followed by each non-null icon drawable, with a comma before each icon.
 * Each icon is drawn through an ImageSpan and scaled to 14dp tall. Every property setter calls
 * refreshText, which rebuilds the whole spannable from the current fields, so any assignment
 * re-renders at once. In init the XML attributes are assigned one by one, so the text is rebuilt
 * after each of them.
 */
package com.ebay.app.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.utils.ToastUtils

/**
 * View that shows a text string followed by up to 4 images
 * The images are scaled to a height of 14dp
 */
class TextWithImagesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {
    var label: String? = null
        set(value) {
            field = value
            refreshText()
        }
    var textIcon1: Drawable? = null
        set(value) {
            field = value
            refreshText()
        }
    var textIcon2: Drawable? = null
        set(value) {
            field = value
            refreshText()
        }
    var textIcon3: Drawable? = null
        set(value) {
            field = value
            refreshText()
        }
    var textIcon4: Drawable? = null
        set(value) {
            field = value
            refreshText()
        }
    /**
     * When true, the first icon drawn starts a new line: its prefix becomes ",\n s" instead of ",
     * s".
     */
    var imagesOnNewLine: Boolean = false
        set(value) {
            field = value
            refreshText()
        }

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextWithImagesView)

            label = typedArray.getString(R.styleable.TextWithImagesView_textWithImagesViewText)
            textIcon1 = typedArray.getDrawable(R.styleable.TextWithImagesView_textWithImagesViewIcon1)
            textIcon2 = typedArray.getDrawable(R.styleable.TextWithImagesView_textWithImagesViewIcon2)
            textIcon3 = typedArray.getDrawable(R.styleable.TextWithImagesView_textWithImagesViewIcon3)
            textIcon4 = typedArray.getDrawable(R.styleable.TextWithImagesView_textWithImagesViewIcon4)
            imagesOnNewLine = typedArray.getBoolean(R.styleable.TextWithImagesView_imagesOnNewLine, false)
            typedArray.recycle()
        } else {
            // These assignments still run the setters, so the view ends with an empty text set
            // rather than its default.
            label = null
            textIcon1 = null
            textIcon2 = null
            textIcon3 = null
            textIcon4 = null
        }
    }

    private fun refreshText() {
        setText(buildSpannable())
    }

    private fun buildSpannable(): Spannable {
        val builder = SpannableStringBuilder()

        label?.let {
            val substring = SpannableString(it)
            builder.append(substring)
        }

        val iconArray = listOf(textIcon1,
                textIcon2,
                textIcon3,
                textIcon4)

        // The index counts only non-null icons. If textIcon1 is null and textIcon2 is set,
        // textIcon2 gets index 0 and takes the newline prefix.
        iconArray.filterNotNull().forEachIndexed { index, element ->
            builder.append(createIconSpan(index, element))
        }

        return builder
    }

    private fun createIconSpan(index: Int, it: Drawable): Spannable {
        val iconText = if (index == 0 && imagesOnNewLine) ",\n s" else ", s"
        val charSequence = SpannableString(iconText) //last character is a filler for an image

        // Resize the image to a height of 14dp
        val dimensionInPixels = ToastUtils.dpToPx(14, resources)
        // The width keeps the aspect ratio. For example, at a density of 3, 14dp is 42px, and a
        // 48x24 drawable gets bounds 42*48/24 = 84px wide by 42px tall.
        it.setBounds(0, 0, (dimensionInPixels * it.intrinsicWidth) / it.intrinsicHeight, dimensionInPixels)

        // Create the spans
        val imageSpan = ImageSpan(it)
        // The span covers only the last character, so the comma, any newline and the space stay
        // visible as plain text.
        charSequence.setSpan(imageSpan, charSequence.length - 1, charSequence.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return charSequence
    }
}
