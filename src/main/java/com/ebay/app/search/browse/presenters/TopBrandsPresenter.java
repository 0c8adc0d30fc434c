package com.ebay.app.search.browse.presenters;

import com.ebay.app.common.location.LocationManager;
import com.ebay.app.search.browse.models.BrandModel;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.List;

/**
 * The top-brands row: one button per brand; a tapped brand asks for the category's results with
 * that brand as the value of the row's search attribute, in the current location.
 */
public class TopBrandsPresenter {

    public interface TopBrandsView {
        String getCategoryId();

        void addBrandButton(BrandModel brand);

        void onSearchRequested(SearchParameters searchParameters);

        String getSearchParameterName();

        void clearBrands();

        int getBrandViewCount();
    }

    private final TopBrandsView view;

    public TopBrandsPresenter(TopBrandsView view) {
        this.view = view;
    }

    /** The brands already shown for the same category stay (no second slide-in); others replace them. */
    public void loadBrands(String categoryId, String paramName, List<String> brandNames) {
        if (categoryId != null && categoryId.equals(view.getCategoryId()) && view.getBrandViewCount() == brandNames.size()) {
            return;
        }
        view.clearBrands();
        for (String name : brandNames) {
            view.addBrandButton(new BrandModel(name));
        }
    }

    public void onBrandClicked(BrandModel brand) {
        view.onSearchRequested(new SearchParametersFactory.Builder()
                .setCategoryId(view.getCategoryId())
                .setLocationIds(LocationManager.getInstance().getLocationIds())
                .addAttribute(view.getSearchParameterName(), brand.getName())
                .build());
    }
}
