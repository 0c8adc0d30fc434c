/*
 * Builds the description field of the ad posting form in code: a hint-coloured label above a
 * fixed-height scroll box that holds a character-counted edit text. Field validity, error text and
 * the first invalid position all come from the presenter, and window visibility drives its
 * initialLoad and onViewHidden calls. RxBinding observables expose focus and text changes of the
 * edit text to callers. Order matters: the presenter is built with this view before the layout
 * exists, and the observables are only created after the init block has assigned the edit text.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.postAd.views.presenters.PostAdDescriptionPresenter
import com.ebay.app.postAd.widgets.PostEditText
import com.ebay.app.postAd.widgets.PostEditText.Companion.postEditText
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

open class PostAdDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PostAdFieldView(context, attrs, defStyleAttr) {

    protected lateinit var descriptionText: PostEditText
    private lateinit var descriptionLabel: TextView
    /**
     * Built with this view during construction, before the init block has created any child views.
     */
    protected var presenter = PostAdDescriptionPresenter(this)

    init {
        constraintLayout {
            backgroundResource = R.color.white
            setPadding(resources.getDimensionPixelSize(R.dimen.postad_spoke_left_padding), resources.getDimensionPixelSize(R.dimen.postad_basic_info_description_extra_top_padding), resources.getDimensionPixelSize(R.dimen.postad_spoke_right_padding), 0)
            layoutParams = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
                width = matchParent
                height = wrapContent
                validate()
            }

            // Starts INVISIBLE rather than GONE, so the label still takes up its height and the
            // scroll box below it does not move when setDescriptionVisibility shows it.
            descriptionLabel = textView {
                id = R.id.descriptionLabel
                setPadding(0, 0, 0, dip(2))
                setText(R.string.Description)
                textColorResource = R.color.post_label_views_hint_color
                textSize = 14f
                visibility = View.INVISIBLE
            }.lparams(width = matchParent)

            val nestedScroll = nestedScrollView {
                id = R.id.descriptionNestedScroll

                descriptionText = postEditText {
                    id = R.id.descriptionEditText
                    isFocusableInTouchMode = true
                    hintResource = R.string.Description
                    // Caps input at 100000 characters; pasting 100005 characters keeps the first
                    // 100000.
                    filters = arrayOf(InputFilter.LengthFilter(100000))
                    minHeight = resources.getDimensionPixelSize(R.dimen.postad_basic_info_description_min_height)
                    minLines = 1
                    gravity = Gravity.TOP
                    setPaddings(0, 0, 0, dip(8))
                    textSize = 16f
                    setFloatingLabel(0)
                    showCharacterCountBar()
                    // ORs the flag into the existing input type so the other input type bits are
                    // kept while sentences are auto-capitalised.
                    inputType = inputType or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    setHideErrorText(false)
                }.lparams(width = matchParent) {
                    height = wrapContent
                }
            }.lparams(width = matchParent) {
                // The scroll box has a fixed height equal to the edit text's minimum height, so
                // once the wrap-content edit text grows past it, the text scrolls inside the box
                // instead of the box growing.
                height = resources.getDimensionPixelSize(R.dimen.postad_basic_info_description_min_height)
            }

            // Label pinned to the top of the parent, scroll view fills the space below it
            applyConstraintSet {
                descriptionLabel {
                    connect(
                            TOP to TOP of ConstraintSet.PARENT_ID,
                            START to START of ConstraintSet.PARENT_ID,
                            END to END of ConstraintSet.PARENT_ID
                    )
                }
                nestedScroll {
                    connect(
                            START to START of ConstraintSet.PARENT_ID,
                            END to END of ConstraintSet.PARENT_ID,
                            TOP to BOTTOM of descriptionLabel,
                            BOTTOM to BOTTOM of ConstraintSet.PARENT_ID
                    )
                }
            }
        }
    }

    /**
     * These initializers must stay below the init block, because Kotlin runs initializers in
     * source order and reading the lateinit descriptionText any earlier would throw. Each
     * observable emits the current value as soon as it is subscribed.
     */
    val descriptionFocusChangeObservable: InitialValueObservable<Boolean> = RxView.focusChanges(descriptionText)
    val descriptionTextChangeObservable: InitialValueObservable<CharSequence> = RxTextView.textChanges(descriptionText)
    val descriptionAfterTextChangeObservable: InitialValueObservable<TextViewAfterTextChangeEvent> = RxTextView.afterTextChangeEvents(descriptionText)

    /**
     * Shown or hidden windows map one-to-one onto presenter.initialLoad and
     * presenter.onViewHidden.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
            if (visibility == View.VISIBLE) {
                presenter.initialLoad()
            } else {
                presenter.onViewHidden()
            }
    }

    override fun validate(clearErrorIfValid: Boolean): Boolean {
        return super.validate(clearErrorIfValid)
    }

    override fun isFieldValid(): Boolean {
        return presenter.fieldIsValid()
    }

    override fun refreshErrorState() {
        // Passes on whatever message the presenter returns, including null.
        setError(presenter.getErrorMessage())
    }

    override fun resetErrors() {
        clearError()
    }

    override fun getFirstInvalidViewPosition(): Int {
        return presenter.getFirstInvalidViewPosition()
    }

    fun getDescriptionEditable(): Editable? {
        return descriptionText.text
    }

    fun setHelperText(text: String?) {
        descriptionText.setHelperText(text)
    }

    // Only null can be passed, which removes the error listener
    fun setErrorListener(listener: Nothing? = null) {
        descriptionText.setOnErrorListener(listener)
    }

    fun setDescription(description: String) {
        // Writes only to the posting ad model; the edit text contents stay unchanged.
        postingAd.description = description
    }

    fun setFormattedDescription(description: SpannableString) {
        postingAd.formattedDescription = description
    }

    fun setDescriptionVisibility(visibility: Int) {
        descriptionLabel.visibility = visibility
    }

    fun setDescriptionHint(descriptionHint: Int) {
        descriptionText.setHint(descriptionHint)
    }

    fun setError(message: String?) {
        descriptionText.error = message
    }

    fun clearError() {
        descriptionText.error = null
    }

    fun setDescriptionText(spanned: Spanned?) {
        // SPANNABLE keeps the spans of the passed text editable in the field.
        descriptionText.setText(spanned, TextView.BufferType.SPANNABLE)
    }

    fun bindErrorListener() {
        // After each error callback the label is recoloured to match the edit text's error state.
        descriptionText.setOnErrorListener { updateLabelColor(this) }
    }

    fun setDescriptionMaxCharacters(maxDescriptionChars: Int) {
        descriptionText.setMaxCharacters(maxDescriptionChars)
    }

    fun requestDescriptionFocus() {
        descriptionText.requestFocus()
    }

    fun setSelection(editTextSelection: Int) {
        descriptionText.setSelection(editTextSelection)
    }

    companion object {
        /**
         * Takes the error colour from the edit text when it reports an error; otherwise it falls
         * back to the same hint colour the label is created with, so clearing an error restores
         * the original look.
         */
        private fun updateLabelColor(view: PostAdDescriptionView) {
            val label = view.descriptionLabel
            val isError = view.descriptionText.hasError()
            val color = if (isError) {
                view.descriptionText.errorColor
            } else {
                ContextCompat.getColor(view.context, R.color.post_label_views_hint_color)
            }
            label.setTextColor(color)
        }
    }
}
