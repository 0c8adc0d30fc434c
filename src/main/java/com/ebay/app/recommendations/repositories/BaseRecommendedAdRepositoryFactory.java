package com.ebay.app.recommendations.repositories;

/**
 * Hands out the repository of ads recommended for an ad id, made by its creator.
 */
public abstract class BaseRecommendedAdRepositoryFactory<R extends BaseRecommendedAdRepository> {
    protected final BaseRecommendedAdRepositoryCreator<R> mRecommendedAdRepositoryCreator;

    protected BaseRecommendedAdRepositoryFactory(BaseRecommendedAdRepositoryCreator<R> creator) {
        mRecommendedAdRepositoryCreator = creator;
    }

    public abstract R getRepository(String id);
}
