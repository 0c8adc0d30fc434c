package com.ebay.app.search.presenters

import android.net.Uri
import com.ebay.app.common.models.ad.Ad

/**
 * The poster's ad list screen as [AdListPresenter] drives it: profile header, call menu item,
 * terms dialog and the dialler.
 */
interface AdListView {
    fun showPhoneNumberNotAvailable()

    fun showUserId(userId: String)

    fun showAd(ad: Ad)

    fun callPoster(ad: Ad)

    fun showEulaDialog()

    fun addCallMenuItem()

    fun hasCallMenuItem(): Boolean

    fun dialNumber(uri: Uri)

    /** Asks for the menu again once the poster's ad is known (an activity has it already). */
    fun invalidateOptionsMenu()
}
