/*
 * Renders a row of category buttons on the home feed and relays user actions to
 * HomepageFeedCategoryPresenter, which decides what to show and where to navigate. The presenter
 * calls back through the contract: addCategoryButton builds each button, and openAdList,
 * openBrowseScreen and openCategoryLanding start the matching screen. Buttons share the row width
 * equally, and their animations are started or stopped together by the presenter.
 */
package com.ebay.app.home.views

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ebay.app.common.location.LocationManager
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.home.config.HomeConfig
import com.ebay.app.home.models.CategoryButtonSpec
import com.ebay.app.home.views.presenters.HomepageFeedCategoryPresenter
import com.ebay.app.search.browse.activities.BrowseActivity
import com.ebay.app.search.browse.activities.BrowseAdListActivity
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dip

class HomepageFeedCategoryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), HomepageFeedCategoryPresenter.HomepageFeedCategoryContract {

    /**
     * Declared before the init block so that it is already assigned when initCategories runs,
     * since Kotlin runs property initializers and init blocks in declaration order.
     */
    private val presenter = HomepageFeedCategoryPresenter(this)

    init {
        // Only the horizontal padding is replaced (2dp each side); the top and bottom padding from
        // attributes are kept.
        setPadding(ViewUtils.dpToPx(context, 2), paddingTop, ViewUtils.dpToPx(context, 2), paddingBottom)
        gravity = Gravity.CENTER_HORIZONTAL
        presenter.initCategories()
    }

    private fun notifyCategoryClicked(categoryId: String) {
        presenter.onCategoryButtonClicked(categoryId)
    }

    override fun addCategoryButton(buttonSpec: CategoryButtonSpec) {
        val view = CategoryButton(context)
        view.text = buttonSpec.title
        view.setImageResource(buttonSpec.iconRes)
        view.setImageColor(HomeConfig.getInstance().getCategoryIconColor(context))
        view.setTextColor(HomeConfig.getInstance().getCategoryTextColor(context))
        // The listener captures this spec's categoryId, so each button reports its own category to
        // the presenter.
        view.setOnClickListener { notifyCategoryClicked(buttonSpec.categoryId) }

        // Zero width with weight 1 splits the row evenly among all buttons; for example, four
        // buttons each take a quarter of the width.
        val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.weight = 1f
        layoutParams.bottomMargin = dip(4)
        view.layoutParams = layoutParams

        addView(view)
    }

    /**
     * Measures the first button on screen and passes it, the search bar bounds and a 4dp value to
     * the presenter; does nothing when there are no buttons.
     */
    fun updateSearchBarBounds(searchBarBounds: Rect) {
        // calculate bounds for first element in feed
        if (childCount > 0) {
            val rect = Rect()
            // getGlobalVisibleRect returns false when the view is entirely off screen, and then
            // the presenter is not notified.
            if (getChildAt(0).getGlobalVisibleRect(rect)) {
                presenter.onCategoryBoundsChanged(rect, searchBarBounds, ViewUtils.dpToPx(context, 4))
            }
        }
    }

    override fun openAdList(catId: String) {
        // Ad list searches do not require images and are tagged with the SRP origin.
        val searchParameters = buildSearchParameters(catId, false, SearchOrigin.SRP)
        val args = bundleOf("search-parameters" to searchParameters)
        context.startActivity(
            Intent(context, BrowseAdListActivity::class.java).apply {
                putExtra("args", args)
                // Names HomeActivity as the parent so the ad list can navigate back to it; the
                // category landing screen below is started without this extra.
                putExtra("ParentActivity", HomeActivity::class.java.name)
            }
        )
    }

    override fun openBrowseScreen() {
        // If no activity can be resolved from the context, the safe call skips navigation
        // silently.
        DeviceUtils.getActivity(context)
            ?.gotoActivity(BrowseActivity::class.java)
    }

    override fun openCategoryLanding(catId: String) {
        val args = Bundle().apply { putString("categoryId", catId) }
        context.startActivity(Intent(context, CategoryLandingScreenActivity::class.java).apply {
            putExtra("args", args)
        })
    }

    private fun buildSearchParameters(categoryId: String, requireImages: Boolean,
                                      searchOrigin: SearchOrigin): SearchParameters {
        // Location ids come from the current LocationManager state and the maximum distance from a
        // new StateUtils instance, so each search uses the values in effect when it is built.
        return SearchParametersFactory.Builder()
            .setCategoryId(categoryId)
            .setLocationIds(LocationManager.getInstance().currentLocationIds)
            .setRequireImages(requireImages)
            .setSearchOrigin(searchOrigin)
            .setMaxDistance(StateUtils().searchDistance).build()
    }

    override fun startAnimations() {
        (0..childCount - 1).map {
            val child = getChildAt(it)
            if (child is CategoryButton) {
                child.startButtonAnimation()
            }
        }
    }

    override fun stopAnimations() {
        (0..childCount - 1).map {
            val child = getChildAt(it)
            if (child is CategoryButton) {
                child.stopButtonAnimation()
            }
        }
    }
}
