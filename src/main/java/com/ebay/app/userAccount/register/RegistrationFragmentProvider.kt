package com.ebay.app.userAccount.register

import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.userAccount.register.fragments.RegistrationGetStartedFragment

/** Which registration form the market uses: the one-step get-started form. */
open class RegistrationFragmentProvider {

    open fun createFormFragment(): BaseFragment = RegistrationGetStartedFragment()

    /** The tag the form is shown under (BaseActivity2 tags a fragment with its class name). */
    open fun currentTag(): String = RegistrationGetStartedFragment::class.java.name
}
