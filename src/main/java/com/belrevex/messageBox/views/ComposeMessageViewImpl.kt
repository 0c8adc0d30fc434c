/*
 * Builds a one-row message compose bar as a ConstraintLayout. From left to right it holds a
 * meet-me button, an optional extra action button, a send-image button with a badge over it, a
 * multi-line text input and a send button. Styles and feature flags come from the AppContainer
 * configuration graph, and the child views are created in the init block. A single constraint set
 * then chains the views horizontally and anchors each one vertically by the configured gravity. A
 * lazily created ComposeMessageViewPresenter does the behaviour work: it reads the text, click and
 * badge-visibility observables from here, and it enables or disables the send button.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.text.InputType
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.belrevex.messageBox.AppContainer
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.applyStyle
import com.belrevex.messageBox.extensions.resolveBackground
import com.belrevex.messageBox.extensions.resolveGravity
import com.belrevex.messageBox.extensions.resolveMargins
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.visibilityChanges
import com.belrevex.messageBox.meetme.MeetMeButtonView
import com.belrevex.messageBox.models.Conversation3
import com.belrevex.messageBox.tooltip.ExtraActionTooltip
import com.belrevex.messageBox.utils.CalculatedMargins
import com.belrevex.messageBox.views.presenters.ComposeMessageViewPresenter
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import io.reactivex.Observable
import org.jetbrains.anko.appcompat.v7.themedTintedImageButton
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.ViewConstraintBuilder
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.themedTextView

/**
 * fallbackContext defaults to ctx and is used only for the provided extra action button and its
 * tooltip. conversationChanges is passed straight to the extra action button provider.
 */
class ComposeMessageViewImpl(
    private val ctx: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val fallbackContext: Context? = ctx,
    conversationChanges: Observable<Conversation3>
) : ConstraintLayout(ctx, attributeSet, defStyleAttr),
    ComposeMessageView, LifecycleAwareView {

    /**
     * Both lambdas must be assigned by the host before the matching callback getter is read, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var onImageRetrieve: () -> Unit
    lateinit var onSendMessage: (String) -> Unit

    /**
     * First read inside applyGravityConstraints during init, so every child is anchored with the
     * same resolved gravity.
     */
    private val gravity by lazy {
        resolveGravity(
            this,
            AppContainer.GraphHolder.instance()
                .configuration().styles().composeMessageStyle().composeViewStyle()
        )
    }
    private val style
            by lazy { AppContainer.GraphHolder.instance().configuration().styles().composeMessageStyle() }
    private val meetMeButton: MeetMeButtonView
    private val extraActionButton: ImageButton
    private val sendImageButton: ImageButton

    private val pickImageBadge: TextView
    private val messageInput: MessageInputEditText
    private val sendMessageButton: ImageButton

    /**
     * Lazy, so the presenter is built on the first forwarded lifecycle call or other access, not
     * during construction.
     */
    private val presenter by lazy { ComposeMessageViewPresenter(this) }
    private val extraActionButtonEnabled by lazy {
        AppContainer.GraphHolder.instance()
            .configuration().featureFlags().isExtraActionButtonEnabled()
    }

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Looks up the theme's borderless ripple drawable once and shares it across the buttons.
        // getResourceId yields 0 if the attribute is absent, and the TypedArray must be recycled
        // after reading.
        val attrs = intArrayOf(R.attr.selectableItemBackgroundBorderless)
        val typedArray = ctx.obtainStyledAttributes(attrs)
        val backgroundResource = typedArray.getResourceId(0, 0)
        typedArray.recycle()

        meetMeButton = ankoView({ MeetMeButtonView(it) }, theme = R.style.mb_style_startMeetMeButton) {
            setBackgroundResource(backgroundResource)
        }.applyStyle(R.style.mb_style_startMeetMeButton)

        // The provider is asked for a button only when the feature flag is on, so it is never
        // called when the flag is off.
        val providedButton = if (extraActionButtonEnabled) {
            AppContainer.GraphHolder.instance().configuration().extraActionButtonProvider()
                .createExtraActionButton(fallbackContext ?: ctx, conversationChanges)
        } else {
            null
        }
        // Falls back to a plain ImageButton when nothing is provided. It is visible only if the
        // flag is on and the provided button is VISIBLE, so the fallback always starts hidden but
        // still takes part in the horizontal chain.
        extraActionButton = ankoView({ providedButton ?: ImageButton(context) }, theme = 0) {
        }.apply {
            applyStyle(R.style.mb_style_compose_view_action_button)
            setBackgroundResource(backgroundResource)
            id = R.id.mb_id_composeViewActionBtn
            setVisible(extraActionButtonEnabled && providedButton?.visibility == View.VISIBLE)
        }
        // Must run after extraActionButton is assigned, because the tooltip is anchored to that
        // button.
        showExtraActionTooltip()

        val sendImageButtonStyle = style.sendImageButtonStyle()
        sendImageButton = themedTintedImageButton(sendImageButtonStyle) {
            id = R.id.mb_id_sendImageButton
            setBackgroundResource(backgroundResource)
        }.applyStyle(sendImageButtonStyle)

        // Starts hidden; setPickImageBadgeVisible toggles it later.
        pickImageBadge = themedTextView(style.pickImageBadgeStyle()) {
            id = R.id.mb_id_pickImageBadgeText
            setVisible(false)
        }

        messageInput = ankoView({ MessageInputEditText(it) }, theme = style.messageInputStyle()) {
            // Multi-line text with automatic sentence capitalisation.
            inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE

            // Clears the default EditText background only when the input style declares none.
            if (resolveBackground(style.messageInputStyle()) == null) {
                background = null
            }
        }

        val sendButtonStyle = style.sendButtonStyle()
        sendMessageButton = themedTintedImageButton(sendButtonStyle) {
            id = R.id.mb_id_sendButton
            // Uses the shared ripple background only when the send style declares a background;
            // otherwise the button has no background.
            if (resolveBackground(sendButtonStyle) == null) {
                background = null
            } else {
                setBackgroundResource(backgroundResource)
            }
        }.applyStyle(sendButtonStyle)

        // Each view's start is tied to the previous view's end with 8dp gaps, and the send button
        // is pinned to the parent end.
        applyConstraintSet {
            meetMeButton {
                connect((START to START of ConstraintSet.PARENT_ID) margin dip(8))
                applyGravityConstraints(this@applyConstraintSet, this, R.style.mb_style_startMeetMeButton)
            }
            extraActionButton {
                connect((START to END of meetMeButton) margin dip(8))
                applyGravityConstraints(this@applyConstraintSet, this, R.style.mb_style_compose_view_action_button)
            }
            sendImageButton {
                connect((START to END of extraActionButton) margin dip(8))
                applyGravityConstraints(this@applyConstraintSet, this, style.sendImageButtonStyle())
            }
            // The 24dp start and bottom margins push the badge toward the top-right corner of the
            // send-image button.
            pickImageBadge {
                connect(
                    (START to START of sendImageButton) margin dip(24),
                    END to END of sendImageButton,
                    TOP to TOP of sendImageButton,
                    (BOTTOM to BOTTOM of sendImageButton) margin dip(24)
                )
            }
            messageInput {
                connect(
                    (START to END of sendImageButton) margin dip(8),
                    (END to START of sendMessageButton) margin dip(8)
                )
                applyGravityConstraints(this@applyConstraintSet, this, style.messageInputStyle())
                // Width 0 means match constraints, so the input stretches to fill the space
                // between the send-image and send buttons.
                width = 0
            }
            sendMessageButton {
                connect((END to END of ConstraintSet.PARENT_ID) margin dip(8))
                applyGravityConstraints(this@applyConstraintSet, this, style.sendButtonStyle())
            }
        }
        // Registers the annotated resume/destroy handlers with the lifecycle.
        lifecycle.addObserver(this)
    }

    /**
     * Delegates to the LifecycleAwareView default rather than the presenter.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super<LifecycleAwareView>.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        super<LifecycleAwareView>.onDestroy()
    }

    // Pins the element to the parent's top and/or bottom depending on the configured gravity.
    private fun applyGravityConstraints(
        set: ConstraintSetBuilder,
        element: ViewConstraintBuilder,
        style: Int
    ) {
        // Style margins are resolved with top and bottom values of 4 passed in as defaults.
        val resolvedMargins = resolveMargins(
            this,
            style,
            CalculatedMargins(top = 4, bottom = 4)
        )
        with(set) {
            with(element) {
                // Compared exactly: TOP pins only the top edge, and BOTTOM pins only the bottom
                // edge. Any other value, such as CENTER_VERTICAL or TOP or START combined, pins
                // both edges, which centres the view when the two margins are equal.
                when (gravity) {
                    Gravity.TOP -> connect(
                        (TOP to TOP of ConstraintSet.PARENT_ID) margin resolvedMargins.top
                    )
                    Gravity.BOTTOM -> connect(
                        (BOTTOM to BOTTOM of ConstraintSet.PARENT_ID) margin resolvedMargins.bottom
                    )
                    else -> connect(
                        (TOP to TOP of ConstraintSet.PARENT_ID) margin resolvedMargins.top,
                        (BOTTOM to BOTTOM of ConstraintSet.PARENT_ID) margin resolvedMargins.bottom
                    )
                }
            }
        }
    }

    /**
     * Start, stop and pause are forwarded to the presenter, which creates it on first use.
     */
    override fun onStart() {
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
    }

    override fun onPause() {
        presenter.onPause()
    }

    /**
     * Emits the full input text after every edit, read from the event's EditText.
     */
    override fun getInputTextChangeObservable(): Observable<String> =
        messageInput.afterTextChangeEvents().map { it.view().text.toString() }

    override val onImageRetrieveCallback: () -> Unit
        get() = onImageRetrieve

    override val onSendMessageCallback: (String) -> Unit
        get() = onSendMessage

    override fun isSendButtonEnabled(): Boolean =
        sendMessageButton.isEnabled

    override fun getSendImageButtonClicks(): Observable<Unit> =
        sendImageButton.clicks()

    override fun getSendMessageButtonClicks(): Observable<Unit> =
        sendMessageButton.clicks()

    override fun getInputText(): String =
        messageInput.text.toString()

    /**
     * Wraps the text as editable content, then moves the caret to the end. For example, "hi" puts
     * the caret at 2.
     */
    override fun setInputText(text: String) {
        with(messageInput) {
            setText(SpannableStringBuilder(text))
            setSelection(text.length)
        }
    }

    override fun enableSendButton() {
        sendMessageButton.isEnabled = true
    }

    override fun disableSendButton() {
        sendMessageButton.isEnabled = false
    }

    /**
     * Sets only the badge text; visibility is controlled separately.
     */
    fun setPickImageBadge(badge: String) {
        pickImageBadge.text = badge
    }

    fun setPickImageBadgeVisible(visible: Boolean) {
        pickImageBadge.setVisible(visible)
    }

    override fun isPickImageBadgeVisible(): Boolean =
        pickImageBadge.visibility == View.VISIBLE

    /**
     * Lets the presenter react when the badge is shown or hidden.
     */
    override fun getPickImageBadgeVisibilityChangeObservable(): Observable<Int> =
        pickImageBadge.visibilityChanges()

    /**
     * Only when the flag is on. The provider may return no tooltip view, in which case nothing is
     * shown. The view is built with this view's context, while the tooltip itself uses
     * fallbackContext or ctx.
     */
    fun showExtraActionTooltip() {
        if (extraActionButtonEnabled) {
            val tooltipView = AppContainer.GraphHolder.instance().configuration().extraActionButtonProvider()
                .createTooltipView(context)
            if (tooltipView != null) {
                val tooltip = ExtraActionTooltip(fallbackContext ?: ctx, tooltipView, extraActionButton)
                AppContainer.GraphHolder.instance().configuration().extraActionButtonProvider()
                    .showTooltip(tooltip)
            }
        }
    }

    /**
     * Requests focus on the input; keyboard handling is left to the system.
     */
    fun focusInput() {
        messageInput.requestFocus()
    }
}
