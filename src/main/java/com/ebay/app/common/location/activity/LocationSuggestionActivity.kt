/*
 * Hosts a location suggestion screen that is started for a result and hands the chosen location
 * back to its caller. onCreate adds a LocationSuggestionFragment to the container, and a
 * SuggestionPresenter is built from that fragment's resultStream. The presenter is started in
 * onStart and stopped in onStop. The toolbar's save item calls presenter.save. When onResult is
 * called with a LocationResult, the activity sets RESULT_OK with an intent built from it and
 * finishes.
 */
package com.ebay.app.common.location.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.location.activity.presenter.SuggestionPresenter
import com.ebay.app.common.location.activity.presenter.SuggestionView
import com.ebay.app.common.location.fragment.LocationSuggestionFragment
import com.ebay.app.common.location.models.LocationResult
import com.ebay.app.common.utils.StateUtils
import kotlin.LazyThreadSafetyMode

class LocationSuggestionActivity : BaseActivity(), SuggestionView {

    /**
     * Reuses a fragment the fragment manager has already restored into the container, for example
     * after rotation, so that no second copy is created. A new fragment is built from the intent
     * extras only when none is found.
     */
    private val fragment by lazy(LazyThreadSafetyMode.NONE) {
        (supportFragmentManager.findFragmentById(R.id.locationSuggestionContainerLayout) as? LocationSuggestionFragment)
                ?.let { return@lazy it }

        val supportNearby = intent.getBooleanExtra("support_nearby", false)
        // Clean locations are checked only when nearby is supported. If the extra is missing, both
        // flags are false.
        val showCleanLocations = if (supportNearby)
            StateUtils().shouldShowCleanLocations()
        else false

        LocationSuggestionFragment.newInstance(
                showCleanLocations = showCleanLocations,
                supportNearby = supportNearby
        )
    }

    /**
     * This is first read in onStart, after onCreate has resolved the fragment, so the presenter
     * listens to the same fragment instance that sits in the container.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) { SuggestionPresenter(this, fragment.resultStream()) }

    override fun getRootView(): View {
        return findViewById<LinearLayout>(R.id.locationSuggestionRootView)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_suggestion)
        setSupportActionBar(findViewById<Toolbar>(R.id.locationSuggestionToolbar))
        // isAdded is true for a restored fragment, so the add transaction runs only on a fresh
        // start.
        if (!fragment.isAdded) supportFragmentManager
                .beginTransaction()
                .add(R.id.locationSuggestionContainerLayout, fragment)
                .commit()

    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.action_bar_suggested_location, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.save -> {
                presenter.save()
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }


    /**
     * The caller receives RESULT_OK with the intent that ResultIntents builds from this result,
     * and finishing closes the screen right away.
     */
    override fun onResult(locationResult: LocationResult) {
        setResult(Activity.RESULT_OK, ResultIntents.intentFor(locationResult))
        finish()
    }


    companion object {

        fun startForResult(activity: Activity, requestCode: Int, supportNearby: Boolean) {
            activity.startActivityForResult(createIntent(activity, supportNearby), requestCode)
        }

        fun startForResult(fragment: Fragment, requestCode: Int, supportNearby: Boolean) {
            fragment.startActivityForResult(createIntent(fragment.context, supportNearby), requestCode)
        }

        /**
         * Both startForResult overloads share this builder, so they write the same support_nearby
         * key that the fragment initializer reads.
         */
        private fun createIntent(context: Context?, supportNearby: Boolean): Intent {
            return Intent(context, LocationSuggestionActivity::class.java)
                    .putExtra("support_nearby", supportNearby)
        }

    }
}
