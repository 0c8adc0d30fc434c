package com.belrevex.messageBox.tooltip

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/** A hint about the compose bar's extra action, shown above its button. */
class ExtraActionTooltip(context: Context, private val content: View, private val anchor: View) {
    private val popup = PopupWindow(context).apply {
        contentView = content
        isOutsideTouchable = true
    }

    fun show() = anchor.post { popup.showAsDropDown(anchor, 0, -(anchor.height + content.height)) }

    fun dismiss() = popup.dismiss()
}
