/*
 * Maps search attribute value strings to car body icons through the inherited put. A single
 * instance is created at class load and returned by getGumtreeZA.
 */
package com.ebay.gumtree.za;

import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;

public class SearchAttributeValueIconProvider extends DefaultSearchAttributeValueIconProvider {

    private static SearchAttributeValueIconProvider instance = new SearchAttributeValueIconProvider();

    private SearchAttributeValueIconProvider() {
        put("coup", R.drawable.ic_car_coupe);
        put("sedan", R.drawable.ic_car_sedan);
        put("htchbck", R.drawable.ic_car_hatch);
        put("conv", R.drawable.ic_car_convertible);
        put("suv", R.drawable.ic_car_suv);
        // Keys are matched as exact strings, so the values "1" and "2" map to the ute and
        // double-cab icons just like the text keys.
        put("1", R.drawable.ic_car_ute);
        put("2", R.drawable.ic_car_doublecab);
        put("wagon", R.drawable.ic_car_wagon);
        put("van", R.drawable.ic_car_bus);
        put("panelvan", R.drawable.ic_car_van);
    }

    static SearchAttributeValueIconProvider getGumtreeZA() {
        return instance;
    }
}
