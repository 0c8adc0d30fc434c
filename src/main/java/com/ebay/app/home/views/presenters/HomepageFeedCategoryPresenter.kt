package com.ebay.app.home.views.presenters

import android.graphics.Rect
import com.ebay.app.common.config.AppConfig
import com.ebay.app.home.config.HomeConfig
import com.ebay.app.home.models.CategoryButtonSpec

/**
 * Fills the home feed's category row and routes its clicks: the browse-all button opens the
 * category tree, the landing category its landing screen, any other category its ad list. The
 * buttons animate only while they sit clear of the search bar.
 */
class HomepageFeedCategoryPresenter(private val contract: HomepageFeedCategoryContract) {

    interface HomepageFeedCategoryContract {
        fun getContext(): android.content.Context
        fun addCategoryButton(buttonSpec: CategoryButtonSpec)
        fun openAdList(catId: String)
        fun openBrowseScreen()
        fun openCategoryLanding(catId: String)
        fun startAnimations()
        fun stopAnimations()
    }

    private var animating = false

    fun initCategories() {
        HomeConfig.getInstance().getCategoryButtons(contract.getContext()).forEach { contract.addCategoryButton(it) }
    }

    fun onCategoryButtonClicked(categoryId: String) {
        when (categoryId) {
            HomeConfig.BROWSE_ALL_ID -> contract.openBrowseScreen()
            AppConfig.getInstance().landingCategoryId -> contract.openCategoryLanding(categoryId)
            else -> contract.openAdList(categoryId)
        }
    }

    /** Buttons whose top is within gap of the search bar's bottom are under the bar: no animation. */
    fun onCategoryBoundsChanged(buttonBounds: Rect, searchBarBounds: Rect, gap: Int) {
        val clear = buttonBounds.top >= searchBarBounds.bottom + gap
        if (clear && !animating) {
            animating = true
            contract.startAnimations()
        } else if (!clear && animating) {
            animating = false
            contract.stopAnimations()
        }
    }
}
