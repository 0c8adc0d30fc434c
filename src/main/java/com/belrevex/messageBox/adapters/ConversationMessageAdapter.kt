/*
 * Shows the open conversation's items as list rows. attach subscribes to the supplier's message
 * stream, and each emitted list goes through show. show keeps the raw list, which drives nudges
 * and the item count, and builds a second list of ChatItems that holds null wherever the item is
 * not an MBChatMessage. getItemViewType picks a layout code from both lists, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder hands chat rows their ChatItem and nudges to
 * bindNudge. detach ends the subscription, and a later attach subscribes anew.
 */
package com.belrevex.messageBox.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.R
import com.belrevex.messageBox.adapters.viewHolders.BaseMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationSystemMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ImageMessageViewHolder
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.layouts.ConversationMessageLayout
import com.belrevex.messageBox.layouts.ImageMessageLayout
import com.belrevex.messageBox.layouts.SystemMessageLayout
import com.belrevex.messageBox.models.ChatItem
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.GroupSorter
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.models.SystemMessage
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.style.MessageStyle
import com.belrevex.messageBox.utils.TimestampFormatter
import com.ebay.app.messageBox.models.MBChatImage
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.messageBox.models.MBNudgeMessage
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

/**
 * The open chat's rows ([CurrentConversationSupplier]'s messages): text messages and pictures as
 * the chat SDK's rows, with the times its group rule gives, and the app's nudge cards. While
 * attached to its list it follows the rows, scrolled to the newest.
 */
class ConversationMessageAdapter(
    private val supplier: CurrentConversationSupplier = CurrentConversationSupplier.instance()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the subscription made in attach. clear disposes it but leaves the composite usable, so
     * attach works again after detach.
     */
    private val disposables = CompositeDisposable()
    private val timestampFormatter = TimestampFormatter()
    /**
     * Both lists have the same length and order, so position i in one matches position i in the
     * other.
     */
    private var messages: List<MBMessageInterface> = emptyList()
    private var chatItems: List<ChatItem?> = emptyList()

    fun attach(list: RecyclerView) {
        // No scheduler is set here, so show and the scroll run on the thread the supplier emits
        // on.
        supplier.messages().subscribe {
            show(it)
            list.scrollToPosition(itemCount - 1)
        }.addTo(disposables)
    }

    fun detach() {
        disposables.clear()
    }

    private fun show(value: List<MBMessageInterface>) {
        messages = value
        // Items that are not chat messages, such as nudges, map to null, which keeps indexes
        // aligned with messages.
        val rows = value.map { (it as? MBChatMessage)?.let(::toMessage) }
        // GroupSorter gets only the non-null rows, so nudges take no part in deciding which rows
        // show a time.
        val groups = GroupSorter(rows.filterNotNull())
        chatItems = rows.map { row -> row?.let { ChatItem(it, timestampFormatter.formatMessage(it, groups)) } }
        // Every emission replaces and rebinds the whole list; no diff is worked out.
        notifyDataSetChanged()
    }

    /**
     * Robot messages become SystemMessage rows. Missing text becomes "", and a missing date
     * becomes the time of mapping.
     */
    private fun toMessage(message: MBChatMessage): Message = if (message.isRobot) {
        SystemMessage(message.message ?: "", message.sortByDate ?: Date())
    } else {
        // A missing id or text becomes "". The sender name is empty for the user's own messages;
        // otherwise it is read from the current conversation's counter party when the row is
        // mapped. Only an MBChatImage keeps a URL, and the empty URL of any other message later
        // marks it as text.
        ConversationMessage(message.id ?: "", message.message ?: "",
            if (message.isMyMessage) MessageSender.ME else MessageSender.COUNTER_PARTY,
            if (message.isMyMessage) "" else supplier.conversation().counterParty.name, toState(message.status),
            message.sortByDate ?: Date(), (message as? MBChatImage)?.imageUrl ?: "")
    }

    /**
     * CREATED becomes PENDING, which picture rows use to dim the picture and block taps. Null and
     * every status not listed count as SENT.
     */
    private fun toState(status: MBChatMessage.MBMessageStatus?) = when (status) {
        MBChatMessage.MBMessageStatus.CREATED -> State.PENDING
        MBChatMessage.MBMessageStatus.FAILED -> State.FAILED
        MBChatMessage.MBMessageStatus.READ -> State.READ
        else -> State.SENT
    }

    class NudgeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.nudge_icon)
        val primary: TextView = view.findViewById(R.id.nudge_primary_text)
        val secondary: TextView = view.findViewById(R.id.nudge_secondary_text)
        val negative: Button = view.findViewById(R.id.nudge_negative_button)
        val positive: Button = view.findViewById(R.id.nudge_positive_button)
    }

    /**
     * Codes add up: text 3 or picture 4, plus 10 for the user's own. For example, the user's own
     * picture is 14 and the other party's text is 3. Nudges are 1 and robot rows 2, so every sum
     * is distinct.
     */
    override fun getItemViewType(position: Int) = when {
        messages[position] is MBNudgeMessage -> TYPE_NUDGE
        chatItems[position]!!.message is SystemMessage -> TYPE_SYSTEM
        else -> (chatItems[position]!!.message as ConversationMessage).let {
            (if (it.imageUrl.isEmpty()) TYPE_MESSAGE else TYPE_IMAGE) + (if (it.sender == MessageSender.ME) TYPE_MINE else 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_NUDGE -> NudgeHolder(inflater.inflate(R.layout.nudge_card, parent, false))
            TYPE_SYSTEM -> ConversationSystemMessageViewHolder(SystemMessageLayout(MessageStyle.DEFAULT), parent.context)
            // viewType != TYPE_IMAGE holds only for 14, the user's own picture. The text branch
            // below works the same way with 13.
            TYPE_IMAGE, TYPE_IMAGE + TYPE_MINE -> ImageMessageViewHolder(ImageMessageLayout(MessageStyle.DEFAULT, viewType != TYPE_IMAGE), parent.context)
            else -> ConversationMessageViewHolder(ConversationMessageLayout(MessageStyle.DEFAULT, viewType != TYPE_MESSAGE), parent.context)
        }
    }

    override fun getItemCount() = messages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NudgeHolder -> bindNudge(holder, messages[position] as MBNudgeMessage, position)
            is BaseMessageViewHolder -> holder.bindItem(chatItems[position]!!)
        }
    }

    /**
     * Runs at each bind, so onNudgeDisplayed fires again whenever the card is rebound, including
     * after each new list. The click listeners get the position current at that bind.
     */
    private fun bindNudge(holder: NudgeHolder, nudge: MBNudgeMessage, position: Int) {
        val context = holder.itemView.context
        holder.icon.setImageResource(nudge.iconDrawable)
        holder.primary.text = nudge.getPrimaryText(context)
        holder.secondary.text = nudge.getSecondaryText(context)
        holder.negative.setText(nudge.negativeButtonText)
        holder.negative.setOnClickListener(nudge.getNegativeButtonClickListener(position))
        holder.positive.setText(nudge.positiveButtonText)
        holder.positive.setOnClickListener(nudge.getPositiveButtonClickListener(context, position))
        nudge.onNudgeDisplayed(NUDGE_LOCATION)
    }

    companion object {
        private const val TYPE_NUDGE = 1
        private const val TYPE_SYSTEM = 2
        private const val TYPE_MESSAGE = 3
        private const val TYPE_IMAGE = 4
        private const val TYPE_MINE = 10
        /**
         * Passed to onNudgeDisplayed as the place where the card showed.
         */
        private const val NUDGE_LOCATION = "MessageBox"
    }
}
