/*
 * Hands out one SimilarAdRepository per ad id from a static cache shared by every factory instance
 * and guarded by one static lock. New ids are built through the creator after the cache is trimmed
 * below 100 entries, evicting in creation order.
 */
package com.ebay.app.recommendations.repositories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimilarAdRepositoryFactory extends BaseRecommendedAdRepositoryFactory<SimilarAdRepository> {

    private static final int MAXIMUM_NUMBER_OF_REPOSITORIES = 100;

    private static List<String> sIds = new ArrayList<String>();
    private static HashMap<String, SimilarAdRepository> sSimilarAdRepositories = new HashMap<String, SimilarAdRepository>(MAXIMUM_NUMBER_OF_REPOSITORIES);

    private static final Object syncLock = new Object();

    public SimilarAdRepositoryFactory() {
        this(new SimilarAdRepositoryCreator());
    }

    private SimilarAdRepositoryFactory(final SimilarAdRepositoryCreator similarAdRepositoryCreator) {
        super(similarAdRepositoryCreator);
    }

    @Override
    public SimilarAdRepository getRepository(final String id) {
        synchronized (syncLock) {
            // A cache hit doesn't move the id in sIds, so eviction follows creation order rather
            // than use; after creating, the recursive call returns the new entry through this hit
            // path.
            if(sSimilarAdRepositories.containsKey(id)) {
                return sSimilarAdRepositories.get(id);
            }
            conditionallyTrimRepositories();
            createNewRepository(id);
            return getRepository(id);
        }
    }

    private void conditionallyTrimRepositories() {
        synchronized (syncLock) {
            // With 100 ids stored, asking for a new one removes and destroys the oldest repository
            // first, leaving 100 after the add.
            while (sIds.size() >= MAXIMUM_NUMBER_OF_REPOSITORIES) {
                String id = sIds.remove(0);
                if (id != null) {
                    SimilarAdRepository repository = sSimilarAdRepositories.remove(id);
                    if (repository != null) {
                        repository.destroy();
                    }
                }
            }
        }
    }

    private void createNewRepository(String id) {
        synchronized (syncLock) {
            sIds.add(id);
            sSimilarAdRepositories.put(id, mRecommendedAdRepositoryCreator.createRecommendedAdRepository(id));
        }
    }
}
