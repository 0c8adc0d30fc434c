package com.ebay.app.search.browse.presenters;

import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.Locale;

/**
 * The price range picker: shows the chosen range as text and, on "show results", asks for the
 * category's results within it, in the current location. A handle left at its end of the scale
 * sets no bound on that side (the top end reads "R500,000+").
 */
public class PriceRangePresenter {

    public interface PriceRangeView {
        void setRangeLimits(int minLimit, int maxLimit);

        void setMinSelected(int minPrice);

        void setMaxSelected(int maxPrice);

        void setRangeText(String rangeText);

        int getMaxValue();

        int getMinValue();

        int getMaxPrice();

        int getMinPrice();

        String getCategoryId();

        int getMinSelectedValue();

        int getMaxSelectedValue();

        void onSearchRequested(SearchParameters searchParameters);
    }

    private final PriceRangeView view;

    public PriceRangePresenter(PriceRangeView view) {
        this.view = view;
    }

    public void initRange(int minLimit, int minSelected, int maxLimit, int maxSelected) {
        view.setRangeLimits(minLimit, maxLimit);
        // The seek bar keeps min below max, so the max goes first.
        view.setMaxSelected(maxSelected);
        view.setMinSelected(minSelected);
        view.setRangeText(rangeText(minSelected, maxSelected));
    }

    public void onRangeChanged(int minPrice, int maxPrice) {
        view.setRangeText(rangeText(minPrice, maxPrice));
    }

    public void onShowResultsClicked() {
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder()
                .setCategoryId(view.getCategoryId())
                .setLocationIds(LocationManager.getInstance().getLocationIds());
        if (view.getMinSelectedValue() > view.getMinPrice()) {
            builder.setMinPrice(view.getMinSelectedValue());
        }
        if (view.getMaxSelectedValue() < view.getMaxPrice()) {
            builder.setMaxPrice(view.getMaxSelectedValue());
        }
        view.onSearchRequested(builder.build());
    }

    private String rangeText(int minPrice, int maxPrice) {
        String symbol = SupportedCurrency.getDefaultCurrencySymbol();
        return String.format(Locale.getDefault(), "%s%,d - %s%,d%s", symbol, minPrice, symbol, maxPrice,
                maxPrice >= view.getMaxValue() ? "+" : "");
    }
}
