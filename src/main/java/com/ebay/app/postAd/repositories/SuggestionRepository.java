/*
 * Asks the CAPI service for title-based suggestions and maps the raw reply into a
 * CategorySuggestionList, one Suggestion per top category.
 */
package com.ebay.app.postAd.repositories;

import com.ebay.app.common.categories.models.CategorySuggestionList;
import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.Suggestion;

import io.reactivex.Single;

/** Categories the server suggests for an ad title (CAPI GET suggestions/categories?q=). */
public class SuggestionRepository {
    private static final SuggestionRepository sInstance = new SuggestionRepository();

    public static SuggestionRepository getInstance() {
        return sInstance;
    }

    public Single<CategorySuggestionList> getCategorySuggestions(String title) {
        // Errors of the service's Single pass through untouched; map runs only on a reply.
        return ApiService.getInstance().getCapiService().getCategorySuggestions(title).map(raw -> {
            CategorySuggestionList list = new CategorySuggestionList();
            // A reply without topCategories gives an empty list; otherwise server order is kept,
            // each entry built from name then ID.
            if (raw.topCategories != null) {
                for (RawCapiCategory category : raw.topCategories) {
                    list.add(new Suggestion(category.mName, category.mId));
                }
            }
            return list;
        });
    }
}
