/*
 * Three Anko components inflate the chat's XML rows and keep their child views in lateinit fields,
 * so the code that fills a row can reach them without looking them up again. createView must run
 * before any field is read. The `mine` flag only moves content to the end of the row for the
 * user's own messages: the text row changes its column's bias and gravity, and the picture row
 * changes its root gravity. The system row has no such flag and keeps the layout's own alignment.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belrevex.messageBox.R
import com.belrevex.messageBox.style.MessageStyle
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

/** A party's message row: picture or initials, name, text, time and delivery state. */
class ConversationMessageLayout(val style: MessageStyle, private val mine: Boolean) : AnkoComponent<Context> {
    /**
     * Each of these is set in createView from the inflated layout; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var constraintLayout: ConstraintLayout
    lateinit var profileImage: ImageView
    lateinit var avatarTextView: TextView
    lateinit var nameView: TextView
    lateinit var message: TextView
    lateinit var timeView: TextView
    lateinit var stateIcon: ImageView

    override fun createView(ui: AnkoContext<Context>): View {
        // With no parent given, the root's layout_ attributes are not turned into layout params
        // here; the list that adds the row supplies them.
        val view = LayoutInflater.from(ui.ctx).inflate(R.layout.mb_conversation_message, null, false)
        if (mine) {
            // the user's own messages sit at the end of the row
            val column = view.findViewById<LinearLayout>(R.id.mb_id_messageColumn)
            (column.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 1f
            // END gravity also lines up the column's own children (name, text, time) at the end.
            column.gravity = Gravity.END
        }
        constraintLayout = view.findViewById(R.id.mb_id_messageRoot)
        profileImage = view.findViewById(R.id.mb_id_profileImage)
        avatarTextView = view.findViewById(R.id.mb_id_avatarText)
        nameView = view.findViewById(R.id.mb_id_messageName)
        message = view.findViewById(R.id.mb_id_messageText)
        timeView = view.findViewById(R.id.mb_id_messageTime)
        stateIcon = view.findViewById(R.id.mb_id_messageState)
        return view
    }
}

/** A row the chat adds: picture or initials, text, and the time in the name line. */
class SystemMessageLayout(val style: MessageStyle) : AnkoComponent<Context> {
    lateinit var profileImage: ImageView
    lateinit var avatarTextView: TextView
    lateinit var nameView: TextView
    lateinit var message: TextView

    override fun createView(ui: AnkoContext<Context>): View {
        val view = LayoutInflater.from(ui.ctx).inflate(R.layout.mb_system_message, null, false)
        profileImage = view.findViewById(R.id.mb_id_profileImage)
        avatarTextView = view.findViewById(R.id.mb_id_avatarText)
        nameView = view.findViewById(R.id.mb_id_messageName)
        message = view.findViewById(R.id.mb_id_messageText)
        return view
    }
}

/** A picture message row: the picture (with a veil while it is sent), time, picture or initials, state. */
class ImageMessageLayout(val style: MessageStyle, private val mine: Boolean) : AnkoComponent<Context> {
    lateinit var root: View
    lateinit var messageImage: ImageView
    lateinit var contentView: View
    lateinit var timeStampText: TextView
    lateinit var avatarImage: ImageView
    lateinit var nameText: TextView
    lateinit var statusImage: ImageView

    override fun createView(ui: AnkoContext<Context>): View {
        // The cast needs the root of mb_image_message to be a LinearLayout; any other root type
        // throws ClassCastException.
        root = LayoutInflater.from(ui.ctx).inflate(R.layout.mb_image_message, null, false)
        (root as LinearLayout).gravity = if (mine) Gravity.END else Gravity.START
        messageImage = root.findViewById(R.id.mb_id_messageImage)
        // contentView holds the veil drawn over the picture while it is being sent.
        contentView = root.findViewById(R.id.mb_id_messageImageVeil)
        timeStampText = root.findViewById(R.id.mb_id_messageTime)
        avatarImage = root.findViewById(R.id.mb_id_profileImage)
        // nameText holds the view with id mb_id_avatarText, the initials shown when there is no
        // picture.
        nameText = root.findViewById(R.id.mb_id_avatarText)
        statusImage = root.findViewById(R.id.mb_id_messageState)
        return root
    }
}
