package com.ebay.app.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ebay.app.common.apptentive.ApptentiveEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Times the user's session on the result screens: five minutes after it started, the listener is
 * told once (by default it posts a sticky ApptentiveEvent for the screen on top to send).
 */
public class SessionTracker {
    static final long SESSION_LENGTH_MS = 5 * 60 * 1000L;
    private static SessionTracker instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    /** Told when the session has lasted five minutes. */
    public static class Listener {
        public void onSessionLengthReached() {
            EventBus.getDefault().postSticky(new ApptentiveEvent());
        }
    }

    public static synchronized SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    /**
     * Starts the session clock unless it runs already; restart starts it again from now, and
     * repeat tells the listener again after each further five minutes.
     */
    public synchronized void start(Activity activity, final Listener listener, boolean restart, final boolean repeat) {
        if (started && !restart) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        started = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSessionLengthReached();
                if (repeat) {
                    handler.postDelayed(this, SESSION_LENGTH_MS);
                }
            }
        }, SESSION_LENGTH_MS);
    }
}
