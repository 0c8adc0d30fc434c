/*
 * Progress screen shown while an ad is posting: it passes its arguments to a
 * PostInProgressPresenter in onCreate and to the PostInProgressFragment it hosts. Back opens
 * PostActivity and closes this screen, and every finish, from back or elsewhere, notifies the
 * presenter before the activity closes.
 */
package com.ebay.app.postAd.activities

import android.os.Bundle
import android.view.MenuItem
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.postAd.activities.presenters.PostInProgressPresenter
import com.ebay.app.postAd.fragments.PostInProgressFragment

class PostInProgressActivity : BaseActivity2() {

    private val presenter: PostInProgressPresenter by lazy { PostInProgressPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(arguments)
    }

    override fun getInitialFragment(): BaseFragment =
        PostInProgressFragment().apply { arguments = this@PostInProgressActivity.arguments }

    override fun getActivityTitle(): String = getString(R.string.Post)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return presenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back does not return to the previous screen; it opens PostActivity and then finishes
        // this one.
        gotoActivity(PostActivity::class.java)
        finish()
    }

    override fun finish() {
        // The presenter hears of every finish, including the one from onBackPressed, before
        // super.finish runs.
        presenter.onFinish()
        super.finish()
    }

    override fun atTopLevelScreen(): Boolean = false

}
