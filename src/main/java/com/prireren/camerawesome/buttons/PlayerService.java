/*
 * Keeps a media session alive in a playing state so that the session's volume is handled by a
 * VolumeController. onCreate builds the session object and publishes a fixed playback state both
 * to impl.e's broadcast items and to the framework MediaSession. It then switches the session to
 * remote playback backed by the controller's VolumeProvider and marks it active. onStartCommand
 * stores the Messenger carried by the start intent, and onDestroy releases the session.
 */
package com.prireren.camerawesome.buttons;

import checks.Preconditions;

import control.VolumeController;

import shared.BitOps;

import android.app.Service;
import android.content.Intent;
import android.media.VolumeProvider;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.b;
import android.support.v4.media.session.k_2;
import android.support.v4.media.session.o_2;
import android.support.v4.media.session.p_2;
import android.support.v4.media.session.q_2;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import volume.VolumeProviderApi21;
import volume.VolumeProviderApi30;

public final class PlayerService extends Service {
    public o_2 sessionCompat;
    /**
     * Set from the extras of every onStartCommand with a non-null intent, so the latest start
     * wins; null before the first one.
     */
    public Messenger volumeMessenger;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works only through start commands.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        o_2 session = this.sessionCompat = new o_2(this);
        ArrayList list = new ArrayList<>();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // State 3 is PlaybackState's playing code, position and buffered position are 0, the
        // update time is the current elapsedRealtime, and the custom-action list is the empty list
        // created just above.
        PlaybackStateCompat playbackState = new PlaybackStateCompat(3, 0L, 0L, 0.0F, 0L, 0, null, elapsedRealtime,
                list, -1L, null);
        k_2 impl = (k_2) session.X;
        impl.f = playbackState;
        // Every broadcast item gets the new state while impl.d's monitor is held; a
        // RemoteException from one item is ignored so the loop still reaches the rest.
        synchronized (impl.d) {
            for (int i = impl.e.beginBroadcast() - 1; i >= 0; i--) {
                b callback = (b) impl.e.getBroadcastItem(i);
                try {
                    callback.a5(playbackState);
                } catch (RemoteException e) {
                }
            }
            impl.e.finishBroadcast();
        }
        MediaSession mediaSession = impl.a;
        // The framework PlaybackState is built only when none is cached in A0 and is then kept
        // there, so publishing the same object again reuses it.
        if (playbackState.A0 == null) {
            PlaybackState.Builder builder = p_2.d();
            float rate = playbackState.Z;
            long timestamp = playbackState.w0;
            p_2.x(builder, playbackState.F, playbackState.X, rate, timestamp);
            p_2.u(builder, playbackState.Y);
            p_2.s(builder, playbackState.t0);
            p_2.v(builder, playbackState.v0);
            for (PlaybackStateCompat.CustomAction action : (ArrayList<PlaybackStateCompat.CustomAction>) playbackState.x0) {
                CharSequence sequence = action.X;
                int i = action.Y;
                PlaybackState.CustomAction.Builder actionBuilder = p_2.e(action.F, sequence, i);
                p_2.w(actionBuilder, action.Z);
                p_2.a(builder, p_2.b(actionBuilder));
            }
            p_2.t(builder, playbackState.y0);
            q_2.b(builder, playbackState.z0);
            playbackState.A0 = p_2.c(builder);
        }
        mediaSession.setPlaybackState(playbackState.A0);
        // Volume handling is set up after the first state is published and before the session is
        // made active.
        initVolumeButtonEventListener();
        o_2 activeSession = this.sessionCompat;
        if (activeSession != null) {
            ((k_2) activeSession.X).a.setActive(true);
            Iterator iterator = ((ArrayList) activeSession.Y).iterator();
            if (iterator.hasNext()) {
                throw BitOps.elementError(iterator);
            }
        }
    }

    /**
     * Creates a VolumeController and routes the session's volume to it. The provider is made only
     * when the controller has none, using the API 30 subclass on Android 11 and later and the API
     * 21 one below that.
     */
    private final void initVolumeButtonEventListener() {
        VolumeController volumeController = new VolumeController(10, this);
        o_2 session = this.sessionCompat;
        if (session != null) {
            k_2 impl = (k_2) session.X;
            if (volumeController.provider == null) {
                if (Build.VERSION.SDK_INT >= 30) {
                    volumeController.provider = new VolumeProviderApi30(volumeController);
                } else {
                    volumeController.provider = new VolumeProviderApi21(volumeController);
                }
            }
            VolumeProvider provider = (VolumeProvider) volumeController.provider;
            // setPlaybackToRemote hands volume changes for this session to the provider instead of
            // a local audio stream.
            impl.a.setPlaybackToRemote(provider);
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        o_2 session = this.sessionCompat;
        if (session != null) {
            k_2 impl = (k_2) session.X;
            // Teardown order: impl.e is killed, then on API 27 queued callback messages are
            // dropped, the callback is cleared, and only then is the MediaSession released.
            impl.e.kill();
            int sdkInt = Build.VERSION.SDK_INT;
            MediaSession mediaSession = impl.a;
            // Only on API 27 is the session's private mCallback handler read by reflection and its
            // queued messages removed; any failure is logged and teardown continues.
            if (sdkInt == 27) {
                try {
                    Field declaredField = mediaSession.getClass().getDeclaredField("mCallback");
                    declaredField.setAccessible(true);
                    Handler handler = (Handler) declaredField.get(mediaSession);
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                } catch (Exception e) {
                    Log.w("MediaSessionCompat", "Exception happened while accessing MediaSession.mCallback.", e);
                }
            }
            mediaSession.setCallback(null);
            impl.b.F.set(null);
            mediaSession.release();
        }
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        Messenger messenger;
        // A sticky restart after the process was killed delivers no intent.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // From API 33 the Messenger is read through io.flutter.plugin.platform.b.g; below that it
        // comes from the BROADCAST_VOLUME_BUTTONS extra.
        if (Build.VERSION.SDK_INT >= 33) {
            Preconditions.checkNotNull(intent);
            Bundle extras = intent.getExtras();
            Preconditions.checkNotNull(extras);
            Object parcelable = io.flutter.plugin.platform.b.g(extras);
            Preconditions.checkNotNull(parcelable);
            messenger = (Messenger) parcelable;
        } else {
            Preconditions.checkNotNull(intent);
            Bundle extras = intent.getExtras();
            Preconditions.checkNotNull(extras);
            Parcelable parcelable = extras.getParcelable("BROADCAST_VOLUME_BUTTONS");
            Preconditions.checkNotNull(parcelable);
            messenger = (Messenger) parcelable;
        }
        this.volumeMessenger = messenger;
        return super.onStartCommand(intent, flags, startId);
    }
}
