/*
 * Opens a chat image in a zoomable view. The static start method packs the image URL into a Bundle
 * stored under the "args" extra and launches this activity. getInitialFragment then passes the
 * activity's arguments on to the ChatZoomImageFragment it creates. The action bar title is
 * refreshed on every resume and each time the bar is set up.
 */
package com.ebay.app.messageBox.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.utils.AppContext
import com.ebay.app.messageBox.fragments.ChatZoomImageFragment

class MessageBoxChatZoomImageActivity : BaseActivity2() {
    protected override fun getInitialFragment(): BaseFragment {
        val baseFragment = ChatZoomImageFragment()
        // The fragment gets the arguments only when there are some; otherwise it is left with
        // none.
        if (arguments != null) {
            baseFragment.arguments = arguments
        }
        return baseFragment
    }

    override fun onResume() {
        super.onResume()
        updateActionBarTitle()
    }

    override fun configureSupportActionBar() {
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar)
            val supportActionBar = supportActionBar
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled)
                supportActionBar.setHomeButtonEnabled(isHomeButtonEnabled)
                supportActionBar.setDisplayShowTitleEnabled(isShowTitleEnabled)
                // This refreshes the title right after the toolbar becomes the action bar, and
                // onResume refreshes it again later.
                updateActionBarTitle()
            }
        }
    }

    /**
     * Returning false marks this as a screen below the top level.
     */
    protected override fun atTopLevelScreen(): Boolean {
        return false
    }

    override fun getActivityLayoutResId(): Int {
        return R.layout.mb_chat_zoom_image_activity
    }

    protected override fun getActivityTitle(): String {
        return ""
    }

    companion object {
        fun start(context: Context, imageUrl: String) {
            val bundle = Bundle()
            bundle.putString("imageUrl", imageUrl)
            // The intent is built from the application context, and the passed context is used
            // only to launch it.
            val intent = Intent(AppContext.getContext(), MessageBoxChatZoomImageActivity::class.java)
            intent.putExtra("args", bundle)
            context.startActivity(intent)
        }
    }
}
