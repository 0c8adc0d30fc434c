package com.ebay.app.common.repositories;

/**
 * One unit of repository work (load a page, add, update or delete an ad) run by a {@link PostQueue}.
 * Subclasses define equality, so the queue can drop a task equal to one still waiting.
 */
public class RepositoryTask implements Runnable {
    private final Runnable toPerform;

    public RepositoryTask(Runnable toPerform) {
        this.toPerform = toPerform;
    }

    @Override
    public void run() {
        toPerform.run();
    }
}
