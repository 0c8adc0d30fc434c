/*
 * Picks the analytics screen name from the fragment in the content container: the next-step
 * fragment reports success, and any other fragment, or none, reports the form.
 */
package com.ebay.app.userAccount.register

import androidx.fragment.app.FragmentActivity
import com.ebay.app.userAccount.register.fragments.RegistrationNextStepFragment

/** The analytics screen name of the registration step being shown. */
object RegistrationTracking {
    @JvmStatic
    fun getScreenName(activity: FragmentActivity): String {
        val shown = activity.supportFragmentManager.findFragmentById(com.ebay.app.R.id.content)
        return if (shown is RegistrationNextStepFragment) "UserRegistrationSuccess" else "UserRegistrationForm"
    }
}
