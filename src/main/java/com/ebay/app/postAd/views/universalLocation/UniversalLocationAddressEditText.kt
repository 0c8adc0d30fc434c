/*
 * Wraps a location address text field and a clear button, sending user events to
 * LocationAddressPresenter. These events are clear clicks, editor actions, focus changes and a
 * stream of the text after each edit. The presenter answers through the internal setters, which
 * change the field's text, error and helper text directly. Public setters such as setAddress and
 * setError go through the presenter instead. The owner calls startPresenter and stopPresenter to
 * run or halt its work.
 */
package com.ebay.app.postAd.views.universalLocation

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ebay.app.R
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.postAd.utils.LocationViewState
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import io.reactivex.Observable

/**
 * View which encapsulates user input of a location's address through a text field.
 */
class UniversalLocationAddressEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    val addressEditText: MaterialEditText
    private lateinit var clearButton: ImageView
    /**
     * Maps each after-text-change event to the field's current text and is handed to the presenter
     * when it is built.
     */
    private val afterTextChanges: Observable<CharSequence>
    /**
     * Drops the value sent on subscribe, so subscribers to getAddressTextChanges see only later
     * edits.
     */
    private val textChanges: Observable<CharSequence>
    private val presenter: LocationAddressPresenter

    init {
        val view = inflate(context, R.layout.universal_location_address_view, this)
        addressEditText = view.findViewById(R.id.universal_address_entry) as MaterialEditText
        // Must be built before the presenter, whose constructor takes this stream.
        afterTextChanges = RxTextView.afterTextChangeEvents(addressEditText).map { extractText(it) }
        textChanges = RxTextView.textChanges(addressEditText).skipInitialValue()
        presenter = LocationAddressPresenter(this, afterTextChanges)
        clearButton = view.findViewById(R.id.universal_address_clear) as ImageView
        clearButton.setOnClickListener {
            presenter.onClearClicked()
        }

        // The presenter's Boolean result is returned to the field as the handled flag for the
        // editor action.
        addressEditText.setOnEditorActionListener { _, actionId, _ -> presenter.onEditorAction(actionId) }
        addressEditText.setOnFocusChangeListener { _, hasFocus: Boolean -> presenter.onFocusChanged(hasFocus) }
    }

    fun getAddressTextChanges(): Observable<CharSequence> = textChanges

    private fun extractText(event: TextViewAfterTextChangeEvent): CharSequence {
        return event.view().text
    }

    fun startPresenter() {
        presenter.start()
    }

    fun stopPresenter() {
        presenter.stop()
    }

    fun setAddress(addressString: String) {
        presenter.setAddress(addressString)
    }

    fun setLocationViewState(locationViewState: LocationViewState) {
        presenter.setLocationViewState(locationViewState)
    }

    fun setError(error: String?) {
        presenter.setError(error)
    }

    /**
     * Clears the error by sending null through the presenter rather than to the field directly.
     */
    fun clearError() {
        setError(null)
    }

    internal fun setHelperText(helperText: String) {
        addressEditText.setHelperText(helperText)
    }

    internal fun setHelperTextAlwaysShown(shown: Boolean) {
        addressEditText.setHelperTextAlwaysShown(shown)
    }

    internal fun setErrorText(error: String?) {
        addressEditText.setError(error)
    }

    fun getAddressString(): String {
        return addressEditText.text.toString()
    }

    /**
     * Sets the field's text without going through the presenter, unlike setAddress.
     */
    internal fun setAddressString(addressString: String) {
        addressEditText.setText(addressString)
    }

    fun isValid(): Boolean = presenter.isValid()

    fun showToast() {
        ToastUtils.show(context, addressEditText)
    }

    fun showValidationError() {
        // Passes IME_ACTION_DONE to the presenter, so the validation error appears as if the user
        // had pressed Done.
        presenter.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }
}
