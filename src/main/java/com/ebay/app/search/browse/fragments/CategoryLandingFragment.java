/*
 * Builds a category's landing page and fills its search widgets from that category's search
 * metadata. onCreateView makes the search button post a SearchButtonClickedEvent and keeps the two
 * widget views. onStart registers with the shared SearchMetaDataRepository and then either shows
 * cached metadata at once or starts a fetch, whose result comes back through onMetaDataLoaded.
 * onStop unregisters. The category comes from the "categoryId" argument, and showWidgets turns the
 * metadata into the price range picker and a row of brand buttons.
 */
package com.ebay.app.search.browse.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.search.browse.events.SearchButtonClickedEvent;
import com.ebay.app.search.browse.views.PriceRangeSelectionView;
import com.ebay.app.search.browse.views.TopBrandsSelectionView;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.repositories.SearchMetaDataRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The landing content of a category: its search button opens the category's results; once the
 * category's search metadata is in, a price range picker (when the category searches by price)
 * and a row of its first listed-value attribute's values (the top brands) ask for results too.
 */
public class CategoryLandingFragment extends BaseFragment implements SearchMetaDataRepository.MetaDataListener {
    private PriceRangeSelectionView priceRangeView;
    private TopBrandsSelectionView topBrandsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_landing_fragment, container, false);
        view.findViewById(R.id.category_landing_search_button)
                .setOnClickListener(v -> EventBus.getDefault().post(new SearchButtonClickedEvent()));
        priceRangeView = view.findViewById(R.id.category_landing_price_range);
        topBrandsView = view.findViewById(R.id.category_landing_top_brands);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        SearchMetaDataRepository repository = SearchMetaDataRepository.getInstance();
        // The listener is added before the fetch starts, so the loaded callback can reach this
        // fragment however soon the fetch completes.
        repository.addListener(this);
        SearchMetaData metaData = repository.getCachedMetaData(getCategoryId());
        if (metaData != null) {
            showWidgets(metaData);
        } else {
            repository.fetchMetaData(getCategoryId());
        }
    }

    @Override
    public void onStop() {
        SearchMetaDataRepository.getInstance().removeListener(this);
        super.onStop();
    }

    @Override
    public void onMetaDataLoaded(String categoryId, SearchMetaData metaData) {
        // The repository is shared, so metadata for other categories is ignored. The views are
        // updated through runOnUiThread, since the callback is not bound to the main thread here.
        if (categoryId.equals(getCategoryId())) {
            runOnUiThread(() -> showWidgets(metaData));
        }
    }

    private String getCategoryId() {
        // Returns null when no arguments were set. The cache lookup and the fetch then receive a
        // null id.
        return getArguments() != null ? getArguments().getString("categoryId") : null;
    }

    private void showWidgets(SearchMetaData metaData) {
        // Returns when the price view is missing, and this also skips the brands row.
        if (priceRangeView == null) {
            return;
        }
        if (metaData.isPriceRangeSearchSupported()) {
            int min = getResources().getInteger(R.integer.category_landing_min_price);
            int max = getResources().getInteger(R.integer.category_landing_max_price);
            // The resource minimum and maximum are each passed twice, so the starting value and
            // the limit of each end are the same number.
            priceRangeView.setPriceRange(getCategoryId(), min, min, max, max);
            priceRangeView.setVisibility(View.VISIBLE);
        }
        if (metaData.attributesList != null) {
            for (RawCapiAttribute attribute : metaData.attributesList) {
                // Only the first ENUM attribute that has at least one supported value is used. Its
                // values, in listed order, become the brand names and its name becomes the search
                // attribute, and the break stops the loop there.
                if ("ENUM".equals(attribute.type) && attribute.supportedValues != null && !attribute.supportedValues.isEmpty()) {
                    List<String> brands = new ArrayList<>();
                    for (SupportedValue value : attribute.supportedValues) {
                        brands.add(value.value);
                    }
                    topBrandsView.setBrands(getCategoryId(), attribute.name, brands);
                    topBrandsView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
}
