package com.ebay.app.messageBoxSdk.activities;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Lifecycle callbacks for views and presenters that live inside an activity. The lifecycle is the
 * one of the activity their context belongs to.
 */
public interface ActivityLifecycleHooks extends LifecycleObserver {

    Context getContext();

    default Lifecycle getLifecycle() {
        Context context = getContext();
        while (!(context instanceof LifecycleOwner) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof LifecycleOwner) {
            return ((LifecycleOwner) context).getLifecycle();
        }
        throw new IllegalStateException("No lifecycle owner for " + getContext());
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
