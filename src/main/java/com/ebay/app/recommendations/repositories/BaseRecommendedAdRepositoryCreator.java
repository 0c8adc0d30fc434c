package com.ebay.app.recommendations.repositories;

/**
 * Makes the repository of ads recommended for one ad id.
 */
public abstract class BaseRecommendedAdRepositoryCreator<R extends BaseRecommendedAdRepository> {
    public abstract R createRecommendedAdRepository(String adId);
}
