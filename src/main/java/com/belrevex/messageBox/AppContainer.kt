package com.belrevex.messageBox

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.meetme.config.MeetMeCountryLocale
import com.belrevex.messageBox.models.Conversation3
import com.belrevex.messageBox.style.MessageBoxAdViewStyle
import com.belrevex.messageBox.tooltip.ExtraActionTooltip
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import com.ebay.app.common.activities.SingleAdDetailsActivity
import org.jetbrains.anko.dip

/**
 * The chat SDK's entry for the app: asks the open message box screens to load again. The inbox
 * listens for list refreshes, the open chat for refreshes of its messages.
 */
class AppContainer private constructor() {

    /** A refresh asked for: the conversation list, or the messages of one conversation (null: the open one). */
    data class Refresh(val conversationList: Boolean, val conversationId: String?)

    private val refreshes = PublishSubject.create<Refresh>()

    fun refreshes(): Observable<Refresh> = refreshes

    /** Loads the conversation list again. */
    fun refresh() = refreshes.onNext(Refresh(true, null))

    /** Loads the messages of the open conversation again. */
    fun refreshMessages() = refreshes.onNext(Refresh(false, null))

    /** Loads the messages of this conversation again, when it is open. */
    fun refreshConversation(conversationId: String) = refreshes.onNext(Refresh(false, conversationId))

    fun configuration() = graph.configuration()

    /** How the chat's views look and which of its parts the app turns on. */
    class Configuration {
        private val styles = Styles()
        private val featureFlags = FeatureFlags()
        private val extraActionButtonProvider = ExtraActionButtonProvider()
        private val navigation = Navigation()

        fun styles() = styles
        fun style() = styles
        fun navigation() = navigation
        fun featureFlags() = featureFlags
        fun extraActionButtonProvider() = extraActionButtonProvider
    }

    class Styles {
        private val composeMessageStyle = ComposeMessageStyle()
        private val adViewStyle = MessageBoxAdViewStyle(
            MessageBoxAdViewStyle.ImageStyle(R.style.mb_style_adImage, R.drawable.mb_image_placeholder, R.drawable.mb_image_placeholder),
            R.style.mb_style_adTitle, R.style.mb_style_adPrice)
        private val chatViewStyle = ChatViewStyle()
        fun composeMessageStyle() = composeMessageStyle
        fun adView() = adViewStyle
        fun chatView() = chatViewStyle
    }

    /** The message list's item animator and decoration (a small gap above each row), each made for a context. */
    class ChatViewStyle {
        fun animator(): (Context) -> RecyclerView.ItemAnimator = { DefaultItemAnimator() }

        fun decoration(): (Context) -> RecyclerView.ItemDecoration = { context ->
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    outRect.top = context.dip(4)
                }
            }
        }
    }

    /** Where the chat's ad card leads: the ad's details. */
    class Navigation {
        fun showAdPreview(context: Context, adId: String) = SingleAdDetailsActivity.launchForAdId(context, adId)
    }

    /** The compose bar's style resources. */
    class ComposeMessageStyle {
        fun composeViewStyle() = R.style.mb_style_compose_view
        fun sendImageButtonStyle() = R.style.mb_style_sendImageButton
        fun pickImageBadgeStyle() = R.style.mb_style_pickImageBadge
        fun messageInputStyle() = R.style.mb_style_messageInput
        fun sendButtonStyle() = R.style.mb_style_sendButton
    }

    /** The app adds no extra action to the compose bar. */
    class FeatureFlags {
        fun isExtraActionButtonEnabled() = false
    }

    /** The compose bar's extra action, offered by the app: none here. */
    class ExtraActionButtonProvider {
        fun createExtraActionButton(context: Context, conversationChanges: Observable<Conversation3>): ImageButton? = null
        fun createTooltipView(context: Context): View? = null
        fun showTooltip(tooltip: ExtraActionTooltip) = tooltip.show()
    }

    /** What the chat's views look up. */
    class Graph {
        private val configuration = Configuration()

        // the app is the South African one, where MeetMe (meeting places) runs
        private val localeConfigViewer = LocaleConfigViewer(LocaleSettings(LocaleConfig.MeetMe(MeetMeCountryLocale.ZA)))

        fun configuration() = configuration
        fun localeConfigViewer() = localeConfigViewer
        fun component() = Component()
    }

    object GraphHolder {
        fun instance(): Graph = graph
        fun get(): Graph = graph
    }

    /** The chat's router (the host app's). */
    class Component {
        fun messageRouter(): MessageRouter = MessageBox.getInstance().getContainer().getRouter()
    }

    companion object {
        private val shared = AppContainer()

        @JvmStatic
        fun getInstance(): AppContainer = shared

        @JvmStatic
        fun instance(): AppContainer = shared

        val graph = Graph()
    }
}
