/*
 * Tracks screen and activity state in one of three unrelated roles chosen by the constructor, and
 * each role reuses the same fields with different runtime types. In one role, source, receivers
 * and lock hold parallel long, boolean and int arrays. Another registers a screen broadcast
 * receiver and keeps a weak receiver map. The third sends a one-shot request when a remote client
 * connects. Each method casts the fields for its own role, so calling a method from another role
 * throws ClassCastException.
 */
package app.tasks;

import adclient.AdSettings;

import adutil.ScreenReceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.W6_2;
import com.google.android.gms.internal.ads.Xr;
import com.google.android.gms.internal.ads.b7_2;
import com.google.android.gms.internal.ads.bs;
import com.google.android.gms.internal.ads.c5_2;
import com.google.android.gms.internal.ads.cs;
import com.google.android.gms.internal.ads.zzfon;

import java.util.Arrays;
import java.util.WeakHashMap;

import binder.BinderProxy;
import compat.ReceiverCompat;
import gmsclient.ConnectedListener;
import gmsclient.ConnectionFailureListener;

public final class ScreenStateTracker implements ConnectedListener, ConnectionFailureListener {
   public boolean screenOn;
   public final Object source;
   public final Object receivers;
   public Object lock;
   public boolean registered;

   /**
    * All three arrays get the same length. source holds counts, receivers holds the last active
    * states and lock holds the change codes.
    */
   public ScreenStateTracker(int size) {
      super();
      long[] counts = new long[size];
      this.source = counts;
      boolean[] states = new boolean[size];
      this.receivers = states;
      this.lock = new int[size];
      Arrays.fill((long[])this.source, 0L);
      Arrays.fill((boolean[])this.receivers, false);
   }

   public ScreenStateTracker() {
      super();
      this.registered = false;
      this.receivers = new WeakHashMap<>();
      this.source = new ScreenReceiver(0, this);
   }

   /**
    * lock is a plain monitor here. screenOn marks whether the connect request was already sent.
    */
   public ScreenStateTracker(Context context, Looper looper, Xr request) {
      super();
      this.lock = new Object();
      this.registered = false;
      this.screenOn = false;
      this.receivers = request;
      this.source = new bs(12800000, context, looper, this, this);
   }

   @Override
   public void onConnectionFailed(ConnectionResult result) {
   }

   /**
    * Only the first connection sends the request, because screenOn is tested and set under lock.
    * The payload is written into a parcel and sent with code 2. The connection is then released
    * whether or not the send succeeded.
    */
   @Override
   public void onConnected() {
      synchronized(this.lock) {
         if (!this.screenOn) {
            this.screenOn = true;

            try {
               BinderProxy proxy = (cs)((bs)this.source).m();
               zzfon payload = new zzfon(1, ((Xr)this.receivers).d());
               Parcel parcel = proxy.obtainParcel();
               c5_2.c(parcel, payload);
               proxy.send(parcel, 2);
            } catch (Exception e) {
               // Send failures are ignored; the connection is released either way.
            } finally {
               this.releaseResources();
            }

            return;
         }
      }
   }

   @Override
   public void onConnectionSuspended(int cause) {
   }

   /**
    * Computes a result only when registered is true and screenOn is false. It then clears
    * registered and sets screenOn, so a second call returns null until both are reset. Example:
    * counts [3, 0] with states [false, false] yields [1, 0], and states become [true, false]. The
    * returned array is the shared lock array, so it is overwritten by the next computation.
    */
   public int[] computeStateChanges() {
      synchronized(this) {
         if (this.registered && !this.screenOn) {
            int length = ((long[])this.source).length;

            for (int i = 0; i < length; i++) {
               boolean active = ((long[])this.source)[i] > 0L;
               boolean[] states = (boolean[])this.receivers;
               if (active != states[i]) {
                  // 1 marks a change to active, 2 a change to inactive.
                  ((int[])this.lock)[i] = active ? 1 : 2;
               } else {
                  ((int[])this.lock)[i] = 0;
               }

               states[i] = active;
            }

            this.screenOn = true;
            this.registered = false;
            return (int[])this.lock;
         }

         return null;
      }
   }

   public synchronized void register(Context context) {
      if (this.registered) {
         return;
      }

      // The application context is preferred so the registration does not hold a shorter-lived
      // context. The given context is used if none is returned.
      if ((this.lock = context.getApplicationContext()) == null) {
         this.lock = context;
      }

      b7_2.a((Context)this.lock);
      W6_2 weakReceiversFlag = b7_2.L3;
      AdSettings settings = AdSettings.shared;
      // screenOn here holds a flag from AdSettings, which unregister later consults.
      this.screenOn = (Boolean)settings.flags.get(weakReceiversFlag);
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.SCREEN_ON");
      filter.addAction("android.intent.action.SCREEN_OFF");
      filter.addAction("android.intent.action.USER_PRESENT");
      W6_2 compatFlag = b7_2.Ca;
      // ReceiverCompat is used only when its flag is set and the device runs API 33 or later.
      if ((Boolean)settings.flags.get(compatFlag) && Build.VERSION.SDK_INT >= 33) {
         ReceiverCompat.register((Context)this.lock, (ScreenReceiver)this.source, filter);
      } else {
         ((Context)this.lock).registerReceiver((ScreenReceiver)this.source, filter);
      }

      this.registered = true;
   }

   /**
    * f() is called when either q() or r() returns true. Pending binder commands are flushed
    * afterwards.
    */
   public void releaseResources() {
      synchronized(this.lock) {
         if (((bs)this.source).q() || ((bs)this.source).r()) {
            ((bs)this.source).f();
         }

         Binder.flushPendingCommands();
      }
   }

   public synchronized void unregister(Context context, ScreenReceiver receiver) {
      // When the flag is set, the receiver is only dropped from the weak map. Otherwise it is
      // unregistered from the context.
      if (this.screenOn) {
         ((WeakHashMap)this.receivers).remove(receiver);
         return;
      }

      context.unregisterReceiver(receiver);
   }
}
