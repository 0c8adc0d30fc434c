package com.ebay.app.common.views.ad;

import android.text.TextUtils;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.PriceFrequency;
import com.ebay.app.common.models.PriceType;
import com.ebay.app.common.models.ad.Ad;

/**
 * Words an ad's price for an AdPriceView: the amount with its currency symbol on the locale's side
 * and its frequency, or the price type (free, swap, contact) when there is no amount. Hides the
 * view when there is nothing to say.
 */
public class AdPricePresenter {
    protected final AdPriceView view;

    public AdPricePresenter(AdPriceView view) {
        this.view = view;
    }

    public void bindAd(Ad ad) {
        if (ad == null) {
            view.setVisibility(View.GONE);
            return;
        }
        setAdPrice(ad.getAdPrice(), ad.getPriceType());
    }

    public void setAdPrice(AdPrice price, String priceType) {
        String text = getPriceText(price, priceType);
        view.setPriceText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    protected String getPriceText(AdPrice price, String priceType) {
        if (PriceType.FREE.equals(priceType)) {
            return view.getResources().getString(R.string.PriceFree);
        } else if (PriceType.SWAP_TRADE.equals(priceType)) {
            return view.getResources().getString(R.string.PriceSwapTrade);
        }
        if (price == null || TextUtils.isEmpty(price.getPriceValue())) {
            return PriceType.PLEASE_CONTACT.equals(priceType) ? view.getResources().getString(R.string.PricePleaseContact) : "";
        }
        String amount = price.isCurrencySymbolOnLeft()
                ? price.getCurrencySymbol() + price.getPriceValue()
                : price.getPriceValue() + " " + price.getCurrencySymbol();
        if (price.getFrequency() == PriceFrequency.MONTHLY) {
            amount += view.getResources().getString(R.string.PerMonth);
        } else if (price.getFrequency() == PriceFrequency.WEEKLY) {
            amount += view.getResources().getString(R.string.PerWeek);
        }
        return amount.trim();
    }
}
