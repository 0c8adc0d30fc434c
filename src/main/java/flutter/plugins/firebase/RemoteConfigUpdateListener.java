/*
 * Passes remote config update callbacks on to an event sink. An error is sent to the sink at once,
 * with the code "firebase_remote_config" and the exception message. An update is posted to the
 * owner's main handler as a DispatchTask that carries the sink and the updated keys.
 */
package flutter.plugins.firebase;

import channel.EventEmitter;

import dispatch.DispatchTask;

import java.util.ArrayList;

import remoteconfig.ConfigChangeListener;
import remoteconfig.ConfigException;
import remoteconfig.ConfigUpdateEvent;

public final class RemoteConfigUpdateListener implements ConfigChangeListener {
    public final EventEmitter eventSink;
    public final RemoteConfigBridge owner;

    public RemoteConfigUpdateListener(RemoteConfigBridge owner, EventEmitter eventSink) {
        this.eventSink = eventSink;
        this.owner = owner;
    }

    @Override
    public final void onError(ConfigException exception) {
        this.eventSink.error("firebase_remote_config", exception.getMessage());
    }

    @Override
    public final void onUpdate(ConfigUpdateEvent update) {
        // Copies the updated keys into a new list so the posted task holds its own copy, apart
        // from the update object.
        ArrayList arrayList = new ArrayList(update.updatedKeys);
        this.owner.mainHandler.post(new DispatchTask(23, this.eventSink, arrayList));
    }
}
