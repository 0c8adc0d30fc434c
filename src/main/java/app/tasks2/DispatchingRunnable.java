/*
 * Pairs an integer selector with one payload object in a Runnable whose run() casts the payload to
 * the type that selector's case expects and then performs that case's action. Each typed
 * constructor fixes the selector for one payload type and rejects a null payload. The two-argument
 * constructor accepts any pairing, so a mismatched selector and payload only fails, with
 * ClassCastException, when run() executes. Case 12 reposts this same instance with postOnAnimation
 * so that it repeats on each frame. Any selector outside 0 to 28, such as the 29 set for l5.x_2,
 * falls to the default branch.
 */
package app.tasks2;

import P5.B_2;
import P5.j_2;

import Q0.P_2;

import T8.v_2;

import V0.b;

import W5.h_2;

import a6.A1_2;
import a6.A_2;
import a6.D1_2;
import a6.K0_2;
import a6.S_2;
import a6.V_2;
import a6.Y_2;
import a6.Z_2;
import a6.b0_2;
import a6.c1_2;
import a6.c_2;
import a6.e0_2;
import a6.e_2;
import a6.f1_2;
import a6.g1_2;
import a6.i0_2;
import a6.i1_2;
import a6.j0_2;
import a6.k_2;
import a6.m1_2;
import a6.n1_2;
import a6.o1_2;
import a6.p1_2;
import a6.t1_2;
import a6.z0_2;
import a6.z_2;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.G_2;
import androidx.appcompat.app.w_2;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.f_2;
import androidx.recyclerview.widget.u_2;
import androidx.work.CoroutineWorker;
import androidx.work.Worker;

import b2.o_2;

import com.bumptech.glide.l_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.gms.measurement.internal.zzw;

import f6.n_2;

import j1.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.WeakHashMap;

import l5.p_2;

import o5.x_2;

// Runs one of several actions, chosen by the type it was created with.
public final class DispatchingRunnable implements Runnable {

    /**
     * Selector that run() switches on; it is final, so a given instance performs the same action
     * every time it runs.
     */
    public final int type;

    /**
     * Object the selected action works on; its runtime type must match the cast in that selector's
     * case.
     */
    public final Object payload;

    /**
     * This constructor performs no null check, and case 1 is the only case that tests its payload
     * for null.
     */
    public DispatchingRunnable(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * Selector 3: run() reads holder.Z as the g1_2 that receives the component name.
     */
    public DispatchingRunnable(j_2 holder) {
        this(3, Objects.requireNonNull(holder));
    }

    /**
     * The boolean is ignored and only distinguishes this overload; selector 2 makes run() call N()
     * on holder.d.
     */
    public DispatchingRunnable(B_2 holder, boolean unused) {
        this(2, Objects.requireNonNull(holder));
    }

    /**
     * The second argument is ignored; selector 6 runs the controller's full component setup.
     */
    public DispatchingRunnable(A1_2 controller, G2.d_2 unused) {
        this(6, Objects.requireNonNull(controller));
    }

    /**
     * Selector 22 invokes e() on the stream's callback while holding the stream's lock.
     */
    public DispatchingRunnable(f6.n_2 stream) {
        this(22, Objects.requireNonNull(stream));
    }

    /**
     * Selector 27 simply calls task.a().
     */
    public DispatchingRunnable(p_2 task) {
        this(27, Objects.requireNonNull(task));
    }

    /**
     * Selector 29 has no case of its own, so run() takes the default branch and passes a new
     * ConnectionResult(4) to task.w0.e.
     */
    public DispatchingRunnable(l5.x_2 task) {
        this(29, Objects.requireNonNull(task));
    }

    @Override
    public final void run() {
        // Each case casts payload itself, so a payload of the wrong type surfaces here as
        // ClassCastException.
        switch (type) {
            case    0   -> { b future = (b) payload; future.s(0); }

            // With a null PendingResult this case does nothing; otherwise finish() ends the
            // receiver's pending broadcast.
            case    1   -> { BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult) payload; if(result != null) result.finish(); }

            case    2   -> { B_2 holder = (B_2) this.payload; A1_2 controller = (A1_2) holder.d; controller.N(); }

            case    3   -> {
                j_2 holder = (j_2) this.payload;
                g1_2 service = (g1_2) holder.Z;
                Context context1 = ((j0_2) service.F).F;
                // ComponentName(Context, String) takes its package from the context, so the fixed
                // class name is resolved within the calling app's package.
                ComponentName componentName1 = new ComponentName(context1, "com.google.android.gms.measurement.AppMeasurementService");
                service.F0(componentName1);
            }

            case    4   -> {
                l6.a_2 holder = (l6.a_2) this.payload;
                j_2 holder1 = (j_2) holder.Y;
                g1_2 service = (g1_2) holder1.Z;
                i0_2 scheduler = ((j0_2) service.F).v0;
                j0_2.i(scheduler);
                // The service is not acted on here: it is wrapped in an f1_2 with mode 0 and
                // handed to D0 on the scheduler taken from v0.
                scheduler.D0(new f1_2(service, 0));
            }

            case    5   -> {
                // Handles a move to the background: it logs the move, sets a stored flag and
                // tracker.Z, may feed the timer, may queue a c1_2 on the service, and may schedule
                // a batch upload.
                m1_2 event = (m1_2) payload;
                p1_2 tracker = (p1_2) event.Y.Y_3;
                tracker.r0();
                j0_2 measurement = (j0_2) tracker.F;
                S_2 logger = measurement.u0;
                j0_2.i(logger);
                logger.B0.e("Application going to the background");
                Z_2 storage = measurement.t0;
                j0_2.f(storage);
                // Both the stored H0 flag and tracker.Z end up true; r0() is called again before
                // the tracker field is written.
                storage.H0.b(true);
                tracker.r0();
                tracker.Z = true;
                e_2 config = measurement.Z;
                // Only when config.I0() is false is event.X handed to the timer, with both flags
                // false, followed by c() on the timer's Y.
                if (!config.I0()) {
                    long l = event.X;
                    o1_2 timer = tracker.u0;
                    timer.a(l, false, false);
                    ((n1_2) timer.Y).c();
                }
                S_2 logger2 = measurement.u0;
                j0_2.i(logger2);
                // event.F is the value logged as the backgrounded timestamp, while event.X is the
                // value that fed the timer above.
                Long l1 = event.F;
                logger2.A0.f(l1, "Application backgrounded at: timestamp_millis");
                K0_2 helper = measurement.B0;
                j0_2.g(helper);
                helper.r0();
                helper.v0();
                j0_2 owner = (j0_2) helper.F;
                g1_2 service = v_2.g(owner);
                // Skipped when the service is present but its version is below 242600.
                boolean supported = true;
                if (service.B0()) {
                    D1_2 utils = ((j0_2) service.F).x0;
                    j0_2.f(utils);
                    supported = utils.Z0() >= 242600;
                }
                if (supported) {
                    // The service is fetched again through v_2.g(owner); K0(true) yields the zzr
                    // that goes, with mode 1, into the c1_2 given to I0.
                    g1_2 service1 = v_2.g(owner);
                    zzr info = service1.K0(true);
                    c1_2 upload = new c1_2(service1, info, 1);
                    service1.I0(upload);
                }
                // Batch scheduling depends on config.E0 with a null first argument and A_2.N0.
                if (config.E0(null, A_2.N0)) {
                    D1_2 utils = measurement.x0;
                    j0_2.f(utils);
                    Context context = measurement.F;
                    long latency;
                    // When T0 accepts the package name and config.Y, the minimum latency is fixed
                    // at 1000 ms; otherwise it comes from config.B0 for this package with A_2.E.
                    if (utils.T0(context.getPackageName(), config.Y)) {
                        latency = 1000L;
                    } else {
                        latency = config.B0(context.getPackageName(), A_2.E);
                    }
                    j0_2.i(logger2);
                    Long boxedLatency = latency;
                    logger2.C0.f(boxedLatency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    // J0 is passed through j0_2.e before y0 receives the same latency that was
                    // logged.
                    j0_2.e(measurement.J0);
                    measurement.J0.y0(latency);
                }
            }

            case    6   -> {
                // Builds each upload component in a fixed order, constructing it and calling w0()
                // before storing it on the controller. It then marks the controller initialized,
                // prunes stale trigger_uris rows, seeds a timestamp and finally calls N().
                A1_2 controller = (A1_2) payload;
                controller.h().r0();
                controller.z0 = new b0_2(controller);
                a6.j_2 store = new a6.j_2(controller);
                store.w0();
                controller.Y = store;
                e_2 config = controller.d0();
                e0_2 source = controller.F;
                x_2.i(source);
                config.Z = source;
                i1_2 uploadState = new i1_2(controller);
                uploadState.w0();
                controller.x0 = uploadState;
                c_2 checker = new c_2(controller);
                checker.w0();
                controller.u0 = checker;
                V_2 watcher = new V_2(controller, 1);
                watcher.w0();
                controller.w0 = watcher;
                t1_2 sender = new t1_2(controller);
                sender.w0();
                controller.t0 = sender;
                controller.Z = new B_2(controller);
                // A mismatch between G0 and H0 only logs a warning; initialization continues
                // regardless.
                if (controller.G0 != controller.H0) {
                    S_2 logger = controller.b();
                    Integer integer = controller.G0;
                    Integer integer1 = controller.H0;
                    logger.u0.g(integer, integer1, "Not all upload components initialized");
                }
                // B0 is set only after every component above has been assigned and the count check
                // has run.
                controller.B0.set(true);
                controller.b().C0.e("UploadController is now fully initialized");
                controller.h().r0();
                a6.j_2 current = controller.Y;
                // T is applied to the store before each use of controller.Y.
                A1_2.T(current);
                current.E0();
                current = controller.Y;
                A1_2.T(current);
                current.r0();
                current.v0();
                if (current.b1()) {
                    z_2 maxAge = A_2.v0;
                    // A maximum age of 0 skips pruning. Otherwise rows whose timestamp_millis lies
                    // more than the maximum age from now in either direction are deleted: with a
                    // maximum age of 86400000 and now 1000000000, rows at 913599999 and 1086400001
                    // go, while 913600000 stays.
                    if (((Long) maxAge.a(null)).longValue() != 0) {
                        SQLiteDatabase db = current.j1();
                        j0_2 measurement = (j0_2) current.F;
                        measurement.z0.getClass();
                        long l = System.currentTimeMillis();
                        int i = db.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(l), String.valueOf(maxAge.a(null))});
                        // The count returned by delete is logged only when at least one row was
                        // removed.
                        if (i > 0) {
                            S_2 logger = measurement.u0;
                            j0_2.i(logger);
                            logger.C0.f(i, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // Only a zero value is replaced with the current wall-clock time; any nonzero
                // value is kept as it is.
                if (controller.x0.w0.a() == 0) {
                    Y_2 timestamp = controller.x0.w0;
                    ((y5.b) controller.u()).getClass();
                    timestamp.b(System.currentTimeMillis());
                }
                // N() is called last, after every component and timestamp above is in place.
                controller.N();
            }

            case    7   -> {
                zzw source = (zzw) this.payload;
                j0_2 measurement = source.a;
                j0_2.e(measurement.J0);
                // The Long from A_2.D.a(null) is unboxed when passed to y0.
                measurement.J0.y0((Long) A_2.D.a(null));
            }

            case    8   -> {
                j0_2 measurement = (j0_2) payload;
                D1_2 utils = measurement.x0;
                j0_2.f(utils);
                utils.r0();
                // Registration proceeds only when O0() returns 1. Any pending k_2 is given c(),
                // then a new z0_2 with mode 3 runs on a newly created Thread; any other value only
                // logs that the app is not eligible.
                if (utils.O0() == 1) {
                    K0_2 helper = measurement.B0;
                    j0_2.g(helper);
                    helper.r0();
                    k_2 pending = helper.A0;
                    if (pending != null) {
                        pending.c();
                    }
                    j0_2.g(helper);
                    z0_2 task = new z0_2(helper, 3);
                    Thread thread = new Thread(task);
                    thread.start();
                } else {
                    S_2 logger = measurement.u0;
                    j0_2.i(logger);
                    logger.x0.e("registerTrigger called but app not eligible");
                }
            }

            case    9   -> {
                G_2 delegate = (G_2) payload;
                // Rebuilds the panel menu. When the menu is a p.k_2, w() is called first and v()
                // runs in the finally block, so the two calls stay paired even if a callback
                // throws.
                w_2 callback = delegate.b;
                Menu menu = delegate.v();
                p.k_2 builder = null;
                if (menu instanceof p.k_2) {
                    builder = (p.k_2) menu;
                }
                if (builder != null) {
                    builder.w();
                }
                try {
                    menu.clear();
                    // Because || short-circuits, onPreparePanel is skipped when onCreatePanelMenu
                    // returns false; either false result clears the menu again and leaves it
                    // empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                } finally {
                    if (builder != null) {
                        builder.v();
                    }
                }
            }

            // D0 is cleared before drawableStateChanged() so that the recomputed drawable state no
            // longer includes it.
            case    10  -> { androidx.appcompat.widget.i0_2 view = (androidx.appcompat.widget.i0_2) payload; view.D0 = null; view.drawableStateChanged(); }

            case    11  -> { Toolbar toolbar = (Toolbar) payload; toolbar.u(); }

            case    12  -> {
                // Performs one frame of scrolling. While D0 stays true and the conditions below
                // hold, the runnable reposts itself with postOnAnimation and runs again on the
                // next frame; otherwise D0 is cleared and the reposting stops.
                androidx.core.widget.e_2 helper = (androidx.core.widget.e_2) payload;
                if (helper.D0) {
                    androidx.core.widget.a_2 scroller = helper.F;
                    // On the first frame after B0 is set, the scroller restarts: its start time
                    // and last-frame time f are set to now, g is set to -1 so no stop time
                    // applies, and h is set to 0.5.
                    if (helper.B0) {
                        helper.B0 = false;
                        long l = AnimationUtils.currentAnimationTimeMillis();
                        scroller.e = l;
                        scroller.g = -1L;
                        scroller.f = l;
                        scroller.h = 0.5f;
                    }
                    // Scrolling continues while g is unset (0 or less) or now is within i ms after
                    // g, and only while i() returns true.
                    if ((scroller.g <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scroller.g + scroller.i) && helper.i()) {
                        View view = helper.Y;
                        // A single ACTION_CANCEL with identical down and event times is sent to
                        // the view, and C0 is cleared so it is not sent again.
                        if (helper.C0) {
                            helper.C0 = false;
                            long l = SystemClock.uptimeMillis();
                            MotionEvent motionEvent = MotionEvent.obtain(l, l, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            view.onTouchEvent(motionEvent);
                            motionEvent.recycle();
                        }
                        // f is zero only if the scroller was never started; the restart above sets
                        // it from the animation clock.
                        if (scroller.f == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float value = scroller.a(now);
                        long elapsed = now - scroller.f;
                        scroller.f = now;
                        // Delta = elapsed × (4v − 4v²) × d, where the factor peaks at 1 for v =
                        // 0.5 and is 0 at v = 0 or v = 1. For example, elapsed 16, v 0.5 and d 2
                        // give 32, while v 0.25 gives 16 × 0.75 × 2 = 24; the int cast truncates
                        // toward zero.
                        int delta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.d);
                        helper.F0.scrollListBy(delta);
                        WeakHashMap map = P_2.a;
                        view.postOnAnimation(this);
                    } else {
                        helper.D0 = false;
                    }
                }
            }

            case    13  -> {
                androidx.lifecycle.A_2 data = (androidx.lifecycle.A_2) this.payload;
                // The pending value f is taken and replaced with the static k value under the lock
                // on a; delivery through k(obj) happens after the lock is released, so the lock is
                // not held while the value is delivered.
                Object obj;
                synchronized (data.a) {
                    obj = ((androidx.lifecycle.A_2) this.payload).f;
                    ((androidx.lifecycle.A_2) this.payload).f = androidx.lifecycle.A_2.k;
                }
                ((androidx.lifecycle.A_2) this.payload).k(obj);
            }

            case    14  -> {
                f_2 owner = (f_2) payload;
                int i = owner.v;
                ValueAnimator valueAnimator = owner.u;
                // Only states 1 and 2 go on, and state 1 first cancels the running animation. The
                // state becomes 3, and the animator reruns from its current Float value down to 0
                // over 500 ms.
                if (i != 1 && i != 2) {
                    return;
                }
                if (i == 1) {
                    valueAnimator.cancel();
                }
                owner.v = 3;
                Object obj = valueAnimator.getAnimatedValue();
                float value = ((Float) obj).floatValue();
                valueAnimator.setFloatValues(value, 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
            }

            case    15  -> {
                RecyclerView rv = (RecyclerView) payload;
                u_2 itemAnimator = rv.V0;
                // The method returns at once when there is no item animator, or when all four
                // queues e, g, h and f are empty.
                if (itemAnimator == null) {
                    return;
                }
                androidx.recyclerview.widget.c_2 animator = (androidx.recyclerview.widget.c_2) itemAnimator;
                ArrayList e = animator.e;
                boolean isEmpty = e.isEmpty();
                ArrayList arrayList = animator.g;
                boolean isEmpty1 = arrayList.isEmpty();
                long l2 = 0;
                ArrayList arrayList1 = animator.h;
                boolean isEmpty2 = arrayList1.isEmpty();
                ArrayList f = animator.f;
                boolean isEmpty3 = f.isEmpty();
                if (isEmpty && isEmpty1 && isEmpty3 && isEmpty2) {
                    return;
                }
                Iterator iterator = e.iterator();
                if (iterator.hasNext()) {
                    throw A8.a_2.f(iterator);
                }
                e.clear();
                // Each non-empty queue is copied into a new list that is added to its batch list
                // (j, k or i) before the source queue is cleared.
                if (!isEmpty1) {
                    ArrayList list = new ArrayList();
                    list.addAll(arrayList);
                    ArrayList j2 = animator.j;
                    j2.add(list);
                    arrayList.clear();
                    if (!isEmpty) {
                        v_2.n(list.get(0));
                        throw null;
                    }
                    iterator = list.iterator();
                    if (iterator.hasNext()) {
                        v_2.n(iterator.next());
                        throw null;
                    }
                    list.clear();
                    j2.remove(list);
                }
                if (!isEmpty2) {
                    ArrayList list = new ArrayList();
                    list.addAll(arrayList1);
                    ArrayList k1 = animator.k;
                    k1.add(list);
                    arrayList1.clear();
                    if (!isEmpty) {
                        v_2.n(list.get(0));
                        throw null;
                    }
                    iterator = list.iterator();
                    if (iterator.hasNext()) {
                        v_2.n(iterator.next());
                        throw null;
                    }
                    list.clear();
                    k1.remove(list);
                }
                if (!isEmpty3) {
                    ArrayList list = new ArrayList();
                    list.addAll(f);
                    ArrayList i3 = animator.i;
                    i3.add(list);
                    f.clear();
                    if (isEmpty && isEmpty1 && isEmpty2) {
                        iterator = list.iterator();
                        if (iterator.hasNext()) {
                            throw A8.a_2.f(iterator);
                        }
                        list.clear();
                        i3.remove(list);
                        return;
                    }
                    Math.max(!isEmpty1 ? animator.c : 0L, !isEmpty2 ? animator.d : l2);
                    throw v_2.h(0, list);
                }
            }

            case    16  -> {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) payload;
                staggeredGridLayoutManager.J();
            }

            case    17  -> {
                CoroutineWorker coroutineWorker = (CoroutineWorker) payload;
                if (coroutineWorker.v0.F instanceof m2.a_2) {
                    coroutineWorker.u0.b(null);
                }
            }

            case    18  -> {
                Worker worker = (Worker) payload;
                try {
                    // doWork() runs on the thread that runs this Runnable. Its result goes to
                    // u0.j, and any Throwable, Errors included, goes to u0.k, so nothing from
                    // doWork escapes run().
                    o_2 result = worker.doWork();
                    worker.u0.j(result);
                } catch (Throwable throwable) {
                    worker.u0.k(throwable);
                }
            }

            case    19  -> {
                androidx.drawerlayout.widget.b dragCallback = (androidx.drawerlayout.widget.b) payload;
                int drawerPeekDistance = dragCallback.b.o;
                int gravity = dragCallback.a;
                // Gravity 3 is Gravity.LEFT, so every other value selects the drawer at
                // Gravity.RIGHT (5).
                boolean isLeftEdge = gravity == 3;
                DrawerLayout drawerLayout = dragCallback.d;
                View view = isLeftEdge ? drawerLayout.d(3) : drawerLayout.d(5);
                // Target left edge: for the left drawer it is the peek distance minus the drawer's
                // width, so a 300-wide drawer with a 40 peek targets -260; for the right drawer it
                // is the layout width minus the peek, so 1080 − 40 gives 1040.
                int left = isLeftEdge ? ((view != null ? -view.getWidth() : 0) + drawerPeekDistance) : (drawerLayout.getWidth() - drawerPeekDistance);
                // The drawer moves only if it exists, still lies farther out than the target, and
                // g(view) returns 0.
                if (view != null && ((isLeftEdge && view.getLeft() < left) || (!isLeftEdge && view.getLeft() > left)) && drawerLayout.g(view) == 0) {
                    DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) view.getLayoutParams();
                    dragCallback.b.v(view, left, view.getTop());
                    layoutParams.c = true;
                    drawerLayout.invalidate();
                    // The drawer on the opposite side, when present, is passed to b().
                    View drawer = gravity == 3 ? drawerLayout.d(5) : drawerLayout.d(3);
                    if (drawer != null) {
                        drawerLayout.b(drawer);
                    }
                    // The ACTION_CANCEL goes to every child only while I0 is false; setting I0
                    // afterwards means later runs do not send it again until something clears I0.
                    if (!drawerLayout.I0) {
                        long l2 = SystemClock.uptimeMillis();
                        MotionEvent motionEvent = MotionEvent.obtain(l2, l2, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(motionEvent);
                        }
                        motionEvent.recycle();
                        drawerLayout.I0 = true;
                    }
                }
            }

            case    20  -> { l_2 listener = (l_2) payload; listener.Y.i(listener); }

            case    21  -> {
                d6.a_2 wakeLock = (d6.a_2) payload;
                // While holding lock a, a held wake lock (b() true) is logged and d() is called;
                // if b() still reports true, c is set to 1 and e() runs as a second step.
                synchronized (wakeLock.a) {
                    if (wakeLock.b()) {
                        Log.e("WakeLock", String.valueOf(wakeLock.j).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        wakeLock.d();
                        if (wakeLock.b()) {
                            wakeLock.c = 1;
                            wakeLock.e();
                        }
                    }
                }
            }

            case    22  -> {
                n_2 stream = (n_2) payload;
                // The callback is read and invoked under the lock on c, and a null callback makes
                // this case a no-op.
                synchronized (stream.c) {
                    f6.b callback = (f6.b) stream.d;
                    if (callback != null) {
                        callback.e();
                    }
                }
            }

            case    23  -> {
                f6.j_2 rpc = (f6.j_2) payload;
                // c() receives an IOException with the message TIMEOUT, and the warning is logged
                // only when c() returns true.
                if (rpc.c(new IOException("TIMEOUT"))) {
                    Log.w("Rpc", "No response");
                }
            }

            case    24  -> {
                d_2 source = (d_2) payload;
				MediaCodec codec = source.h.F;
				// MediaCodec.signalEndOfInputStream applies to codecs fed from an input Surface; a
				// null codec makes this case a no-op.
				if(codec != null) codec.signalEndOfInputStream();
            }

            case    25  -> {
                try{
                    j1.f_2 task = (j1.f_2) payload;
                    // Exceptions from a() are logged and go no further, while Errors still
                    // propagate out of run().
                    task.a();
                } catch(Exception e){ Log.e("DispatchingRunnable", "Task failed", e); }
            }

            case    26  -> {
                j8.b source = (j8.b) payload;
                T6.k_2 holder = source.X;
                // Five binder calls run in order. Each wraps source as a different interface in a
                // V5.h_2, writes it into a fresh parcel from s3(), and sends it with its own
                // transaction code. A RemoteException from any call is rethrown as C9.a_2 with
                // code 7, which skips the remaining calls.
                if (holder != null) {
                    I5.a_2 binder = (h_2) holder.X;
                    try { V5.h_2 wrapper = new V5.h_2((V5.b) source); Parcel parcel = binder.s3(); R5.x_2.d(parcel, wrapper); binder.x5(parcel, 32); } catch (RemoteException e) { throw new C9.a_2(7, e); }
                    try { V5.h_2 wrapper = new V5.h_2((V5.c_2) source); Parcel parcel = binder.s3(); R5.x_2.d(parcel, wrapper); binder.x5(parcel, 84); } catch (RemoteException e) { throw new C9.a_2(7, e); }
                    try { V5.h_2 wrapper = new V5.h_2((V5.d_2) source); Parcel parcel = binder.s3(); R5.x_2.d(parcel, wrapper); binder.x5(parcel, 30); } catch (RemoteException e) { throw new C9.a_2(7, e); }
                    try { V5.h_2 wrapper = new V5.h_2((V5.e_2) source); Parcel parcel = binder.s3(); R5.x_2.d(parcel, wrapper); binder.x5(parcel, 31); } catch (RemoteException e) { throw new C9.a_2(7, e); }
                    try { V5.h_2 wrapper = new V5.h_2(source); Parcel parcel = binder.s3(); R5.x_2.d(parcel, wrapper); binder.x5(parcel, 33); } catch (RemoteException e) { throw new C9.a_2(7, e); }
                }
            }

            case    27  -> {
                p_2 task = (p_2) payload;
                task.a();
            }

            case    28  -> {
                c9.b source = (c9.b) this.payload;
                p_2 task = (p_2) source.X;
                // The message is the runtime class name of task.X followed by the sign-out text,
                // and it is passed to a() on that same object.
                String message = task.X.getClass().getName().concat(" disconnecting because it was signed out.");
                task.X.a(message);
            }

            default     -> {
                // Reached for selector 29 and any other value not listed above, so the payload
                // must then be an l5.x_2.
                ConnectionResult connectionResult = new ConnectionResult(4);
                l5.x_2 task = (l5.x_2) payload;
                task.w0.e(connectionResult);
            }
        }
    }
}
