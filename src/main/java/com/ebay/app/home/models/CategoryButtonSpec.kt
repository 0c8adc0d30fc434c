package com.ebay.app.home.models

/** One button of the home feed's category row: its label, icon and the category it opens. */
data class CategoryButtonSpec(val title: String, val iconRes: Int, val categoryId: String)
