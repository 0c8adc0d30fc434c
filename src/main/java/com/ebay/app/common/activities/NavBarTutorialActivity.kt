/*
 * Shows a paged tutorial for the navigation bar and marks it as shown in onCreate, before the user
 * reaches any page. onCreate wires the next button, the view pager and the tab strip in that
 * order; the tab strip reads the pager, so it has to follow the adapter setup. Each page selection
 * relabels the next button from the matching NavBarTutorialPage. Pressing the button opens
 * HomeActivity and closes the tutorial, whichever page is showing.
 */
package com.ebay.app.common.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.ebay.app.R
import com.ebay.app.common.adapters.NavBarTutorialAdapter
import com.ebay.app.common.adapters.NavBarTutorialPage
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.home.activities.HomeActivity
import com.google.android.material.tabs.TabLayout

/**
 * An Activity that is displayed to introduce the user to the NavBar
 */

class NavBarTutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.navbar_tutotial_activity)

        StateUtils().setNavBarTutorialShown(true)

        setupNextButton()
        setupViewPager()
        setupTabs()
    }

    private fun setupTabs() {
        findViewById<TabLayout>(R.id.navBarTutorialTab).setupWithViewPager(findViewById(R.id.tutorialViewPager))
    }

    private fun setupNextButton() {
        // Setup the next button.
        findViewById<TextView>(R.id.navBarTutorialNextPageView).setOnClickListener { onNextClicked(this, it) }
        // Have the navbar populated according to the first view
        updateNavButton(NavBarTutorialPage.PAGE_1)
    }

    private fun onNextClicked(activity: NavBarTutorialActivity, view: View) {
        // Finishing after starting home means back from HomeActivity does not return to the
        // tutorial.
        activity.startActivity(Intent(activity, HomeActivity::class.java))
        activity.finish()
    }

    private fun setupViewPager() {
        // Setup the viewpager.
        findViewById<ViewPager>(R.id.tutorialViewPager).adapter = NavBarTutorialAdapter(this)

        // Listen for page changes and adapt the navbar accordingly.
        findViewById<ViewPager>(R.id.tutorialViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Pages map to NavBarTutorialPage by ordinal, so position 0 is the first enum entry
            // and the adapter must not offer more pages than the enum has entries.
            override fun onPageSelected(position: Int) { updateNavButton(NavBarTutorialPage.values()[position]) }
            })
    }

    private fun updateNavButton(page: NavBarTutorialPage) {
        findViewById<TextView>(R.id.navBarTutorialNextPageView).text = getString(page.navText)
        // The icon goes in the end (right) slot; the zeros clear the start, top and bottom
        // drawables.
        findViewById<TextView>(R.id.navBarTutorialNextPageView).setCompoundDrawablesWithIntrinsicBounds(0, 0, page.navIcon, 0)
    }
}
