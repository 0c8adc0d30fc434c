/*
 * Wraps a PopupWindow that shows the given content just above the anchor button. show waits for
 * the anchor to be laid out before it places the popup.
 */
package com.belrevex.messageBox.tooltip

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** A hint about the compose bar's extra action, shown above its button. */
class ExtraActionTooltip(context: Context, private val content: View, private val anchor: View) {
    private val popup = PopupWindow(context).apply {
        contentView = content
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Lets the popup receive touches outside its own window.
        isOutsideTouchable = true
    }

    /**
     * Posting to the anchor delays placement until after layout, so anchor.height is known and not
     * 0.
     */
    fun show() = anchor.post {
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        content.measure(unspecified, unspecified)
        // showAsDropDown places the popup below the anchor; moving it up by the anchor's height
        // plus its own puts it above. An anchor of 48 px and content of 120 px give an offset of
        // -168.
        popup.showAsDropDown(anchor, 0, -(anchor.height + content.measuredHeight))
    }

    fun dismiss() = popup.dismiss()
}
