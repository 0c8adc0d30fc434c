/*
 * Abstract AdRepository that keeps the id passed at construction in mId and hands the post queue
 * to the superclass.
 */
package com.ebay.app.recommendations.repositories;

import com.ebay.app.common.repositories.PostQueue;

public abstract class BaseRecommendedAdRepository extends com.ebay.app.common.repositories.AdRepository {

    protected String mId;

    protected BaseRecommendedAdRepository(final PostQueue postQueue, final String id) {
        super(postQueue);
        mId = id;
    }
}
