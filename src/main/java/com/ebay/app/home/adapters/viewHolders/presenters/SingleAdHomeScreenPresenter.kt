package com.ebay.app.home.adapters.viewHolders.presenters

import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.favorites.repositories.FavoritesRepository
import com.ebay.app.home.models.SingleAdModel
import com.ebay.app.userAccount.UserAccountManager

/**
 * Fills one home feed ad card: picture (a local file for an ad being posted), title, price with
 * its currency symbol on the side the currency wants, and the favourite toggle, which is offered
 * to signed-in users and adds the ad to or removes it from the watchlist.
 */
class SingleAdHomeScreenPresenter(private val view: View) {

    interface View {
        fun setImage(imageUrl: String?)
        fun setImageFile(imagePath: String?)
        fun loadAdImage(adId: String, imageUrl: String?)
        fun loadAdThumbnail(adId: String, imageUrl: String?)
        fun setTitle(title: String)
        fun setPrice(price: String)
        fun setLeftCurrency(symbol: String)
        fun setRightCurrency(symbol: String)
        fun hideLeftCurrency()
        fun hideRightCurrency()
        fun hidePrice()
        fun bindClicks()
        fun resetContainerHeight()
        fun setFavoritesVisible(visible: Boolean)
        fun setFavoritesEnabled(enabled: Boolean)
        fun setFavoritesChecked(checked: Boolean)
        fun animateFavorite()
    }

    private var ad: Ad? = null

    fun bind(model: SingleAdModel) {
        val ad = model.ad
        this.ad = ad
        view.resetContainerHeight()
        bindImage(ad)
        view.setTitle(ad.title.orEmpty())
        bindPrice(ad)
        val loggedIn = UserAccountManager.getInstance().isUserLoggedIn
        view.setFavoritesVisible(loggedIn)
        view.setFavoritesEnabled(loggedIn)
        view.setFavoritesChecked(loggedIn && FavoritesRepository.getInstance().contains(ad))
        view.bindClicks()
    }

    private fun bindImage(ad: Ad) {
        val picture = ad.pictures?.firstOrNull()
        if (picture != null && !picture.localPath.isNullOrEmpty()) {
            view.setImageFile(picture.localPath)
        } else {
            val url = picture?.adListUrl
            view.setImage(url)
            if (ad.id != null && picture != null) {
                view.loadAdThumbnail(ad.id, url)
                view.loadAdImage(ad.id, picture.detailsUrl)
            }
        }
    }

    private fun bindPrice(ad: Ad) {
        val price = ad.priceValue
        view.hideLeftCurrency()
        view.hideRightCurrency()
        if (price.isNullOrEmpty()) {
            view.hidePrice()
            return
        }
        view.setPrice(price)
        val currency = SupportedCurrency()
        val symbol = ad.currencySymbol ?: currency.currencyCodeToSymbol(ad.currencyCode)
        if (!symbol.isNullOrEmpty()) {
            if (currency.showCurrencySymbolOnTheLeft()) view.setLeftCurrency(symbol) else view.setRightCurrency(symbol)
        }
    }

    /** The toggle changed (by the user, or by bind): only a change against the watchlist counts. */
    fun onFavoriteToggled(checked: Boolean) {
        val ad = ad ?: return
        val repository = FavoritesRepository.getInstance()
        if (!UserAccountManager.getInstance().isUserLoggedIn || checked == repository.contains(ad)) {
            return
        }
        if (checked) repository.addAd(ad) else repository.deleteAd(ad)
        view.animateFavorite()
    }
}
