package com.ebay.app.contactPoster.services;

import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Service class that extends JobIntentService for handling attachment upload and email sending.
 */
public class AttachmentUploadAndEmailService extends JobIntentService {

    private AttachmentUploadWorker worker;

    /**
     * Initializes the service by creating an instance of the AttachmentUploadWorker.
     */
    public AttachmentUploadAndEmailService() {
        // The worker is built in the constructor, before onCreate, so it exists when
        // onServiceCreated is called.
        this.worker = new AttachmentUploadWorker(this);
    }

    /**
     * Called when the service is started by the system.
     *
     * @param intent  The Intent supplied to the service.
     * @param flags   Additional data about this request.
     * @param startId A unique integer representing this specific request to start.
     * @return The START_NOT_STICKY value, indicating that the service should not be recreated
     * if terminated by the system.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // super must still run so JobIntentService queues the work. Its return value is replaced
        // with START_NOT_STICKY.
        super.onStartCommand(intent, flags, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Worker is notified only after super.onCreate has initialised the service.
        worker.onServiceCreated();
    }

    /**
     * Called when the service is destroyed by the system.
     */
    @Override
    public void onDestroy() {
        // Worker is notified before super tears the service down, the reverse of the onCreate
        // order.
        worker.onServiceDestroyed();
        super.onDestroy();
    }

    // Called on a background thread for each enqueued work item.
    @Override
    protected void onHandleWork(Intent intent) {
        worker.handleWork(intent);
    }
}
