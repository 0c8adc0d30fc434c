/*
 * Shows a list of image URLs full screen in a swipeable pager, starting at a chosen index, with an
 * up button that closes the screen. Callers launch it through the companion's start or
 * createIntent, which store the URL list and start index as intent extras. onCreate reads them
 * back with the same keys, so the write and read helpers must stay paired. The page indicator
 * appears only when there is more than one image.
 */
package com.belrevex.messageBox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.belrevex.messageBox.extensions.applyDefaults
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.layouts.FullScreenImageLayout
import org.jetbrains.anko.setContentView

class FullScreenImageActivity : AppCompatActivity() {

    private val layout = FullScreenImageLayout()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout's views must be built here before viewPager, pageIndicator and toolbar are
        // touched below.
        layout.setContentView(this)

        layout.viewPager.adapter = ImagePagerAdapter(this, readImageUrls(intent))
        // Runs after the adapter is set so the index has pages to land on; false jumps without a
        // scroll animation.
        layout.viewPager.setCurrentItem(readInitialImageIndex(intent), false)

        // Binding happens after the adapter exists so the indicator can count its pages.
        layout.pageIndicator.setViewPager(layout.viewPager)
        // With one URL, or none when the extra is missing, the indicator is hidden.
        layout.pageIndicator.setVisible(readImageUrls(intent).size > 1)
        setupActionBar()
    }

    private fun setupActionBar() {
        setSupportActionBar(layout.toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
            when (item?.itemId) {
                // The up arrow set in setupActionBar closes this activity.
                android.R.id.home -> {
                    finish()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    companion object {
        fun start(context: Context, imageUrls : List<String>, initialImageIndex: Int) {
            context.startActivity(createIntent(context, imageUrls, initialImageIndex))
        }

        fun createIntent(context: Context, imageUrls: List<String>, initialImageIndex: Int) = Intent(context, FullScreenImageActivity::class.java).apply {
            writeImageUrls(this, imageUrls)
            writeInitialImageIndex(this, initialImageIndex)
        }

        /**
         * A missing extra becomes an empty list, giving a pager with no pages.
         */
        private fun readImageUrls(intent: Intent) = intent.getStringArrayListExtra(EXTRA_IMAGES) ?: emptyList<String>()

        private fun writeImageUrls(intent: Intent, images: List<String>) {
            // The list is copied into an ArrayList because putStringArrayListExtra takes only that
            // type.
            intent.putStringArrayListExtra(EXTRA_IMAGES, ArrayList(images)).applyDefaults()
        }

        private fun readInitialImageIndex(intent: Intent) = intent.getIntExtra(EXTRA_INITIAL_INDEX, 0)

        private fun writeInitialImageIndex(intent: Intent, initialImageIndex: Int) {
            intent.putExtra(EXTRA_INITIAL_INDEX, initialImageIndex).applyDefaults()
        }

        private const val EXTRA_IMAGES = "images"
        private const val EXTRA_INITIAL_INDEX = "initial_image_index"
    }
}
