/*
 * Creates a new SimilarAdRepository for an ad id with its default API proxy and post queue.
 */
package com.ebay.app.recommendations.repositories;

public class SimilarAdRepositoryCreator  extends BaseRecommendedAdRepositoryCreator<SimilarAdRepository> {

    @Override
    public SimilarAdRepository createRecommendedAdRepository(final String adId) {
        return new SimilarAdRepository(adId);
    }

}
