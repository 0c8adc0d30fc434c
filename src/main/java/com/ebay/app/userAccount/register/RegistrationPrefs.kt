package com.ebay.app.userAccount.register

/**
 * What the registration form collected, kept in memory until the registration is sent (the
 * password is never written to disk).
 */
object RegistrationPrefs {

    private var profilePicture: String? = null
    private var marketingOptedIn = false
    private var termsAccepted = false

    fun getEmail(): String = RegistrationFormState.getEmail()

    fun getPassword(): String = RegistrationFormState.getPassword()

    fun getName(): String = RegistrationFormState.getName()

    fun isMarketingOptedIn(): Boolean = marketingOptedIn

    fun isTermsAccepted(): Boolean = termsAccepted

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
            profilePicture = null
        }
    }
}
