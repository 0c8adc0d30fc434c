/*
 * Acts as the binder-side end of a service: it takes transaction codes, reads their arguments from
 * a Parcel, and routes them to methods that mostly queue work on an executor. The constructor
 * builds a ContainerLoader from the context, factory, options, a resource manager and two
 * executors, and keeps the factory for building events. Event pushes, callback registrations and
 * resets run later as tasks that are handed this service. dispatchPending instead clears the cache
 * map directly on the calling thread.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import callbacks.CallbackTask;
import common.Preconditions;
import container.ContainerFactory;
import container.ContainerOptions;
import loader.ContainerLoader;
import resources.ResourceManager;
import app.tasks.BackgroundTask;
import worker.TaskRunnable;

import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public final class TagManagerService2 extends RemoteInterfaceStub implements TagManagerService {
    public static final int NO_FLAGS = 0;

    public final Context context;
    public final ExecutorService executor;
    public final ContainerLoader loader;
    /**
     * Created with capacity 1; in this class it is only emptied, by dispatchPending.
     */
    public final HashMap cache;
    public final ContainerFactory config;

        public TagManagerService2(Context context, ContainerFactory containerFactory, ContainerOptions containerConfig) {
            super("com.google.android.gms.tagmanager.internal.ITagManagerService");
            this.cache = new HashMap(1);
            ResourceManager resourceManager = new ResourceManager(context);
            ExecutorService loaderExecutor = TagManagerUtils.getExecutor(context);
            ScheduledExecutorService scheduledExecutor = ThreadPools.scheduledExecutor;
            // The loader is filled field by field; every dependency except the resource manager is null-checked
            ContainerLoader containerLoader = new ContainerLoader();
            // The loader keeps the application context, while the service field below keeps the
            // context exactly as passed in.
            containerLoader.context = context.getApplicationContext();
            Preconditions.checkNotNull(containerFactory);
            containerLoader.containerFactory = containerFactory;
            Preconditions.checkNotNull(containerConfig);
            containerLoader.containerOptions = containerConfig;
            containerLoader.resourceManager = resourceManager;
            Preconditions.checkNotNull(loaderExecutor);
            containerLoader.executor = loaderExecutor;
            Preconditions.checkNotNull(scheduledExecutor);
            containerLoader.scheduledExecutor = scheduledExecutor;
            this.config = containerFactory;
            this.loader = containerLoader;
            // The service's executor comes from a second getExecutor call, separate from the one
            // given to the loader.
            this.executor = TagManagerUtils.getExecutor(context);
            this.context = context;
        }

        @Override
        public final void dispatchPending() {
            cache.clear();
        }

        @Override
        public final void pushEvent(String eventName, Bundle attributes, String sourceDescription, long durationMs, boolean isViewEvent) {
            // The long is read as epoch milliseconds by Date, so the value is treated as a point
            // in time, not a span; the event also carries the factory.
            TagEvent tagEvent = new TagEvent(eventName, attributes, sourceDescription, new Date(durationMs), isViewEvent, config);
            // The event is built on the caller's thread but handled on the executor; passing this
            // lets the task reach the service's fields.
            executor.execute(new TaskRunnable(17, this, tagEvent, false));
        }

        @Override
        public final void registerCallback(String account, String profileName, String resourceName, ResultCallback callback) {
            // The callback may be null, which is what transaction code 1 passes.
            executor.execute(new CallbackTask(this, account, profileName, resourceName, callback, 1, false));
        }

        @Override
        public final boolean dispatchTransaction(int n, Parcel parcel, Parcel reply) {
            ResultCallback callback = null;
            switch (n) {
                default:
                    return false;
                case 2:
                    String account = parcel.readString();
                    String profileName = parcel.readString();
                    String resourceName = parcel.readString();
                    IBinder readStrongBinder = parcel.readStrongBinder();
                    // A null binder leaves the callback null, so the registration still goes
                    // ahead, just without a callback.
                    if (readStrongBinder != null) {
                        // When the binder lives in this process, queryLocalInterface returns the
                        // object itself, so no proxy is needed; otherwise calls go through
                        // ResultCallbackProxy.
                        IInterface localInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.tagmanager.internal.ITagManagerLoadContainerCallback");
                        if (localInterface instanceof ResultCallback) {
                            callback = (ResultCallback) localInterface;
                        } else {
                            callback = new ResultCallbackProxy(readStrongBinder, "com.google.android.gms.tagmanager.internal.ITagManagerLoadContainerCallback", 3);
                        }
                    }
                    registerCallback(account, profileName, resourceName, callback);
                    break;
                // Reads the same three strings as code 2 but never takes a callback, and writes
                // its reply itself before returning.
                case 1:
                    String readString1 = parcel.readString();
                    String readString2 = parcel.readString();
                    String readString3 = parcel.readString();
                    registerCallback(readString1, readString2, readString3, null);
                    reply.writeNoException();
                    return true;
                case 3:
                    dispatchPending();
                    break;
                case 101:
                    // The read order must match the writer: name, bundle, source, long, then an
                    // int where any nonzero value means true.
                    pushEvent(parcel.readString(), (Bundle) ParcelUtils.readParcelable(parcel, Bundle.CREATOR), parcel.readString(), parcel.readLong(), parcel.readInt() != 0);
                    break;
                case 102:
                    resetService();
                    break;
            }
            // Codes 2, 3, 101 and 102 end here; the reply reports no exception as soon as the work
            // is queued, before the queued task has run.
            reply.writeNoException();
            return true;
        }

        @Override
        public final void resetService() {
            this.executor.execute(new BackgroundTask(29, this));
        }

}
