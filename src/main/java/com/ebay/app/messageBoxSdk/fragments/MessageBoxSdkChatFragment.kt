package com.ebay.app.messageBoxSdk.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.AppContainer
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.adapters.viewHolders.BaseMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationSystemMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ImageMessageViewHolder
import com.belrevex.messageBox.layouts.ImageMessageLayout
import com.belrevex.messageBox.layouts.ConversationMessageLayout
import com.belrevex.messageBox.layouts.SystemMessageLayout
import com.belrevex.messageBox.models.ChatItem
import com.belrevex.messageBox.models.Conversation3
import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.network.ebayPictureService.EbayPictureUploader
import com.belrevex.messageBox.views.ComposeMessageViewImpl
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.GroupSorter
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.models.SystemMessage
import com.belrevex.messageBox.style.MessageStyle
import com.belrevex.messageBox.utils.TimestampFormatter
import com.belrevex.messageBox.repositories.MessageRepository
import com.bumptech.glide.Glide
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.repositories.NudgeRepository
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.messageBox.MessageReplySender
import com.ebay.app.messageBox.activities.MessageBoxChatZoomImageActivity
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import com.ebay.app.messageBox.models.MBChatImage
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.messageBox.models.MBNudgeMessage
import com.ebay.app.messageBox.models.MBProfileNudgeMessage
import com.ebay.app.messageBox.repositories.ConversationRepository
import com.ebay.app.messageBox.repositories.ConversationRepositoryImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import com.ebay.app.userAccount.UserAccountManager
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

/**
 * One chat: the conversation named by the `conversation_id` argument, or the one about the
 * `conversation_ad` argument (started by the first message sent). Messages and pictures show as
 * the chat SDK's rows.
 */
class MessageBoxSdkChatFragment : BaseFragment(), ConversationRepositoryImpl.ConversationListener {

    private val repository: ConversationRepository = ConversationRepository.getInstance()
    private val sender = MessageReplySender()
    private val adapter = MessageAdapter()
    private val disposables = CompositeDisposable()

    private var conversationId: String? = null
    private var conversationAd: ConversationAd? = null
    private lateinit var adTitle: TextView
    private lateinit var counterParty: TextView
    private lateinit var composeView: ComposeMessageViewImpl
    private val conversationChanges = BehaviorSubject.create<Conversation3>()
    private lateinit var messageList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        conversationId = arguments?.getString(ARG_CONVERSATION_ID)
        conversationAd = arguments?.getParcelable(ARG_CONVERSATION_AD)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.message_box_chat_fragment, container, false)
        adTitle = view.findViewById(R.id.chat_ad_title)
        counterParty = view.findViewById(R.id.chat_counter_party)
        messageList = view.findViewById(R.id.chat_messages)
        messageList.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        messageList.adapter = adapter
        composeView = ComposeMessageViewImpl(inflater.context, conversationChanges = conversationChanges).apply {
            onSendMessage = { send(it) }
            onImageRetrieve = { pickPicture() }
        }
        view.findViewById<ViewGroup>(R.id.chat_compose).addView(composeView)
        conversationAd?.let {
            adTitle.text = it.displayTitle
            counterParty.text = it.poster.name
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        composeView.onStart()
        repository.addConversationListener(this)
        AppContainer.getInstance().refreshes()
                .filter { !it.conversationList && (it.conversationId == null || it.conversationId == conversationId) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { load() }
                .addTo(disposables)
        load()
    }

    override fun onStop() {
        composeView.onStop()
        disposables.clear()
        repository.removeConversationListener(this)
        MessageRepository.getInstance().activeConversationId = null
        super.onStop()
    }

    /** Loads the conversation; for an ad, first finds the user's conversation about it. */
    private fun load() {
        val id = conversationId
        if (id != null) {
            MessageRepository.getInstance().activeConversationId = id
            repository.loadConversation(id, this)
            return
        }
        val ad = conversationAd ?: return
        repository.loadConversations(object : ConversationRepositoryImpl.ConversationListListener {
            override fun onConversationListLoaded(conversations: ConversationList) {
                repository.getConversation(ad.identifier, ad.poster.identifier)?.let {
                    conversationId = it.conversationId
                    load()
                }
            }

            override fun onConversationAdded(conversation: Conversation, conversations: ConversationList) {}

            override fun onConversationChanged(conversation: Conversation, conversations: ConversationList) {}

            override fun onConversationDeleted(conversation: Conversation, conversations: ConversationList) {}

            override fun onError(errorCode: ApiErrorCode) {}
        }, false)
    }

    override fun onConversationReceived(conversation: Conversation, unreadMessages: Int) {
        if (conversation.conversationId != conversationId || view == null) {
            return
        }
        conversationChanges.onNext(ConversationBuilder().setId(conversation.conversationId).build())
        adTitle.text = conversation.adTitle
        counterParty.text = conversation.counterPartyName
        adapter.messages = conversation.conversationMessages.filterIsInstance<MBChatMessage>() + nudges()
        messageList.scrollToPosition(adapter.itemCount - 1)
        if (unreadMessages > 0) {
            AppContainer.getInstance().refresh()
        }
    }

    override fun onError(errorCode: ApiErrorCode) {}

    /** The complete-profile nudge closes the chat until the user puts it away. */
    private fun nudges(): List<MBMessageInterface> {
        val userId = UserAccountManager.getInstance().userId
        val nudge = MBProfileNudgeMessage(Date())
        return if (nudge.shouldBeDisplayed() && !NudgeRepository.isDismissed(userId)) listOf(nudge) else emptyList()
    }

    private fun send(text: String) {
        val adId = conversationAd?.identifier ?: repository.getConversation(conversationId)?.adId
        sender.send(adId, conversationId, text, object : MessageReplySender.SendListener {
            override fun onMessageSent(conversationId: String?) {
                if (view == null) return
                if (this@MessageBoxSdkChatFragment.conversationId == null && conversationId != null) {
                    this@MessageBoxSdkChatFragment.conversationId = conversationId
                    load()
                }
            }

            override fun onMessageFailed(error: ApiError) {
                context?.let { Toast.makeText(it, R.string.MessageBoxSendFailed, Toast.LENGTH_SHORT).show() }
            }
        })
    }

    /** The compose bar's picture button: a picture the user picks is uploaded and its address sent. */
    private fun pickPicture() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || uri == null) {
            return
        }
        val resolver = requireContext().contentResolver
        val mimeType = resolver.getType(uri) ?: "image/jpeg"
        Single.fromCallable {
            val file = File.createTempFile("chat", ".picture", requireContext().cacheDir)
            resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file
        }.flatMap { EbayPictureUploader().upload(it, mimeType) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ send(it) }, { context?.let { c -> Toast.makeText(c, R.string.MessageBoxSendFailed, Toast.LENGTH_SHORT).show() } })
            .addTo(disposables)
    }

    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val timestampFormatter = TimestampFormatter()
        private var chatItems: List<ChatItem?> = emptyList()

        /** Text messages show as the chat SDK's rows, with the times its group rule gives. */
        var messages: List<MBMessageInterface> = emptyList()
            set(value) {
                field = value
                val rows = value.map { (it as? MBChatMessage)?.let(::toMessage) }
                val groups = GroupSorter(rows.filterNotNull())
                chatItems = rows.map { row -> row?.let { ChatItem(it, timestampFormatter.formatMessage(it, groups)) } }
                notifyDataSetChanged()
            }

        private fun toMessage(message: MBChatMessage): Message = if (message.isRobot) {
            SystemMessage(message.message ?: "", message.sortByDate ?: Date())
        } else {
            ConversationMessage(message.id ?: "", message.message ?: "",
                if (message.isMyMessage) MessageSender.ME else MessageSender.COUNTER_PARTY,
                if (message.isMyMessage) "" else counterParty.text.toString(), toState(message.status), message.sortByDate ?: Date(),
                (message as? MBChatImage)?.imageUrl ?: "")
        }

        private fun toState(status: MBChatMessage.MBMessageStatus?) = when (status) {
            MBChatMessage.MBMessageStatus.CREATED -> State.PENDING
            MBChatMessage.MBMessageStatus.FAILED -> State.FAILED
            MBChatMessage.MBMessageStatus.READ -> State.READ
            else -> State.SENT
        }

        inner class NudgeHolder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.nudge_icon)
            val primary: TextView = view.findViewById(R.id.nudge_primary_text)
            val secondary: TextView = view.findViewById(R.id.nudge_secondary_text)
            val negative: Button = view.findViewById(R.id.nudge_negative_button)
            val positive: Button = view.findViewById(R.id.nudge_positive_button)
        }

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
    }

    companion object {
        private const val TYPE_NUDGE = 1
        private const val TYPE_SYSTEM = 2
        private const val TYPE_MESSAGE = 3
        private const val TYPE_IMAGE = 4
        private const val TYPE_MINE = 10
        private const val REQUEST_PICTURE = 7301
        private const val NUDGE_LOCATION = "MessageBox"
        const val ARG_CONVERSATION_ID = "conversation_id"
        const val ARG_CONVERSATION_AD = "conversation_ad"
    }
}
