/*
 * Drives a poster's ad list screen. The shown poster comes either from the given ad or, failing
 * that, from the first ad that a search by user id delivers. That ad supplies the phone number:
 * when it is known, the menu is invalidated so bindUserActivity can add the call item. callPoster
 * shows the terms dialog first when ContactAuthDialog requires it, and eulaDecisionMade resumes
 * the call.
 */
package com.ebay.app.search.presenters

import android.net.Uri
import android.widget.Toast
import com.ebay.app.R
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.AdRepository
import com.ebay.app.common.utils.ContactAuthDialog
import com.ebay.app.common.utils.ToastUtils
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.repositories.SearchRepositoryFactory

/**
 * One poster's ad list: shows the poster (from an ad, or from a user id whose first ad is then
 * searched for) and calls the poster from the menu once the terms are accepted.
 */
class AdListPresenter(
    private val eulaHelper: ContactAuthDialog = ContactAuthDialog(),
    private val repositoryFactory: SearchRepositoryFactory = SearchRepositoryFactory()
) {
    private var view: AdListView? = null
    private var ad: Ad? = null
    private var userAdSearch: AdRepository? = null

    /**
     * Keeps only the first non-empty delivery, and only while no ad is known; later pages or
     * reloads never replace it.
     */
    private val firstAdListener = object : AdRepository.AdUpdatedListener.AdUpdatedListenerAdapter() {
        override fun onDeliverAdsList(ads: List<Ad>, hasMoreAds: Boolean) {
            if (ad == null && ads.isNotEmpty()) {
                ad = ads[0]
                view?.invalidateOptionsMenu()
            }
        }
    }

    /**
     * An ad passed in wins, and no search starts. With neither an ad nor a user id, nothing is
     * shown.
     */
    fun loadUserAdList(view: AdListView, ad: Ad?, userId: String?) {
        this.view = view
        this.ad = ad
        if (ad != null) {
            view.showAd(ad)
        } else if (userId != null) {
            view.showUserId(userId)
            val repository = repositoryFactory.createRepository(
                SearchParametersFactory.Builder().setUserId(userId).build())
            // Registered before getAds so the first delivery cannot be missed.
            repository.addAdUpdatedListener(firstAdListener)
            userAdSearch = repository
            repository.getAds(true, false)
        }
    }

    fun cancelUserAdListSearch() {
        // Only detaches the listener and forgets the repository, so a delivery after this leaves
        // the ad unchanged.
        userAdSearch?.removeAdUpdatedListener(firstAdListener)
        userAdSearch = null
    }

    /** Adds the call item when the poster has a phone number; the menu is always shown. */
    fun bindUserActivity(): Boolean {
        // Before loadUserAdList there is no view, and the menu is shown without the call item.
        val view = view ?: return true
        if (!ad?.phoneNumber.isNullOrEmpty() && !view.hasCallMenuItem()) {
            view.addCallMenuItem()
        }
        return true
    }

    fun callPoster() {
        // Does nothing until a poster's ad is known.
        val ad = ad ?: return
        if (eulaHelper.isRequired()) {
            view?.showEulaDialog()
        } else {
            view?.callPoster(ad)
        }
    }

    fun eulaDecisionMade(result: Int) {
        // The block given to handleResult calls the poster only if an ad is still known.
        eulaHelper.handleResult(result) { ad?.let { view?.callPoster(it) } }
    }

    fun showNoPhoneNumberAction() {
        view?.showPhoneNumberNotAvailable()
    }

    fun showDialNumberAction(uri: Uri) {
        view?.dialNumber(uri)
    }

    fun showOfflineMessage() {
        ToastUtils.showToast(R.string.NoNetworkError, Toast.LENGTH_SHORT)
    }
}
