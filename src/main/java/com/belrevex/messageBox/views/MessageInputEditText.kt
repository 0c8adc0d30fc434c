/*
 * An AppCompatEditText that sets its own id and hint in init. This runs after the superclass
 * constructor, so every instance gets these values even if its XML sets others.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.belrevex.messageBox.R

/** The compose bar's text field. */
class MessageInputEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        // A fixed id lets the framework save and restore the typed text.
        id = R.id.mb_id_messageInput
        setHint(R.string.MessageBoxComposeHint)
    }
}
