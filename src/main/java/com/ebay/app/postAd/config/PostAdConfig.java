package com.ebay.app.postAd.config;

import java.util.Collections;
import java.util.List;

/** Rules of the post-ad flow for the market. */
public class PostAdConfig {

    private static final PostAdConfig sInstance = new PostAdConfig();

    public static PostAdConfig getInstance() {
        return sInstance;
    }

    /** Category suggestions offered for an ad title. */
    public int getMaxCategorySuggestions() {
        return 5;
    }

    /** A title longer than this asks for category suggestions. */
    public int getMinTitleLengthForSuggestions() {
        return 3;
    }

    public int getMinTitleLength() {
        return 3;
    }

    /** Description lengths used where the category's metadata names none. */
    public int getMinDescriptionLength() {
        return 10;
    }

    public int getMaxDescriptionLength() {
        return 4096;
    }

    /** Categories no ad can be posted in: the free-stuff category. */
    public List<String> getExcludedCategoryIds() {
        return Collections.singletonList("55555");
    }

    public List<String> getEditBlockedCategoryIds() {
        return Collections.emptyList();
    }

    public List<String> getConfiguredCategoryIds() {
        return Collections.emptyList();
    }

    public boolean isShareEnabled() {
        return true;
    }

    public boolean isRemoteDraftEnabled() {
        return true;
    }

    public boolean isEmailContactOptional() {
        return true;
    }

    public boolean isCategoryChangeAllowed() {
        return true;
    }

    public boolean isCategoryEditableWithFeatures() {
        return false;
    }

    public boolean requiresLeafCategoryOnEdit() {
        return true;
    }

    public int getWantedDefaultPriceTypeIndex() {
        return 0;
    }

    public int getOfferedDefaultPriceTypeIndex() {
        return 0;
    }
}
