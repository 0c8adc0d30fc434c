/*
 * Pairs each navigation-bar tutorial page with its layout, nav text string and nav icon resources,
 * where 0 means no icon.
 */
package com.ebay.app.common.adapters

import com.ebay.app.R

enum class NavBarTutorialPage(
    val layoutResId: Int,
    val navText: Int,
    val navIcon: Int
) {
    PAGE_1(R.layout.navbar_tutotial_page_1, R.string.skip, 0),
    PAGE_2(R.layout.navbar_tutotial_page_2, R.string.empty, R.drawable.ic_arrow_forward_dark);
}
