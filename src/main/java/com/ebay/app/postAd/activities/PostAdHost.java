package com.ebay.app.postAd.activities;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;

/** A screen that holds the ad being posted or edited, which the form's views read and fill. */
public interface PostAdHost {
    Ad getPostingAd();

    /** Post metadata of the posting ad's category. */
    CategoryPostMetadata getMetadata();
}
