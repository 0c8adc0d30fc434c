/*
 * Drives the first registration screen: it reads the view's arguments and the saved registration
 * form state, sets up the view, checks the input when Next is pressed, and routes to the next
 * screen, the verification screen or a fallback. A UiState of DEFAULT or ERROR_HIGHLIGHT, chosen
 * by whether the arguments carry an "errorType", decides the title, whether submit is enabled,
 * whether saved fields and a saved error are restored, and which path Next takes. initialize must
 * run before the other methods so that uiState is set before they read it. Field values go through
 * RegistrationPrefs.RegistrationFormState: they are written on Next and read back when the screen
 * reopens with an error. Social login, Smart Lock and API results arrive through separate
 * callbacks that mostly toggle the progress bar and pass the result on to the view.
 */
package com.ebay.app.userAccount.register.fragments.presenters

import com.ebay.app.R
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.common.utils.AppContext
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.login.smartLock.SmartLockHelper
import com.ebay.app.userAccount.login.socialLogin.SocialLoginConfig
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.app.userAccount.models.UserRegistration
import com.ebay.app.userAccount.register.RegistrationPrefs
import com.ebay.app.userAccount.register.fragments.views.RegistrationGetStartedView
import com.google.android.gms.auth.api.credentials.Credential

class RegistrationGetStartedFragmentPresenter(
    private val view: RegistrationGetStartedView,
    private val appConfig: AppConfig = AppConfig.getInstance()
) {

    /**
     * This is read from AppConfig.getInstance(), not from the appConfig constructor argument, so
     * an injected config has no effect on the social login settings.
     */
    private val socialLoginConfig: SocialLoginConfig by lazy { AppConfig.getInstance().socialLoginConfig }
    /**
     * Stays DEFAULT until restoreUiState runs; after that, only clearErrorArguments sets it back
     * to DEFAULT.
     */
    private var uiState: UiState = UiState.DEFAULT

    enum class UiState {
        DEFAULT, ERROR_HIGHLIGHT
    }

    fun initialize() {
        // restoreUiState must come first because updateViewState, refreshErrorState and
        // updateTitle all branch on uiState. bindFields runs last.
        restoreUiState()
        updateViewState()
        updateSocialLoginButtons()
        refreshErrorState()
        updateTitle()
        bindFields()
    }

    private fun restoreUiState() {
        val arguments = view.arguments
        // Only the presence of "errorType" matters here. A null arguments bundle counts as
        // DEFAULT.
        uiState = if (arguments?.getSerializable("errorType") != null) {
            UiState.ERROR_HIGHLIGHT
        } else {
            UiState.DEFAULT
        }
    }

    private fun bindFields() {
        bindEmailFields()
        bindPasswordFields()
    }

    /**
     * The saved country is pushed to the view and then read straight back and saved, so the stored
     * value is whatever the view reports after setCountry.
     */
    fun bindEmailFields() {
        view.setCountry(RegistrationPrefs.RegistrationFormState.getCountry())
        view.setCountryOptionEnabled(appConfig.isCountryOptionEnabled())
        saveCountry()
    }

    /**
     * Binds the language the same way bindEmailFields binds the country.
     */
    private fun bindPasswordFields() {
        view.setLanguage(RegistrationPrefs.RegistrationFormState.getLanguage())
        view.setLanguageOptionEnabled(appConfig.isLanguageOptionEnabled())
        saveLanguage()
    }

    private fun refreshErrorState() {
        // Field errors are cleared on every initialize. Saved field values and the saved error are
        // restored only in ERROR_HIGHLIGHT.
        view.resetFieldErrors()

        if (uiState == UiState.ERROR_HIGHLIGHT) {
            restoreSavedFields()
            showSavedError()
        }
    }

    fun onNextClicked() {
        view.hideKeyboard()
        // In DEFAULT, valid input starts a fresh session by clearing the saved form state and
        // logging out. In ERROR_HIGHLIGHT, the session is kept, the error arguments are dropped,
        // and the flow goes to verification instead of the next screen.
        when (uiState) {
            UiState.DEFAULT ->
                if (isInputValid) {
                    // Must run before saveFields, because clearing the form state afterwards would
                    // wipe the values just saved.
                    resetRegistrationSession()
                    saveFields()
                    goToNextStep()
                } else {
                    showValidationError()
                }
            UiState.ERROR_HIGHLIGHT ->
                if (isInputValid) {
                    saveFields()
                    clearErrorArguments()
                    goToNextStepAfterErrors()
                } else {
                    showValidationError()
                }
        }
    }

    fun goToNextStep() {
        // When multi-step registration is off, both the normal path and the after-errors path end
        // at the fallback screen.
        if (appConfig.isMultiStepRegistrationEnabled()) openNextScreen() else showFallback()
    }

    private fun goToNextStepAfterErrors() {
        if (appConfig.isMultiStepRegistrationEnabled()) openVerificationScreen() else showFallback()
    }

    private fun showFallback() {
        view.showFallbackScreen()
    }

    private fun clearErrorArguments() {
        val arguments = view.arguments
        // Removing "errorType" from the bundle makes a later restoreUiState choose DEFAULT.
        arguments?.clear()
        uiState = UiState.DEFAULT
    }

    private fun resetRegistrationSession() {
        RegistrationPrefs.RegistrationFormState.clear()
        UserAccountManager.getInstance().logout()
    }

    private fun saveFields() {
        saveEmail()
        saveName()
        savePassword()
        saveCountry()
        saveLanguage()
    }

    private fun savePassword() {
        RegistrationPrefs.RegistrationFormState.setPassword(view.getPassword())
    }

    private fun saveName() {
        RegistrationPrefs.RegistrationFormState.setName(view.getName())
    }

    private fun saveEmail() {
        RegistrationPrefs.RegistrationFormState.setEmail(view.getEmail())
    }

    fun saveCountry() {
        RegistrationPrefs.RegistrationFormState.setCountry(view.getCountry())
    }

    fun saveLanguage() {
        RegistrationPrefs.RegistrationFormState.setLanguage(view.getLanguage())
    }

    private fun openNextScreen() {
        view.openNextScreen()
    }

    private fun openVerificationScreen() {
        view.openVerificationScreen()
    }

    private fun updateTitle() {
        when (uiState) {
            UiState.DEFAULT -> showMessageResource(R.string.Registration_LetsGetStarted)
            else -> showMessageResource(R.string.Registration_FixErrors)
        }
    }

    private fun updateSocialLoginButtons() {
        // The buttons are reset first; then each provider button is shown only if that provider is
        // enabled. For example, with Facebook off and Google on, the section is shown with only
        // the Google button.
        view.resetSocialButtons()
        if (hasSocialLogin) {
            showSocialButtons()
            showFacebookButton()
            showGoogleButton()
        } else {
            hideSocialButtons()
        }
    }

    fun onFacebookClicked() {
        view.startSocialLogin(SocialLoginProvider.FACEBOOK)
    }

    fun onGoogleClicked() {
        view.startSocialLogin(SocialLoginProvider.GOOGLE)
    }

    private fun hideSocialButtons() {
        view.setSocialButtonsVisible(false)
    }

    private fun showSocialButtons() {
        view.setSocialButtonsVisible(true)
    }

    private fun showGoogleButton() {
        if (isGoogleEnabled) {
            view.showGoogleButton()
        }
    }

    private fun showFacebookButton() {
        if (isFacebookEnabled) {
            view.showFacebookButton()
        }
    }

    /**
     * Each access re-reads socialLoginConfig, so the value follows the current config rather than
     * a cached flag.
     */
    private val hasSocialLogin: Boolean get() = isFacebookEnabled || isGoogleEnabled

    private val isGoogleEnabled: Boolean get() = socialLoginConfig.isGoogleLoginEnabled()

    private val isFacebookEnabled: Boolean get() = socialLoginConfig.isFacebookLoginEnabled()

    private fun updateViewState() {
        // ERROR_HIGHLIGHT disables submit and skips showDefaultState. In both states the social
        // section is shown when any provider is enabled.
        when (uiState) {
            UiState.DEFAULT -> {
                view.showDefaultState()
                enableSubmit()
            }
            UiState.ERROR_HIGHLIGHT -> {
                disableSubmit()
            }
        }
        if (hasSocialLogin) {
            view.showSocialLoginSection()
        }
        view.setSocialLoginAvailable(hasSocialLogin)
    }

    /**
     * The message falls back to Registration_invalid_input when the arguments hold no "errorMsg".
     */
    private fun showSavedError() {
        view.arguments?.let { arguments ->
            val errorType = arguments.getSerializable("errorType") as UserRegistration.RegistrationField?
            val message = arguments.getString("errorMsg",
                    AppContext.getInstance().getString(R.string.Registration_invalid_input))
            // A null errorType shows nothing. Any field value not listed below is ignored.
            errorType?.let {
                when (it) {
                    UserRegistration.RegistrationField.NAME -> view.showNameError(message)
                    UserRegistration.RegistrationField.EMAIL -> view.showEmailError(message)
                    UserRegistration.RegistrationField.PASSWORD -> view.showPasswordError(message)
                    UserRegistration.RegistrationField.UNKNOWN -> view.showErrorSnackBar(message)
                    else -> {
                    }
                }
            }
        }
    }

    private fun restoreSavedFields() {
        view.fillEmail(RegistrationPrefs.RegistrationFormState.getEmail())
        view.fillName(RegistrationPrefs.RegistrationFormState.getName())
        view.fillPassword(RegistrationPrefs.RegistrationFormState.getPassword())
    }

    private fun disableSubmit() {
        view.setSubmitEnabled(false)
    }

    private fun enableSubmit() {
        view.setSubmitEnabled(true)
    }

    private fun showMessageResource(resId: Int) = view.showMessage(resId)

    /**
     * All three checks must pass. Each one reads the current text from the view.
     */
    private val isInputValid: Boolean get() = isPasswordValid && isEmailValid && isNameValid

    private val isPasswordValid: Boolean get() {
        return DeviceUtils.isValidPassword(view.getPassword())
    }

    private val isEmailValid: Boolean get() {
        return DeviceUtils.isValidEmail(view.getEmail())
    }

    private val isNameValid: Boolean get() {
        return DeviceUtils.isValidName(view.getName())
    }

    /**
     * These limits are read from appConfig on every access and are used both for the length checks
     * and for the numbers in the error messages.
     */
    private val nameMinLength: Int get() = appConfig.getNameMinLength()

    private val nameMaxLength: Int get() = appConfig.getNameMaxLength()

    private val passwordMinLength: Int get() = appConfig.getPasswordMinLength()

    private val passwordMaxLength: Int get() = appConfig.getPasswordMaxLength()

    // Only the first invalid field is reported: email, then name, then password.
    private fun showValidationError() {
        when {
            !isEmailValid -> showInvalidEmailError()
            // The length checks come before the generic message. For example, with nameMinLength
            // 2, the name "A" gives the min-chars message filled with "2" rather than
            // Registration_invalid_name.
            !isNameValid -> when {
                isNameTooShort -> showNameTooShortError()
                isNameTooLong -> showNameTooLongError()
                else -> showInvalidNameError()
            }
            !isPasswordValid -> when {
                isPasswordTooShort -> showPasswordTooShortError()
                isPasswordTooLong -> showPasswordTooLongError()
                else -> showInvalidPasswordError()
            }
        }
    }

    /**
     * The comparisons are strict, so a password whose length equals passwordMaxLength is not too
     * long. Length is String.length, counted in UTF-16 units.
     */
    private val isPasswordTooLong: Boolean get() = view.getPassword().length > passwordMaxLength

    private val isPasswordTooShort: Boolean get() = view.getPassword().length < passwordMinLength

    private val isNameTooLong: Boolean get() = view.getName().length > nameMaxLength

    private val isNameTooShort: Boolean get() = view.getName().length < nameMinLength

    private fun showInvalidEmailError() {
        view.showEmailError(AppContext.getInstance().getString(R.string.Registration_invalid_email))
    }

    private fun showInvalidNameError() {
        view.showNameError(AppContext.getInstance().getString(R.string.Registration_invalid_name))
    }

    private fun showNameTooLongError() {
        view.showNameError(AppContext.getInstance().getString(R.string.Registration_max_chars, nameMaxLength.toString()))
    }

    private fun showNameTooShortError() {
        view.showNameError(AppContext.getInstance().getString(R.string.Registration_min_chars, nameMinLength.toString()))
    }

    private fun showInvalidPasswordError() {
        view.showPasswordError(AppContext.getInstance().getString(R.string.Registration_invalid_password))
    }

    private fun showPasswordTooLongError() {
        view.showPasswordError(AppContext.getInstance().getString(R.string.Registration_max_chars, passwordMaxLength.toString()))
    }

    private fun showPasswordTooShortError() {
        view.showPasswordError(AppContext.getInstance().getString(R.string.Registration_min_chars, passwordMinLength.toString()))
    }

    fun showErrorMessage(message: String?) {
        view.hideProgressBar()
        // A null message becomes an empty string, and the dialog title is always empty.
        view.showErrorDialog("", message ?: "")
    }

    fun signInWithSocial(token: String?, channelId: String?, providerAbbreviation: SocialLoginProvider) {
        // The progress bar is always hidden first. If token or channelId is null, the call ends
        // there with nothing else shown.
        view.hideProgressBar()
        if (token != null && channelId != null) {
            view.showProgressBar()
            view.registerWithSocial(token, channelId, providerAbbreviation)
        }
    }

    fun handleApiError(apiError: ApiError?) {
        view.hideProgressBar()
        // When apiError or its errorCode is null, the only effect is hiding the progress bar. A
        // network failure shows the snackbar; any other code shows a dialog with the API message,
        // or an empty one if there is none.
        apiError?.errorCode?.let {
            if (it == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                view.showNoNetworkSnackBar()
            } else if (apiError.message != null) {
                view.showErrorDialog("", apiError.message)
            } else {
                view.showErrorDialog("", "")
            }
        }
    }

    fun onRegistrationStarted() {
        view.hideProgressBar()
        view.showRegistrationStarted()
    }

    fun requestSmartLock() {
        // Credentials are requested only while the name field is empty and SmartLockHelper reports
        // that Smart Lock is available.
        if (view.getName().isEmpty() && isSmartLockAvailable) {
            view.requestSmartLockCredentials()
        }

    }

    private val isSmartLockAvailable: Boolean get() = SmartLockHelper.isAvailable()

    fun onCredentialRetrieved(credential: Credential?) {
        // The credential id is used as the email. Each field is filled only when its value is
        // non-empty, so a missing name or id leaves that field as it was.
        val name = credential?.name
        val email = credential?.id

        if (!name.isNullOrEmpty()) {
            view.fillName(name)
        }

        if (!email.isNullOrEmpty()) {
            view.fillEmail(email)
        }
    }

    fun onViewReady() {
        // Lifecycle events are passed to the view unchanged, with no presenter state involved.
        view.handleViewReady()
    }

    fun onViewPaused() {
        view.handleViewPaused()
    }

    fun onViewStopped() {
        view.handleViewStopped()
    }

}
