/*
 * Shows one chat and sends its messages and pictures. onCreate reads the id or ad argument, and
 * onCreateView builds the SDK views and shows a conversation without an id or messages. onStart
 * registers with the shared ConversationRepository and calls load, which either loads by id or,
 * with only an ad, searches the conversation list for one about that ad and poster. Every result
 * arrives in onConversationReceived, which pushes it to CurrentConversationSupplier and
 * conversationChanges and may load the ad for its price. A send on an ad-only chat adopts the
 * returned id and loads it. Subscriptions in disposables end in onStop, those in loads only in
 * onDestroy.
 */
package com.ebay.app.messageBoxSdk.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.belrevex.messageBox.AppContainer
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.models.Conversation3
import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.network.ebayPictureService.EbayPictureUploader
import com.belrevex.messageBox.views.ComposeMessageViewImpl
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.SdkConversation
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.views.ConversationAdView
import com.belrevex.messageBox.views.ConversationMessageRecyclerView
import com.belrevex.messageBox.repositories.MessageRepository
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.repositories.NudgeRepository
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.messageBoxSdk.extensions.AdConversions
import com.ebay.app.messageBoxSdk.reactiveWrappers.ConversationAdLoader
import com.ebay.app.p2pPayments.notifications.P2pPaymentNotificationHandler
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.messageBox.MessageReplySender
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.models.MBMessageInterface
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
    /**
     * Subscriptions tied to the started state; onStop clears them.
     */
    private val disposables = CompositeDisposable()

    /**
     * Null until known: set from the argument, from the list lookup in load, or from the first
     * successful send.
     */
    private var conversationId: String? = null
    /**
     * Set from the argument or by loadAd; once it is set, onConversationReceived starts no more ad
     * loads.
     */
    private var conversationAd: ConversationAd? = null
    /**
     * Feeds the SDK views; each show call replaces both the conversation and its message list.
     */
    private val currentConversation = CurrentConversationSupplier.instance()
    private lateinit var adView: ConversationAdView
    private lateinit var counterParty: TextView
    private lateinit var composeView: ComposeMessageViewImpl
    /**
     * Hands the shown conversation's id to the compose view; being a BehaviorSubject, it gives the
     * latest value to a late subscriber.
     */
    private val conversationChanges = BehaviorSubject.create<Conversation3>()
    private lateinit var messageList: ConversationMessageRecyclerView
    /**
     * Ad loads and picture uploads kept through onStop, so a result arriving while stopped still
     * applies; only onDestroy clears them.
     */
    private val loads = CompositeDisposable()
    /**
     * The last conversation received, replayed by loadAd once the ad's price is known.
     */
    private var shown: Conversation? = null
    /**
     * Stops onConversationReceived from starting a second ad load; only a failed load resets it.
     */
    private var adLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        conversationId = arguments?.getString(ARG_CONVERSATION_ID)
        conversationAd = arguments?.getParcelable(ARG_CONVERSATION_AD)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.message_box_chat_fragment, container, false)
        adView = view.findViewById(R.id.chat_ad)
        counterParty = view.findViewById(R.id.chat_counter_party)
        messageList = view.findViewById(R.id.chat_messages)
        composeView = ComposeMessageViewImpl(inflater.context, conversationChanges = conversationChanges).apply {
            // the typed text goes once the server holds the message (unless more was typed since)
            onSendMessage = { text -> send(text) { if (getInputText().trim() == text) setInputText("") } }
            onImageRetrieve = { pickPicture() }
        }
        view.findViewById<ViewGroup>(R.id.chat_compose).addView(composeView)
        // Before anything loads, an ad chat names the poster as the counter party and shows the ad
        // with no messages.
        conversationAd?.let { counterParty.text = it.poster.name }
        val builder = ConversationBuilder()
        conversationAd?.let { builder.setAd(it).setCounterParty(it.poster) }
        currentConversation.show(builder.build(), emptyList())
        return view
    }

    override fun onStart() {
        super.onStart()
        composeView.onStart()
        adView.onStart()
        messageList.onStart()
        repository.addConversationListener(this)
        // Refreshes of the list itself are skipped; one naming this conversation, or no
        // conversation at all, reloads it.
        AppContainer.getInstance().refreshes()
                .filter { !it.conversationList && (it.conversationId == null || it.conversationId == conversationId) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { load() }
                .addTo(disposables)
        // Loads on every start, not only after a refresh.
        load()
    }

    override fun onStop() {
        composeView.onStop()
        adView.onStop()
        messageList.onStop()
        disposables.clear()
        repository.removeConversationListener(this)
        // The active id set by load is released here, so notifications for this conversation are
        // handled normally again while the chat is hidden.
        P2pPaymentNotificationHandler.getInstance().clearActiveConversationId()
        super.onStop()
    }

    /** Parts opened from the chat (MeetMe) read its conversation while it is stopped behind them. */
    override fun onDestroy() {
        // A pending ad load or upload is disposed, so its result is dropped.
        loads.clear()
        val messages = MessageRepository.getInstance()
        // Cleared only if it still names this chat, so a chat that set its own id since keeps it.
        if (conversationId != null && messages.activeConversationId == conversationId) {
            messages.activeConversationId = null
        }
        super.onDestroy()
    }

    /** Loads the conversation; for an ad, first finds the user's conversation about it. */
    private fun load() {
        val id = conversationId
        if (id != null) {
            MessageRepository.getInstance().activeConversationId = id
            P2pPaymentNotificationHandler.getInstance().setActiveConversationId(id)
            repository.loadConversation(id, this)
            return
        }
        // With neither id nor ad there is nothing to load.
        val ad = conversationAd ?: return
        repository.loadConversations(object : ConversationRepositoryImpl.ConversationListListener {
            override fun onConversationListLoaded(conversations: ConversationList) {
                // When the user has no conversation about this ad yet, nothing follows and the
                // chat waits for the first send. Otherwise the found id is stored, so the repeated
                // load call takes the id branch and stops.
                repository.getConversation(ad.identifier, ad.poster.identifier)?.let {
                    conversationId = it.conversationId
                    load()
                }
            }

            override fun onConversationAdded(conversation: Conversation, conversations: ConversationList) {}

            override fun onConversationChanged(conversation: Conversation, conversations: ConversationList) {}

            override fun onConversationDeleted(conversation: Conversation, conversations: ConversationList) {}

            override fun onError(errorCode: ApiErrorCode) = this@MessageBoxSdkChatFragment.onError(errorCode)
        }, false)
    }

    override fun onConversationReceived(conversation: Conversation, unreadMessages: Int) {
        // The listener hears each conversation the repository delivers, so those of other chats,
        // and any arriving after the view is gone, are dropped.
        if (conversation.conversationId != conversationId || view == null) {
            return
        }
        shown = conversation
        conversationChanges.onNext(ConversationBuilder().setId(conversation.conversationId).build())
        counterParty.text = conversation.counterPartyName
        if (conversationAd == null && !conversation.adId.isNullOrEmpty() && !adLoading) {
            loadAd(conversation.adId)
        }
        // Price and poster come only from conversationAd, so they stay empty until loadAd finishes
        // for a chat opened by id; the rest comes from the loaded conversation, with "" for null.
        val ad = ConversationAd(conversation.adId ?: "", conversationAd?.displayPrice ?: "", conversation.adTitle ?: "",
                conversation.adImageUrl ?: "", conversationAd?.poster ?: ConversationUser.CREATOR.empty)
        val counterPartyUser = ConversationUser(conversation.counterPartyId ?: "", conversation.counterPartyName ?: "", "")
        currentConversation.show(SdkConversation(conversation.conversationId ?: "", ad, counterPartyUser),
                conversation.conversationMessages.filterIsInstance<MBChatMessage>() + nudges())
        if (unreadMessages > 0) {
            // Unread messages ask the app container for a refresh.
            AppContainer.getInstance().refresh()
        }
    }

    /** The chat opened from the inbox knows its ad only by id: its price comes with the loaded ad. */
    private fun loadAd(adId: String) {
        adLoading = true
        ConversationAdLoader().loadAd(adId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ad ->
                conversationAd = AdConversions.toConversationAd(ad)
                // Replayed with zero unread messages, so the redraw with the price asks for no
                // further refresh.
                shown?.let { onConversationReceived(it, 0) }
            }, { adLoading = false })
            .addTo(loads)
    }

    override fun onError(errorCode: ApiErrorCode) {
        // Errors after the view is gone show nothing.
        if (view == null) return
        if (errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            (activity as? BaseActivity)?.showNoNetworkSnackBar()
        } else {
            ToastUtils.showToast(R.string.MessageBoxConversationNotLoaded, Toast.LENGTH_LONG)
        }
    }

    /** The complete-profile nudge closes the chat until the user puts it away. */
    private fun nudges(): List<MBMessageInterface> {
        val userId = UserAccountManager.getInstance().userId
        val nudge = MBProfileNudgeMessage(Date())
        return if (nudge.shouldBeDisplayed() && !NudgeRepository.isDismissed(userId)) listOf(nudge) else emptyList()
    }

    private fun send(text: String, onSent: () -> Unit = {}) {
        // The ad id comes from the argument or, for a chat opened by id, from the repository's
        // copy of the conversation; it may be null.
        val adId = conversationAd?.identifier ?: repository.getConversation(conversationId)?.adId
        sender.send(adId, conversationId, text, object : MessageReplySender.SendListener {
            override fun onMessageSent(conversationId: String?) {
                // With the view gone, neither onSent nor the reload runs.
                if (view == null) return
                onSent()
                // The first send about an ad creates the conversation: its returned id is adopted
                // and loaded. Later sends keep the id they have.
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
        // A cancelled pick, another request code or an empty result does nothing.
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || uri == null) {
            return
        }
        val resolver = requireContext().contentResolver
        // When the resolver reports no type, image/jpeg is assumed.
        val mimeType = resolver.getType(uri) ?: "image/jpeg"
        val cacheDir = requireContext().cacheDir
        // the copy is deleted when the upload ends, sent or not
        Single.using({ File.createTempFile("chat", ".picture", cacheDir) }, { file ->
            resolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            // The copy and upload run on the io scheduler; the value the upload emits is posted by
            // send as an ordinary text message.
            EbayPictureUploader().upload(file, mimeType)
        }, { it.delete() })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ send(it) }, { context?.let { c -> Toast.makeText(c, R.string.MessageBoxSendFailed, Toast.LENGTH_SHORT).show() } })
            .addTo(loads)
    }

    companion object {
        /**
         * Request code matched in onActivityResult to tell the picture pick apart from other
         * results.
         */
        private const val REQUEST_PICTURE = 7301
        const val ARG_CONVERSATION_ID = "conversation_id"
        const val ARG_CONVERSATION_AD = "conversation_ad"
    }
}
