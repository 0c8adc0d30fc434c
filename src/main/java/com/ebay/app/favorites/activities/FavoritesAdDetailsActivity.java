/*
 * Shows ad details for favorited ads by pointing the shared ad-details screen at the favorites
 * repository instead of its default one.
 */
package com.ebay.app.favorites.activities;

import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.favorites.repositories.FavoritesRepository;

public class FavoritesAdDetailsActivity extends AdDetailsActivity {
    @Override
    public AdRepository getRepository() {
        return FavoritesRepository.getInstance();
    }
}
