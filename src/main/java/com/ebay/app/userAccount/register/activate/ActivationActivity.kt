/*
 * Shows ActivationFragment as the activity's first screen and passes it the launching intent's
 * "activity" and "Email" extras as arguments. Back navigation, from the system button or the
 * toolbar home item, pops the fragment back stack first and finishes the activity only once the
 * stack is empty.
 */
package com.ebay.app.userAccount.register.activate

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.userAccount.register.activate.fragments.ActivationFragment

class ActivationActivity : BaseActivity2() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (mActionBarToolbar != null) {
            // The toolbar is hidden, so this screen shows no app bar title even though
            // getActivityTitle supplies one.
            mActionBarToolbar!!.visibility = View.GONE
        }
    }

    override fun getInitialFragment(): BaseFragment {

        // Reuses the activity's existing arguments bundle when there is one, so the two extras are
        // added beside what it already holds; a missing extra is stored as null.
        val args = arguments
                ?: Bundle()

        args.putString(
            "activity",
            intent.getStringExtra("activity")
        )
        args.putString(
            "Email",
            intent.getStringExtra("Email")
        )
        return ActivationFragment().apply {
            arguments = args
        }
    }

    override fun getActivityTitle(): String {
        return getString(R.string.register_almost_there)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun atTopLevelScreen(): Boolean {
        return false
    }

    override fun onBackPressed() {
        // An empty back stack means the activation screen itself is showing, so back closes the
        // activity.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }
}
