package com.ebay.app.common.repositories;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Runs repository tasks one after another, in the order added. A task added while an equal one is
 * still waiting is dropped; a task added by a running task runs after it.
 */
public class PostQueue {
    private final Deque<RepositoryTask> pending = new ArrayDeque<>();
    private boolean running;

    public void add(RepositoryTask task) {
        synchronized (pending) {
            if (pending.contains(task)) {
                return;
            }
            pending.addLast(task);
            if (running) {
                return;
            }
            running = true;
        }
        RepositoryTask next;
        while ((next = nextOrStop()) != null) {
            try {
                next.run();
            } catch (RuntimeException e) {
                synchronized (pending) {
                    pending.clear();
                    running = false;
                }
                throw e;
            }
            synchronized (pending) {
                pending.remove(next);
            }
        }
    }

    /** The next task; when there is none the queue stops, in the same step. */
    private RepositoryTask nextOrStop() {
        synchronized (pending) {
            RepositoryTask next = pending.peekFirst();
            if (next == null) {
                running = false;
            }
            return next;
        }
    }
}
