/*
 * Provides the Post Ad title field: an inflated layout holding a PostEditText whose settings,
 * text, error and helper text are set through thin setters, while validation and error display go
 * to PostAdTitlePresenter. The presenter runs only while the window is visible. It reads user
 * input through the RxBinding observables and can write the title onto the inherited postingAd.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.postAd.views.presenters.PostAdTitlePresenter
import com.ebay.app.postAd.widgets.PostEditText
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent

/**
 * Post Ad field for entering the ad title; validation and error display are delegated to its presenter.
 */
open class PostAdTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : PostAdFieldView(context, attrs, defStyleAttr) {

    /**
     * Built in init after the layout is inflated, and given this view so it can call the setters
     * below.
     */
    protected var presenter: PostAdTitlePresenter

    init {
        inflate(context, R.layout.post_ad_title_view, this)
        presenter = PostAdTitlePresenter(this)

        // Works here because titleEditText has no backing field and finds the child again on each
        // access, which succeeds only after the inflate above.
        titleEditText.setFloatingLabel(1)
        titleEditText.setHideErrorText(false)
    }

    private val titleEditText: PostEditText
        get() = findViewById(R.id.titleEditText) as PostEditText

    /**
     * Starts the presenter only for VISIBLE; INVISIBLE and GONE both stop it.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == VISIBLE) {
            presenter.start()
        } else {
            presenter.stop()
        }
    }

    /**
     * Falls back to an empty string when the edit text has no editable text.
     */
    fun getTitle(): String = titleEditText.editableText?.toString() ?: ""

    override fun isValid(): Boolean = presenter.isValid()

    override fun showErrors() = presenter.showErrors()

    override fun hideErrors() = presenter.hideErrors()

    override fun getFirstInvalidViewPosition(): Int = presenter.getFirstInvalidViewPosition()

    /**
     * Writes the title straight onto the inherited postingAd and does not touch the text shown in
     * the field.
     */
    fun setPostingAdTitle(title: String) {
        postingAd.title = title
    }

    fun setTitleText(text: CharSequence, type: TextView.BufferType) {
        titleEditText.setText(text, type)
    }

    fun setTitleError(title: String?) {
        titleEditText.setError(title)
    }

    fun setTitleMaxCharacters(max: Int) {
        titleEditText.setMaxCharacters(max)
    }

    fun setTitleFilters(inputFilters: Array<InputFilter>) {
        titleEditText.setFilters(inputFilters)
    }

    fun setTitleHint(hint: String) {
        titleEditText.setHint(hint)
    }

    fun setTitleHelperText(helperText: String?) {
        titleEditText.setHelperText(helperText)
    }

    /**
     * Only calls the parent implementation.
     */
    override fun validate(showErrors: Boolean): Boolean {
        return super.validate(showErrors)
    }

    /**
     * Each call wraps the field in a new RxBinding observable, which sends the current text to
     * each new subscriber before any later edits.
     */
    fun getTitleTextChangeObservable(): InitialValueObservable<CharSequence> {
        return RxTextView.textChanges(titleEditText)
    }

    fun getTitleFocusChangeObservable(): InitialValueObservable<Boolean> {
        return RxView.focusChanges(titleEditText)
    }

    fun getTitleAfterTextChangeObservable(): InitialValueObservable<TextViewAfterTextChangeEvent> {
        return RxTextView.afterTextChangeEvents(titleEditText)
    }
}
