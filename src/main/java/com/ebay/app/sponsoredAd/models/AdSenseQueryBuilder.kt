/*
 * Builds one free-text AdSense query from listing data (keyword, title, category, location and
 * search attributes). The fluent setters and applyAd only store values in mutable fields. Both
 * build methods compute their default arguments at call time, so every setter must run before
 * building. Each default comes from a pick/build helper that applies the page type and the
 * query-refinement flag. The parts are joined in the order set by useAlternateQueryOrder, then
 * trimmed and passed through normalizeWhitespace.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.common.categories.CategoryManager
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig

class AdSenseQueryBuilder(
    private val adSenseConfig: SponsoredAdConfig = SponsoredAdConfig.get(),
    private val categoryRepository: CategoryManager = CategoryManager.getInstance()
) {
    private var vipEnabled: Boolean = false
    /**
     * "0" is also what applyAd stores when the ad or its category id is null.
     */
    private var categoryId: String = "0"
    private var keyword: String = ""
    private var attributes: List<String> = arrayListOf()
    private var locationName: String = ""
    private var title: String = ""

    fun setCategoryId(value: String?): AdSenseQueryBuilder {
        // A null value becomes an empty string here, unlike applyAd, which falls back to "0".
        categoryId = value ?: ""
        return this
    }

    fun setKeyword(value: String?): AdSenseQueryBuilder {
        keyword = value ?: ""
        return this
    }

    fun setAttributes(searchAttrs: List<String>): AdSenseQueryBuilder {
        attributes = searchAttrs
        return this
    }

    fun setLocationName(value: String?): AdSenseQueryBuilder {
        locationName = value ?: ""
        return this
    }

    /**
     * Overwrites title, location and category from the ad; keyword, attributes and vipEnabled are
     * left untouched.
     */
    fun applyAd(ad: Ad?): AdSenseQueryBuilder {
        title = ad?.title.orEmpty()
        locationName = ad?.locationName.orEmpty()
        categoryId = ad?.categoryId ?: "0"

        return this
    }

    fun setVipEnabled(enabled: Boolean): AdSenseQueryBuilder {
        vipEnabled = enabled
        return this
    }

    /**
     * Uses the VIP page rules. Example, refinement off: keyword "bike", title "Red bike", category
     * "Sports". The location is blank because only SRP_AFS gets it, so the result is "bike Red
     * bike Sports".
     */
    fun buildQuery(
        refinedCategoryName: String = buildCategoryText(ProductPage.VIP),
        refinedKeyword: String = pickKeyword(ProductPage.VIP),
        refinedLocationName: String = pickLocation(ProductPage.VIP)
    ): String {
        return if (adSenseConfig.useAlternateQueryOrder()) {
            // Order: keywords, title, location, category
            "$refinedKeyword $title $refinedLocationName $refinedCategoryName".trim()
                .normalizeWhitespace()
        } else {
            // Order: keywords, title, category, location
            "$refinedKeyword $title $refinedCategoryName $refinedLocationName".trim()
                .normalizeWhitespace()
        }
    }

    /**
     * Uses the SRP_AFS page rules; the keyword is dropped when it equals one of the attributes, so
     * the same term is not sent twice.
     */
    fun buildAttributeQuery(
        refinedCategoryName: String = buildCategoryText(ProductPage.SRP_AFS),
        refinedKeyword: String = pickKeyword(ProductPage.SRP_AFS),
        refinedLocationName: String = pickLocation(ProductPage.SRP_AFS),
        refinedAttributes: List<String> = pickAttributes(ProductPage.SRP_AFS),
        refinedKeywordBasedOnAttributes: String = refinedKeyword.filterAttribute(
            refinedAttributes
        )
    ): String {
        // Infix calls bind more loosely than +, so appendAttributes receives the whole
        // concatenated string. Example, order off, keyword "Toyota", attributes ["Toyota","2010"],
        // category "Cars", location "Leeds": "Cars  Leeds Toyota 2010 " becomes "Cars Leeds Toyota
        // 2010".
        return if (adSenseConfig.useAlternateQueryOrder()) {
            // Order: keywords, category, location, listing attributes
            "$refinedKeywordBasedOnAttributes $refinedCategoryName $refinedLocationName " appendAttributes refinedAttributes
        } else {
            // Order: category, keywords, location, listing attributes
            refinedCategoryName + " " + refinedKeywordBasedOnAttributes + " " +
                    refinedLocationName + " " appendAttributes refinedAttributes
        }.trim().normalizeWhitespace()
    }

    /**
     * Adds each attribute followed by a space; the trailing space is removed by the caller's trim.
     */
    private infix fun String.appendAttributes(attributes: List<String>): String {
        var builder = this

        for (attr in attributes) {
            builder += "$attr "
        }

        return builder
    }

    private fun String.filterAttribute(attributes: List<String>): String {
        // Only an exact, case-sensitive match with an attribute clears the keyword.
        return if (this.isBlank() || this in attributes) "" else this
    }

    /**
     * The default category is looked up from the categoryId held when the method is called.
     */
    private fun buildCategoryText(
        page: ProductPage,
        category: Category =
            categoryRepository.findCategoryById(categoryId) as Category
    ): String {
        return if (categoryId == CategoryManager.getRootCategoryId()) {
            ""
        } else if (adSenseConfig.isQueryRefinementEnabled()) {
            // With refinement, SRP_AFSH uses the level-two and level-three names, falling back to
            // the category's own name when both are empty. Other pages join levels one to three,
            // and any blank level leaves spaces that are collapsed later.
            when (page) {
                ProductPage.SRP_AFSH -> (levelTwoName(category) + " " + levelThreeName(category)).trim()
                    .ifEmpty { category.name }
                else -> levelOneName(category) + " " + levelTwoName(category) + " " + levelThreeName(
                    category
                )
            }
        } else {
            category.name
        }
    }

    private fun pickKeyword(page: ProductPage): String {
        return when {
            // With refinement, a VIP-enabled query carries no keyword at all.
            adSenseConfig.isQueryRefinementEnabled() -> if (vipEnabled) "" else keyword
            else -> keyword
        }
    }

    private fun pickLocation(page: ProductPage): String {
        return when {
            // With refinement, every page except SRP_AFSH gets the location; without it, only
            // SRP_AFS does.
            adSenseConfig.isQueryRefinementEnabled() -> if (page == ProductPage.SRP_AFSH) {
                ""
            } else {
                locationName
            }
            else -> if (page == ProductPage.SRP_AFS) {
                locationName
            } else {
                ""
            }
        }
    }

    private fun pickAttributes(page: ProductPage): List<String> {
        return when {
            adSenseConfig.isQueryRefinementEnabled() -> attributes
            // Without refinement, SRP_AFS always gets attributes, VIP never does, and SRP_AFSH
            // gets them only when vipEnabled is set.
            page != ProductPage.VIP && (page != ProductPage.SRP_AFSH || vipEnabled) -> attributes
            else -> emptyList()
        }
    }

    private fun levelOneName(category: Category): String = category.getL1OrNull()?.name.orEmpty()
    private fun levelTwoName(category: Category): String = category.getL2OrNull()?.name.orEmpty()
    private fun levelThreeName(category: Category): String = category.getL3OrNull()?.name.orEmpty()

    /**
     * Both branches collapse whitespace runs to a single space; the filter branch also removes
     * certain punctuation first.
     */
    private fun String.normalizeWhitespace() = if (adSenseConfig.isSpecialCharFilterEnabled()) {
        stripSpecialChars(this)
    } else {
        replace("\\s+".toRegex(), " ")
    }

    private fun stripSpecialChars(q: String): String {
        var query = q
        // Removing a character can leave a double space, e.g. "A & B" becomes "A  B", which the
        // next line collapses to "A B".
        query = query.replace("[&,_!\\-\\\\*]".toRegex(), "")
        query = query.replace("\\s+".toRegex(), " ")

        return query
    }

    private enum class ProductPage { VIP, SRP_AFS, SRP_AFSH }

}
