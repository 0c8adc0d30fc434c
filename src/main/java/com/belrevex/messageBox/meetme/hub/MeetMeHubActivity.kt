/*
 * Screen hosting the meet-me flow. It keeps one lazily created MeetMeRequest, seeds its place from
 * the launch intent, and swaps fragments in a single full-screen container. It starts on
 * MeetMeFragment and can push the location picker onto the back stack. On submit it maps the
 * request to a message, sends it through the message repository and closes.
 */
package com.belrevex.messageBox.meetme.hub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.belrevex.messageBox.R
import com.belrevex.messageBox.meetme.MeetMeRequestMapper
import com.belrevex.messageBox.meetme.hub.locationPicker.LocationPickerFragment
import com.belrevex.messageBox.repositories.MessageRepository
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.matchParent

internal class MeetMeHubActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra leaves the place empty instead of null.
        meetMeRequest.place = intent?.getStringExtra(MEETME_PLACE) ?: ""

        frameLayout {
            id = R.id.mb_id_meetme_hub_content
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            // Only on a fresh start: after recreation the fragment manager restores the shown
            // fragment, and adding another would stack a duplicate.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.mb_id_meetme_hub_content, MeetMeFragment.create())
                        .commit()
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The up arrow acts like back, popping the location picker if it is shown and
            // otherwise finishing.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun showLocationPicker() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.mb_id_meetme_hub_content, LocationPickerFragment.create())
                .addToBackStack(LocationPickerFragment::class.java.name)
                .commit()
    }

    fun submitRequest() {
        MeetMeRequestMapper.getInstance().toMessageRequest(meetMeRequest).let {
            MessageRepository.getInstance().send(it)
        }

        finish()
    }

    val meetMeRequest: MeetMeRequest by lazy {
        MeetMeRequest()
    }

    companion object {
        private const val MEETME_PLACE = "meetme_place"

        fun start(context: Context, address: String) {
            context.startActivity(createIntent(context, address))
        }

        private fun createIntent(context: Context, place: String): Intent =
                context.intentFor<MeetMeHubActivity>().apply {
                    putExtra(MEETME_PLACE, place)
                }
    }
}
