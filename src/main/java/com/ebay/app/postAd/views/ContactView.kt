/*
 * Shows the email, name and phone inputs of the ad posting form and hands their state to a
 * ContactPresenter. The presenter pushes text, helper text, visibility and errors back through the
 * ContactViewContract methods. Each field's watcher tells the presenter which field changed, then
 * notifies an optional DataChangeListener. The host binds the ad and category metadata and
 * attaches the presenter. When done, it calls removeTextWatchers, which also detaches the
 * presenter. Validity and the first invalid position are taken from the presenter.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import com.ebay.app.R
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.postAd.views.presenters.ContactPresenter
import com.ebay.app.postAd.views.presenters.ContactPresenter.ContactViewContract
import com.ebay.app.postAd.widgets.PostEditText

open class ContactView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PostAdFieldView(context, attrs, defStyleAttr), ContactViewContract {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var dataChangeListener: DataChangeListener? = null

    lateinit var emailEditText: PostEditText

    lateinit var nameEditText: PostEditText

    lateinit var phoneEditText: PostEditText

    /**
     * The watchers read presenter only when text changes, which happens after it has been
     * assigned.
     */
    private val emailWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onEmailChanged()
            notifyDataChanged()
        }
    }

    private val nameWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onNameChanged()
            notifyDataChanged()
        }
    }

    private val phoneWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onPhoneChanged()
            notifyDataChanged()
        }
    }

    /**
     * Built from the overridable createPresenter during construction, before the init block. A
     * subclass override runs before that subclass's own fields are set, so it must not rely on
     * them.
     */
    val presenter: ContactPresenter = createPresenter()

    init {
        View.inflate(context, R.layout.post_ad_universal_contact, this).apply {
            emailEditText = findViewById(R.id.universal_contact_email)
            nameEditText = findViewById(R.id.universal_contact_name)
            phoneEditText = findViewById(R.id.universal_contact_phone)
            // Gives the phone field a Done action and no full-screen extract editor.
            phoneEditText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_DONE
            phoneEditText.inputType = InputType.TYPE_CLASS_PHONE

            // Limits typed phone characters to the set supplied by AppConfig.
            phoneEditText.keyListener = DigitsKeyListener.getInstance(AppConfig.getInstance().getAllowedPhoneCharacters())
            // Watchers are attached after the fields are found. Later setText calls from the
            // presenter therefore also fire them and notify the listener.
            emailEditText.addTextChangedListener(emailWatcher)
            nameEditText.addTextChangedListener(nameWatcher)
            phoneEditText.addTextChangedListener(phoneWatcher)
        }
    }

    open fun createPresenter(): ContactPresenter {
        return ContactPresenter(this)
    }

    fun bindPostingAd(postingAd: Ad, metadata: CategoryPostMetadata, allowChangeFieldAtEdit: Boolean) {
        presenter.bind(postingAd, metadata, allowChangeFieldAtEdit)
    }

    fun setDataChangeListener(listener: DataChangeListener?) {
        dataChangeListener = listener
    }

    /**
     * Call this when leaving the form; after it, edits no longer reach the presenter or the
     * listener.
     */
    fun removeTextWatchers() {
        emailEditText.removeTextChangedListener(emailWatcher)
        nameEditText.removeTextChangedListener(nameWatcher)
        phoneEditText.removeTextChangedListener(phoneWatcher)
        presenter.detach()
    }

    override fun isContactValid(): Boolean {
        return presenter.isContactValid()
    }

    override fun showContactForm() {
        presenter.showContactForm()
    }

    /** The form's check before Post asks the contact rules. */
    override fun isFieldValid(): Boolean = isContactValid()

    /**
     * Re-runs the presenter's form display so that error states are shown again.
     */
    override fun refreshErrorState() = showContactForm()

    override fun getFirstInvalidViewPosition(): Int {
        return presenter.getFirstInvalidViewPosition()
    }

    fun attachPresenter() {
        presenter.attach()
    }

    override fun onPresenterAttached() {
        presenter.onAttached()
    }

    override fun setupEmailClickListener() {
        emailEditText.setOnClickListener { ToastUtils.showToast(emailEditText) }
    }

    override fun setEmailText(email: String) {
        emailEditText.setText(email)
    }

    override fun setEmailInputType(inputType: Int) {
        emailEditText.inputType = inputType
    }

    override fun setPhoneText(text: String) {
        phoneEditText.setText(text)
    }

    override fun setPhoneHelperText(stringId: Int) {
        phoneEditText.setHelperText(context.getString(stringId))
    }

    override fun setHelperTextAlwaysShown(alwaysShown: Boolean) {
        phoneEditText.setHelperTextAlwaysShown(alwaysShown)
    }

    override fun setNameText(text: String) {
        nameEditText.setText(text)
    }

    override fun setNameHelperText(stringId: Int) {
        nameEditText.setHelperText(context.getString(stringId))
    }

    override fun hidePhoneField() {
        // GONE removes the field from the layout entirely, leaving no blank space.
        phoneEditText.visibility = View.GONE
    }

    override fun hideNameField() {
        nameEditText.visibility = View.GONE
    }

    override fun setNameError(isValid: Boolean) {
        nameEditText.error = getErrorMessage(isValid)
    }

    override fun setPhoneError(isValid: Boolean) {
        phoneEditText.error = getErrorMessage(isValid)
    }

    override fun setEmailError(isValid: Boolean) {
        emailEditText.error = getErrorMessage(isValid)
    }

    /**
     * null clears the field's error; an invalid field shows the Required string.
     */
    private fun getErrorMessage(valid: Boolean): String? {
        return if (valid) null else context.getString(R.string.Required)
    }

    override fun getEmailText(): String {
        return emailEditText.text.toString()
    }

    override fun getPhoneText(): String {
        return phoneEditText.text.toString()
    }

    override fun getNameText(): String {
        return nameEditText.text.toString()
    }

    open fun notifyDataChanged() {
        dataChangeListener?.onDataChanged()
    }

    interface DataChangeListener {
        fun onDataChanged()
    }

    /**
     * A no-op TextWatcher, so each field watcher only needs to override onTextChanged.
     */
    open class SimpleTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {}
    }
}
