/*
 * Hosts BrowseFragment and lets the user change the browse location. launchLocationSearch opens
 * LocationSearchActivity with the current location id and, when distance filtering is on, the
 * saved search distance. The result comes back under request code 15. onActivityResult then stores
 * the returned location and distance, and posts a BrowseLocationEvent with the new location id.
 */
package com.ebay.app.search.browse.activities

import android.app.Activity
import android.content.Intent

import com.ebay.app.R
import com.ebay.app.abTesting.AbTestFeature
import com.ebay.app.common.activities.BaseActivity2
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.location.LocationManager
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.search.activities.LocationSearchActivity
import com.ebay.app.search.browse.events.BrowseLocationEvent
import com.ebay.app.search.browse.fragments.BrowseFragment

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.intentFor

class BrowseActivity : BaseActivity2() {

    override fun getActivityLayoutResId() = R.layout.browse_activity

    override fun getInitialFragment(): BaseFragment? = BrowseFragment()

    override fun getActivityTitle(): String? = getString(R.string.Browse)

    /**
     * This counts as a top-level screen only when it was opened from the drawer with an empty back
     * stack.
     */
    override fun atTopLevelScreen(): Boolean = isLaunchedFromDrawerWithEmptyStack

    fun launchLocationSearch () {
        // When the feature is disabled, this method does nothing.
        if(AbTestFeature().isEnabled()) {
            val bundleArgs = bundleOf("locationId" to LocationManager.getInstance().getLocationId())
            if (AppConfig.getInstance().isDistanceFilterEnabled()) {
                bundleArgs.putString("distance", StateUtils().searchDistance)
            }
            // Request code 15 must match the check in onActivityResult. The arguments travel in a
            // bundle under "args".
            startActivityForResult(applicationContext.intentFor<LocationSearchActivity>("args" to bundleArgs), 15)
        }
    }

    /**
     * Update current location if returned from location search page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results that are cancelled, carry another request code or have no extras are ignored.
        if (requestCode == 15 && resultCode == Activity.RESULT_OK && intent != null && intent.extras != null) {
            // When both extras come back, the location is set together with the distance, the
            // event is posted and the distance is saved.
            if (intent.hasExtra("locationId") && intent.hasExtra("distance")) {
                LocationManager.getInstance().setLocation(DeviceUtils.parseIdList(intent.getStringExtra("locationId")), intent.getStringExtra("distance"))
                EventBus.getDefault().post(BrowseLocationEvent(intent.getStringExtra("locationId")))
                StateUtils().searchDistance = intent.getStringExtra("distance")
            } else if (intent.hasExtra("locationId")) {
                LocationManager.getInstance().setLocation(DeviceUtils.parseIdList(intent.getStringExtra("locationId")))
                EventBus.getDefault().post(BrowseLocationEvent(intent.getStringExtra("locationId")))
            } else if (intent.hasExtra("distance")) {
                StateUtils().searchDistance = intent.getStringExtra("distance")
            }
        }
    }
}
