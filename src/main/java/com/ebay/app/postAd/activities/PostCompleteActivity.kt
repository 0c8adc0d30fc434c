/*
 * Screen shown after an ad is posted or edited: a presenter built from the activity's arguments
 * supplies the first fragment and handles menu items and back presses. createIntent packs the ad
 * and two flags into a bundle carried under the "args" extra, for the presenter to read back. The
 * toolbar is set up with the title hidden, and the screen never counts as top level.
 */
package com.ebay.app.postAd.activities

import android.content.Intent
import android.view.MenuItem
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppContext
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.postAd.activities.presenters.PostCompletePresenter
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.intentFor

class PostCompleteActivity : BaseActivity2() {

    /**
     * Built lazily on first use, so arguments is read only once the activity is running rather
     * than at construction.
     */
    private val presenter: PostCompletePresenter by lazy { PostCompletePresenter(this, arguments) }

    override fun getInitialFragment(): BaseFragment {
        return presenter.getInitialFragment()
    }

    override fun configureSupportActionBar() {
        // The whole action bar setup is skipped when the layout has no toolbar.
        mActionBarToolbar?.let { toolbar ->
            setSupportActionBar(toolbar)
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(isHomeAsUpEnabled())
                setDisplayShowHomeEnabled(isHomeButtonEnabled)
                setDisplayShowTitleEnabled(isShowTitleEnabled())
                updateActionBarTitle()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The presenter sees each item first; only items it does not handle fall through to the
        // base class.
        return presenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super is not called, so the presenter alone decides whether the screen closes.
        presenter.onBackPressed()
    }

    override fun atTopLevelScreen(): Boolean = false

    override fun getActivityLayoutResId(): Int = R.layout.post_complete_activity

    override fun getActivityTitle(): String? = null

    override fun isShowTitleEnabled(): Boolean = false

    companion object {
        /** isNewAd false (an edit) makes the heading say the ad is updated. */
        @JvmOverloads
        fun createIntent(ad: Ad, isUserManagedAd: Boolean, isNewAd: Boolean = true): Intent {
            // The whole bundle travels under the "args" extra.
            val bundle = bundleOf("ad" to ad, "isNewAd" to isNewAd, "isUserManagedAd" to isUserManagedAd)
            // Uses the application context, so callers need no Context of their own.
            return AppContext.getInstance().intentFor<PostCompleteActivity>("args" to bundle)
        }
    }
}
