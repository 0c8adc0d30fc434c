/*
 * Keeps one ClusterAdRepository per distinct set of cluster parameters, so every screen asking
 * with equal parameters gets the same instance and its loaded ads. Lookup relies on
 * ClusterAdSearchParameters.equals and hashCode.
 */
package com.ebay.app.search.map.repositories;

import java.util.HashMap;
import java.util.Map;

/** One ClusterAdRepository per cluster, shared by its list and its details screens. */
public class ClusterAdRepositoryFactory {
    private static ClusterAdRepositoryFactory instance;

    /**
     * Only grows: nothing here removes an entry.
     */
    private final Map<ClusterAdSearchParameters, ClusterAdRepository> repositories = new HashMap<>();

    public static synchronized ClusterAdRepositoryFactory getInstance() {
        if (instance == null) {
            instance = new ClusterAdRepositoryFactory();
        }
        return instance;
    }

    /**
     * Synchronized, so two callers racing on the same new parameters still share one repository.
     */
    public synchronized ClusterAdRepository getRepository(ClusterAdSearchParameters parameters) {
        ClusterAdRepository repository = repositories.get(parameters);
        if (repository == null) {
            repository = new ClusterAdRepository(parameters);
            repositories.put(parameters, repository);
        }
        return repository;
    }
}
