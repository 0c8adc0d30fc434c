/*
 * Hosts the login flow. It picks the first fragment from the launch arguments, sends back presses
 * and activity results on to fragments, and ties a SmartLockHelper's connection to the start and
 * stop lifecycle. smartLockLogin is created in onCreate before the superclass call, connected in
 * onStart and disconnected in onStop. A fragment can take over back presses by registering a
 * LoginBackPressListener, which stays in effect until clearBackPressListener is called. Subclasses
 * change where an already logged-in user is sent by overriding navigateToHome.
 */
package com.ebay.app.userAccount.login.activities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.activities.UserAccountBaseActivity
import com.ebay.app.userAccount.login.LoginProvider
import com.ebay.app.userAccount.login.fragments.LoginRegChoiceFragment
import com.ebay.app.userAccount.login.smartLock.SmartLockHelper
import com.ebay.app.userAccount.login.utils.LoginBackPressListener

open class LoginActivity : UserAccountBaseActivity() {

    private var backPressListener: LoginBackPressListener? = null
    private val loginProvider: LoginProvider by lazy { AppConfig.instance().loginProvider() }
    lateinit var smartLockLogin: SmartLockHelper

    override fun getActivityTitle(): String {
        return getString(R.string.Login)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A user who is already logged in is sent home, but onCreate does not return early, so the
        // helper and the superclass setup still run.
        if (UserAccountManager.instance().isLoggedIn()) {
            navigateToHome()
        }
        // The helper is created before super.onCreate, so the lateinit field is set before the
        // superclass setup runs.
        smartLockLogin = SmartLockHelper(this)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        smartLockLogin.connect()
    }

    override fun onStop() {
        super.onStop()
        smartLockLogin.disconnect()
    }

    override fun getInitialFragment(): BaseFragment {
        val bundle = intent.getBundleExtra("args")
        val baseFragment: BaseFragment
        // Only arguments that carry the userLoginOnly key go straight to the provider's login
        // fragment. A missing bundle or key shows the login/registration choice instead.
        if (bundle != null && bundle.containsKey("userLoginOnly")) {
            if (bundle.containsKey("userActivation")) {
                // The userActivation text is shown as a long toast with a custom background and
                // the window background colour as its text colour. When the toast has no view, the
                // restyling is skipped.
                Toast.makeText(this, bundle.getString("userActivation"), Toast.LENGTH_LONG).apply {
                    view?.setBackgroundResource(R.drawable.background_custom_toast)
                    view?.findViewById<TextView>(android.R.id.message)?.setTextColor(ContextCompat.getColor(this@LoginActivity, R.color.windowBackground))
                    show()
                }
            }
            baseFragment = loginProvider.initialFragment() as BaseFragment
        } else {
            AnalyticsTracker().track("LoginRegChoice")
            baseFragment = LoginRegChoiceFragment()
        }

        return baseFragment
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // With an empty back stack the activity closes. Otherwise a registered listener takes the
        // press, and the top fragment is popped only when no listener is set.
        when {
            fragmentManager.backStackEntryCount == 0 -> finish()
            backPressListener != null -> backPressListener?.handleBackPress()
            else -> popFragment()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the fragment found under the provider's tag. If no such fragment is
        // attached, the result is dropped.
        supportFragmentManager.findFragmentByTag(loginProvider.fragmentTag())?.onActivityResult(requestCode, resultCode, data)
    }

    fun setBackPressListener(listener: LoginBackPressListener) {
        backPressListener = listener
    }

    fun clearBackPressListener() {
        backPressListener = null
    }

    fun popFragment() {
        supportFragmentManager.popBackStack()
    }
}
