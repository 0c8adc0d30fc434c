package com.ebay.app.postAd.views

import com.ebay.app.common.models.ad.Ad
import java.io.File

/** The post form's picture strip as its presenter drives it. */
interface PostAdImageView {
    val postingAd: Ad

    fun removeAllViews()

    fun setAdImageWithFile(f: File)

    fun setAdImageWithUrl(url: String)

    fun showAddButton()

    fun scrollToEnd()
}
