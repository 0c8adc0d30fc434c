package com.ebay.app.userAccount.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.userAccount.UserAccountManager

/**
 * Base of the login and registration screens. It hears logins: once the user is logged in the
 * screen leaves for the screen named in the "activity" extra, or for Home.
 */
abstract class UserAccountBaseActivity : BaseActivity2(), UserAccountManager.LoginListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAppBarLayout()
    }

    override fun onResume() {
        super.onResume()
        UserAccountManager.getInstance().addListener(this)
    }

    override fun onPause() {
        UserAccountManager.getInstance().removeListener(this)
        super.onPause()
    }

    override fun onLoginComplete(failure: Boolean) {
        if (!failure && UserAccountManager.getInstance().isLoggedIn) {
            navigateToHome()
        }
    }

    override fun atTopLevelScreen(): Boolean = false

    /** Shows the app bar; screens that hide it override this. */
    open fun setupAppBarLayout() {
        showAppBar()
    }

    fun hideAppBar() {
        mActionBarToolbar?.visibility = View.GONE
    }

    fun showAppBar() {
        mActionBarToolbar?.visibility = View.VISIBLE
    }

    /** Leaves the account screens for the screen that asked for the login, or for Home. */
    open fun navigateToHome() {
        val target = intent.getStringExtra("activity") ?: HOME_ACTIVITY
        val next = Intent().setClassName(this, target)
        if (target != HOME_ACTIVITY) {
            intent.getBundleExtra("args")?.let { next.putExtra("args", it) }
        }
        startActivity(next)
        finish()
    }

    /** Opens the system settings page of this app (to grant a denied permission). */
    fun goToSystemSettings() {
        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
    }

    companion object {
        private const val HOME_ACTIVITY = "com.ebay.app.home.activities.HomeActivity"
    }
}
