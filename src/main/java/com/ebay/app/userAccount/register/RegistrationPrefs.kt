package com.ebay.app.userAccount.register

/**
 * What the registration form collected, kept in memory until the registration is sent (the
 * password is never written to disk). A new form session clears the fields; the picked picture
 * and the opt-ins stay, as the form still shows them.
 */
object RegistrationPrefs {

    private var profilePicture: String? = null
    private var marketingOptedIn = false
    private var termsAccepted = false

    fun getEmail(): String = RegistrationFormState.getEmail()

    fun getPassword(): String = RegistrationFormState.getPassword()

    fun getName(): String = RegistrationFormState.getName()

    fun isMarketingOptedIn(): Boolean = marketingOptedIn

    fun setMarketingOptedIn(optedIn: Boolean) {
        marketingOptedIn = optedIn
    }

    fun isTermsAccepted(): Boolean = termsAccepted

    fun setTermsAccepted(accepted: Boolean) {
        termsAccepted = accepted
    }

    /** The picture chosen for the new profile, until the registration has taken it. */
    fun getRegistrationProfilePicture(): String? = profilePicture

    fun clearRegistrationProfilePicture() {
        profilePicture = null
    }

    /** The picture chosen for the new profile (a content URI). */
    fun storeRegistrationProfilePicture(uri: String) {
        profilePicture = uri
    }

    /** The fields of the registration form as last saved. */
    object RegistrationFormState {
        private var email = ""
        private var name = ""
        private var password = ""
        private var country = ""
        private var language = ""

        fun getEmail() = email
        fun setEmail(value: String) { email = value }
        fun getName() = name
        fun setName(value: String) { name = value }
        fun getPassword() = password
        fun setPassword(value: String) { password = value }
        fun getCountry() = country
        fun setCountry(value: String) { country = value }
        fun getLanguage() = language
        fun setLanguage(value: String) { language = value }

        fun clear() {
            email = ""
            name = ""
            password = ""
            country = ""
            language = ""
        }
    }
}
