/*
 * An abstract price line. The constructor inflates the subclass's layout, finds price_text, and
 * asks the subclass for its presenter. The bind calls go to that presenter, which calls back
 * setPriceText and setVisibility with the worded price.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.ad.Ad;

/**
 * An ad's price as one line of text; each screen's subclass picks the presenter that words it.
 */
public abstract class AdPriceView extends LinearLayout {
    private final TextView priceText;
    private final AdPricePresenter presenter;

    public AdPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Whichever layout is returned must contain a view with the price_text id, or priceText
        // stays null.
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        priceText = findViewById(R.id.price_text);
        // getPresenter runs inside this constructor, before the subclass's own fields are set, so
        // an override must not rely on them.
        presenter = getPresenter();
    }

    protected int getLayoutResource() {
        return R.layout.ad_price_view;
    }

    public abstract AdPricePresenter getPresenter();

    public void bindAd(Ad ad) {
        presenter.bindAd(ad);
    }

    public void setAdPrice(AdPrice adPrice) {
        // A null price type leaves only the amount; when there is no amount, the text is empty and
        // the view is hidden.
        presenter.setAdPrice(adPrice, null);
    }

    public void setPriceText(String text) {
        priceText.setText(text);
    }

    public String getPriceText() {
        return priceText.getText().toString();
    }

    public void setPriceAndCurrencySymbolTextColor(int color) {
        priceText.setTextColor(color);
    }
}
