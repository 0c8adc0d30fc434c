/*
 * Records multi-touch strokes from MotionEvents and collects screen and foreground-app details
 * into JSON. onTouchEvent dispatches on the masked action. A down opens a per-pointer JSONArray in
 * activePointers, keyed by pointer id. A move appends a sample to each tracked pointer found in
 * the event. An up appends a final sample and moves that array into completedTouches. Callers then
 * take finished strokes with drainCompletedTouches or drop them with clearCompletedTouches. The
 * static initializer sets phaseState to 6035 and phaseCheck to 3220; these equal 0x1793 and 0xc94,
 * so every guard built on them evaluates false and its block is skipped.
 */
package app.sensor;

import app.arith.BitOps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TouchTracker {
    /**
     * Assigned once in the static initializer, after the Logger fields are set.
     */
    private static String logTag;

    private final Context context;
    /**
     * When true, onTouchEvent returns before reading the event, so no stroke is started, extended
     * or finished. Strokes already in activePointers are kept, and an up that arrives after
     * re-enabling can still complete them.
     */
    private boolean touchDisabled;
    /**
     * Finished strokes, each a JSONArray of per-sample arrays. Every read and write of this list
     * here happens inside synchronized(completedTouches).
     */
    private final List<JSONArray> completedTouches = new ArrayList<>();
    /**
     * Maps pointer id to its in-progress stroke. The LinkedHashMap keeps insertion order, so moves
     * update strokes in the order their pointers went down. This map is used without any lock.
     */
    private final Map<Integer, JSONArray> activePointers = new LinkedHashMap<>();
    /**
     * Read once in the constructor, so a later rotation does not change what addAppInfo reports.
     */
    private final int orientation;

    // Opaque state values; the branches guarded by them only run when they are changed from outside.
    public static int phaseState;
    public static int phaseCheck;

    static {
        // phaseState is assigned before the check below. Since 6035 ^ 0x1793 is 0, the loop is
        // skipped and execution continues to the Logger assignments and the logTag decode.
        phaseState = 6035;
        Logger.phaseSeed = 9640;
        phaseCheck = 3220;
        if ((phaseState ^ 0x1793) != 0) {
            while (true) {
                int state = phaseState;
                int probe = state + 13;
                if (probe != 82) {
                    if (probe != 279) {
                        continue;
                    }
                    phaseState = state * 51 >> 13;
                    break;
                }
                while (true) {
                    phaseState *= 73700;
                }
            }
        }
        Logger.phaseMark = 2270;
        logTag = Logger.decode("");
    }

    /**
     * Orientation comes from the application context's configuration, not from the passed context
     * itself. It is taken as a one-time snapshot.
     */
    public TouchTracker(Context context) {
        Logger.d(Logger.decode(""), Logger.decode("") + context);
        this.context = context;
        this.orientation = context.getApplicationContext().getResources().getConfiguration().orientation;
    }

    /**
     * index is the pointer's position within this event, not its id. Each sample holds seven
     * values: pressure, size, touch major, touch minor, x, y and event time. The time is per
     * event, so pointers sampled from the same event share it. If building the sample throws
     * JSONException, a warning is logged and array is left unchanged.
     */
    private void recordPointer(JSONArray array, MotionEvent event, int index) {
        try {
            JSONArray eventArray = JsonArrayFactory.toJsonArray(event.getPressure(index),
                    event.getSize(index), event.getTouchMajor(index), event.getTouchMinor(index),
                    event.getX(index), event.getY(index), event.getEventTime());

            array.put(eventArray);
        } catch (JSONException e) {
            Logger.w(Logger.decode(""), String.format(Logger.decode(""), event, e.getMessage()));
        }
    }

    /**
     * The stroke is removed by pointer id. If nothing is stored under that id, for example after a
     * cancel cleared the map, the call does nothing. The final sample is read at actionIndex, the
     * index of the pointer that lifted. Only the add is done under the lock, so a stroke becomes
     * visible to drainCompletedTouches only once it is complete.
     */
    private void releasePointer(MotionEvent event, int pointerId, int actionIndex) {
        JSONArray pointer = activePointers.remove(pointerId);
        if (pointer != null) {
            recordPointer(pointer, event, actionIndex);
            synchronized (completedTouches) {
                completedTouches.add(pointer);
            }
        }
    }

    /**
     * Each tracked stroke gets one sample, taken at the index its pointer id has in this event.
     * Only the current coordinates are read; any batched historical positions in the event are not
     * recorded. For example, if ids 0 and 2 are tracked and the event holds them at indices 0 and
     * 1, the stroke for id 2 is sampled from index 1.
     */
    private void updateMovedPointers(MotionEvent event) {
        Iterator<Map.Entry<Integer, JSONArray>> iterator = activePointers.entrySet().iterator();

        while (iterator.hasNext()) {
            // phaseCheck is 3220, which equals 0xc94, so this guard is false. Each pass goes
            // straight to iterator.next().
            if ((phaseCheck ^ 0xc94) != 0) {
                if ((phaseState ^ 0x1793) != 0) {
                    int state;
                    do {
                        state = phaseState;
                    } while (state + 65 != 51);
                    while (true) {
                        phaseState = (phaseState >> 69) + state;
                    }
                }
                while (true) {
                    int state = phaseCheck;
                    int probe = state + 65;
                    if (probe != 50) {
                        if (probe != 167) {
                            if (probe != 172) {
                                if (probe != 275) {
                                    continue;
                                }
                                do {
                                    phaseCheck = (phaseCheck + state) * 43;
                                } while (phaseState > 6034);
                                while (true) {
                                    int innerState = phaseState;
                                    int innerProbe = innerState + 117;
                                    int updated;
                                    if (innerProbe != 62) {
                                        if (innerProbe != 226) {
                                            continue;
                                        }
                                        updated = BitOps.scramble(innerState, 3, 26, innerState);
                                    } else {
                                        updated = innerState % 125 ^ 0x4ad;
                                    }
                                    phaseState = updated;
                                }
                            }
                            phaseCheck = state * 24 >> 74;
                            break;
                        }
                    } else {
                        phaseCheck = state % 18 % 41;
                    }
                    do {
                        phaseCheck = (phaseCheck ^ 0x13b0) >> 95;
                    } while (phaseState > 6034);
                    while (true) {
                        int innerState = phaseState;
                        int innerProbe = innerState + 91;
                        int updated;
                        if (innerProbe != 26) {
                            if (innerProbe != 216) {
                                continue;
                            }
                            updated = (innerState >> 73 ^ 0x68f) * 37;
                        } else {
                            updated = (innerState ^ 0xcb2) * 50 % 66;
                        }
                        phaseState = updated;
                    }
                }
            }

            Map.Entry<Integer, JSONArray> next = iterator.next();
            JSONArray array = next.getValue();

            // onTouchEvent only ever stores new non-null arrays. This branch therefore just steps
            // over such an entry without touching the event.
            if (array == null) {
                if ((phaseState ^ 0x1793) != 0) {
                    while (true) {
                        int state = phaseState;
                        int probe = state + 52;
                        if (probe != 75) {
                            if (probe != 187) {
                                if (probe != 364) {
                                    continue;
                                }
                                phaseState = state ^ 0xfae;
                                continue;
                            }
                            phaseState = state % 51 * 612;
                            break;
                        }
                        while (true) {
                            phaseState = phaseState % 102 >> 30;
                        }
                    }
                }
                continue;
            }

            int activePointerId = next.getKey();
            // 6035 <= 6034 is false with the initial value, so the lookup below follows directly.
            if (phaseState <= 6034) {
                while (true) {
                    int state = phaseState;
                    int probe = state + 208;
                    if (probe != 38) {
                        if (probe != 135) {
                            continue;
                        }
                        while (true) {
                            phaseState = ((phaseState >> 4) + state) % 107;
                        }
                    }
                    phaseState = (state % 115 ^ 0x1044) + state;
                }
            }
            // findPointerIndex returns -1 when this pointer is not part of the event. Its stroke
            // then receives no sample this time but stays active.
            int activePointerIndex = event.findPointerIndex(activePointerId);
            if (activePointerIndex != -1) {
                recordPointer(array, event, activePointerIndex);
            }
            // False for phaseCheck 3220, so the loop moves on to the next entry.
            if (phaseCheck <= 3219) {
                if ((phaseState ^ 0x1793) != 0) {
                    int state;
                    do {
                        state = phaseState;
                    } while (state + 143 != 49);
                    phaseState = (state ^ 0x8ed) % 31;
                }
                while (true) {
                    int state = phaseCheck;
                    int probe = state + 39;
                    if (probe == 9) {
                        break;
                    }
                    if (probe != 179) {
                        continue;
                    }
                    while (true) {
                        phaseCheck = phaseCheck + state ^ 0xd4c;
                    }
                }
                do {
                    phaseCheck = (phaseCheck >> 14) % 89;
                } while ((phaseState ^ 0x1793) == 0);
                int state;
                do {
                    state = phaseState;
                } while (state + 156 != 76);
                while (true) {
                    phaseState = (phaseState + state) % 98;
                }
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void addDisplayInfo(JSONObject deviceInfo) {
        WindowManager wm = (WindowManager) context.getSystemService(Logger.decode(""));

        if (wm == null) {
            return;
        }

        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm for the current display. The sizes read from it follow the current
        // rotation, unlike the real size used below.
        display.getMetrics(dm);
        NumberRounder.putQuietly(deviceInfo, Logger.decode(""), dm.widthPixels);
        NumberRounder.putQuietly(deviceInfo, Logger.decode(""), dm.heightPixels);
        NumberRounder.putQuietly(deviceInfo, Logger.decode(""), dm.xdpi);
        NumberRounder.putQuietly(deviceInfo, Logger.decode(""), dm.ydpi);
        Point screenSize = new Point();
        display.getRealSize(screenSize);

        // The longer side is treated as width and the shorter as height, so these values do not
        // depend on rotation. A real size of 1080 by 2400 gives deviceWidth 2400 and deviceHeight
        // 1080.
        int deviceWidth = Math.max(screenSize.y, screenSize.x);
        int deviceHeight = Math.min(screenSize.y, screenSize.x);
        // Integer pixels divided by a float density give a float in inches. With xdpi 400, 1080 /
        // 400.0 is 2.7. The shorter side is always divided by xdpi and the longer by ydpi,
        // whatever the current orientation.
        NumberRounder.putQuietly(deviceInfo, "", deviceHeight / dm.xdpi);
        NumberRounder.putQuietly(deviceInfo, "", deviceWidth / dm.ydpi);
    }

    /**
     * Two routes find the foreground class. For an Activity context, the context's own canonical
     * class name is used; this can be null for classes without a canonical name. Otherwise the
     * first task from ActivityManager.getRunningTasks(1) supplies it. Both routes then add the
     * orientation snapshot.
     */
    public void addAppInfo(JSONObject deviceInfo) {
        if (context instanceof Activity) {
            NumberRounder.putQuietly(deviceInfo, Logger.decode(""), context.getClass().getCanonicalName());
            // False while phaseCheck is 3220, so the Activity branch ends after storing the class
            // name.
            if (phaseCheck <= 3219) {
                if ((phaseState ^ 0x1793) != 0) {
                    while (true) {
                        int state = phaseState;
                        int probe = state + 169;
                        if (probe != 94) {
                            if (probe != 232) {
                                if (probe != 354) {
                                    if (probe != 506) {
                                        continue;
                                    }
                                    phaseState = state >> 126 >> 13;
                                    break;
                                }
                            } else {
                                phaseState = phaseState * 2604 % 35;
                            }
                        } else {
                            phaseState = (state * 113 ^ 0xf96) * 31;
                            phaseState = phaseState * 2604 % 35;
                        }
                        while (true) {
                            phaseState = phaseState % 85 % 106 ^ 0x5c1;
                        }
                    }
                }
                while (true) {
                    int state = phaseCheck;
                    int probe = state + 26;
                    if (probe != 94) {
                        if (probe != 220) {
                            if (probe != 321) {
                                continue;
                            }
                        } else {
                            phaseCheck = state % 104 % 36;
                            if (phaseState <= 6034) {
                                break;
                            }
                            phaseCheck = phaseCheck % 17 % 9 ^ 0xce2;
                        }
                    } else {
                        phaseCheck = phaseCheck % 17 % 9 ^ 0xce2;
                    }
                    while (true) {
                        phaseCheck = phaseCheck + state >> 10;
                        if ((phaseState ^ 0x1793) != 0) {
                            break;
                        }
                        phaseCheck = phaseCheck % 17 % 9 ^ 0xce2;
                    }
                    break;
                }
                while (phaseState + 182 != 7) {
                }
                while (true) {
                    phaseState = (phaseState ^ 0x1065) * 84;
                }
            }
        } else {
            String serviceName = Logger.decode("");
            // 6035 ^ 0x1793 is 0, so the service lookup below uses serviceName directly.
            if ((phaseState ^ 0x1793) != 0) {
                while (true) {
                    int state = phaseState;
                    int probe = state + 260;
                    if (probe != 56) {
                        if (probe != 92) {
                            if (probe != 228) {
                                continue;
                            }
                        } else {
                            phaseState = state + state + state >> 107;
                        }
                        phaseState = app.format.BitOps.blend(phaseState, 94, state, 53);
                        break;
                    }
                    phaseState = (state ^ 0x54c) + state + state;
                }
            }
            ActivityManager activityManager = (ActivityManager) context.getSystemService(serviceName);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
            // An empty task list writes no task entry at all. A task whose topActivity is null
            // stores a null class name under taskKey.
            if (!runningTaskInfo.isEmpty()) {
                String taskKey = Logger.decode("");
                if ((phaseState ^ 0x1793) != 0) {
                    int state;
                    do {
                        state = phaseState;
                    } while (state + 65 != 86);
                    phaseState = state * 91 ^ 0x5b7;
                }
                String className;
                if (runningTaskInfo.get(0).topActivity != null) {
                    className = Objects.requireNonNull(runningTaskInfo.get(0).topActivity).getClassName();
                    // Skipped for the initial phaseCheck, so className is stored as read.
                    if (phaseCheck <= 3219) {
                        if (phaseState <= 6034) {
                            while (true) {
                                int state = phaseState;
                                int probe = state + 143;
                                if (probe != 36) {
                                    if (probe != 118) {
                                        continue;
                                    }
                                } else {
                                    phaseState = state + state ^ 0xbb3;
                                }
                                phaseState = (phaseState + state) % 98;
                            }
                        }
                        while (true) {
                            int state = phaseCheck;
                            if (state + 65 != 26) {
                                continue;
                            }
                            phaseCheck = state % 37 % 122;
                        }
                    }
                } else {
                    className = null;
                }
                NumberRounder.putQuietly(deviceInfo, taskKey, className);
            }
        }

        // The key is decoded before the guarded blocks. The orientation entry is added on every
        // path through this method, including the Activity branch.
        String orientationKey = Logger.decode("");
        if ((phaseState ^ 0x1793) != 0) {
            while (true) {
                int state = phaseState;
                int probe = state + 273;
                if (probe != 47) {
                    if (probe != 173) {
                        if (probe != 251) {
                            if (probe != 387) {
                                continue;
                            }
                        } else {
                            phaseState = (phaseState ^ 0xff0) + state + state;
                        }
                        while (true) {
                            phaseState = phaseState * 49 >> 51;
                            phaseState = (phaseState ^ 0xff0) + state + state;
                        }
                    }
                    while (true) {
                        phaseState = (phaseState ^ 0xa59) * 22;
                    }
                }
                phaseState = state * 5400 >> 59;
                break;
            }
        }
        // False for phaseCheck 3220, so control reaches the orientation write directly.
        if ((phaseCheck ^ 0xc94) != 0) {
            if ((phaseState ^ 0x1793) != 0) {
                while (true) {
                    int state = phaseState;
                    int probe = state + 91;
                    if (probe != 91) {
                        if (probe != 116) {
                            if (probe != 203) {
                                if (probe != 225) {
                                    continue;
                                }
                                phaseState = (state ^ 0x156a) % 54 + state;
                            }
                        } else {
                            phaseState = state * 7;
                        }
                        phaseState = (phaseState + state) % 21 ^ 0x137c;
                        break;
                    }
                    phaseState = ((state ^ 0x80c) >> 22) * 95;
                }
            }
            int state;
            int probe;
            do {
                state = phaseCheck;
                probe = state + 91;
                if (probe == 30) {
                    phaseCheck = ((state >> 117) + state) * 102;
                    break;
                }
            } while (probe != 148);
            phaseCheck = phaseCheck + state >> 35 ^ 0x1154;
            if ((phaseState ^ 0x1793) != 0) {
                while (true) {
                    int innerState = phaseState;
                    int innerProbe = innerState + 78;
                    if (innerProbe != 3) {
                        if (innerProbe != 33) {
                            continue;
                        }
                        while (true) {
                            phaseState = (phaseState % 119 >> 104) % 13;
                        }
                    }
                    phaseState = (innerState + innerState >> 85) * 120;
                    break;
                }
            }
        }
        // The value is the one captured when this tracker was constructed.
        NumberRounder.putQuietly(deviceInfo, orientationKey, orientation);
    }

    /**
     * Takes effect on the next onTouchEvent call. It does not clear activePointers or
     * completedTouches.
     */
    public void setTouchDisabled(boolean isTouchDisabled) {
        this.touchDisabled = isTouchDisabled;
    }

    /**
     * Returns null, not an empty array, when nothing has finished. Otherwise it returns a new
     * JSONArray holding the same stroke objects. With shouldClear false the list is kept: two
     * finished strokes are returned now and again on the next call, together with any newer ones.
     * With shouldClear true the next call returns null until another stroke completes.
     */
    public JSONArray drainCompletedTouches(boolean shouldClear) {
        synchronized (completedTouches) {
            if (completedTouches.isEmpty()) {
                return null;
            }

            JSONArray result = new JSONArray();
            for (JSONArray completedTouch : completedTouches) {
                result.put(completedTouch);
            }

            if (shouldClear) {
                completedTouches.clear();
            }

            return result;
        }
    }

    /**
     * Discards finished strokes only; in-progress strokes in activePointers are untouched.
     */
    public void clearCompletedTouches() {
        synchronized (completedTouches) {
            completedTouches.clear();
        }
    }

    /**
     * Each event is first logged, then dispatched on its masked action. A new pointer starts a
     * stroke, a move extends all tracked strokes, a lift finishes one, and a cancel drops all
     * in-progress strokes. Any other action is logged as a warning and ignored.
     */
    public void onTouchEvent(MotionEvent motionEvent) {
        if (touchDisabled) {
            if ((phaseState ^ 0x1793) != 0) {
                while (phaseState + 26 != 2) {
                }
                while (true) {
                    phaseState = (phaseState >> 41) % 116 ^ 0x569;
                }
            }
            Logger.d(Logger.decode(""), Logger.decode(""));
            return;
        }

        Logger.d(Logger.decode(""), Logger.decode("") + motionEvent);

        // The action index identifies the pointer a down or up refers to. Moves do not use it,
        // since updateMovedPointers looks pointers up by id.
        int actionIndex = motionEvent.getActionIndex();
        int pointerId = motionEvent.getPointerId(actionIndex);

        int action = motionEvent.getActionMasked();
        settle:
        {
            switch (action) {
                // Case 5 shares the down path. put replaces any stroke already stored under this
                // pointer id, and that earlier stroke is discarded without reaching
                // completedTouches.
                case 5:
                case MotionEvent.ACTION_DOWN:
                    JSONArray strokes = new JSONArray();

                    recordPointer(strokes, motionEvent, actionIndex);
                    activePointers.put(pointerId, strokes);
                    // False with phaseCheck 3220, so the down path returns after storing the new
                    // stroke.
                    if ((phaseCheck ^ 0xc94) != 0) {
                        if ((phaseState ^ 0x1793) == 0) {
                            while (true) {
                                int state = phaseCheck;
                                int probe = state + 91;
                                if (probe != 62) {
                                    if (probe != 246) {
                                        if (probe == 265) {
                                            do {
                                                phaseCheck = (phaseCheck + state) * 8910;
                                            } while ((phaseState ^ 0x1793) == 0);
                                            while (true) {
                                                int innerState = phaseState;
                                                int innerProbe = innerState + 156;
                                                if (innerProbe != 79) {
                                                    if (innerProbe != 113) {
                                                        if (innerProbe != 273) {
                                                            continue;
                                                        }
                                                    } else {
                                                        phaseState = (innerState >> 12) % 4;
                                                    }
                                                    while (true) {
                                                        phaseState = phaseState % 51 % 2;
                                                    }
                                                }
                                                while (true) {
                                                    phaseState = phaseState + innerState ^ 0x1014;
                                                }
                                            }
                                        }
                                        if (probe != 410) {
                                            continue;
                                        }
                                        phaseCheck = (state >> 59) * 98;
                                        if (phaseState <= 6034) {
                                            while (true) {
                                                int innerState = phaseState;
                                                int innerProbe = innerState + 143;
                                                if (innerProbe != 22) {
                                                    if (innerProbe != 166) {
                                                        if (innerProbe != 363) {
                                                            if (innerProbe != 486) {
                                                                continue;
                                                            }
                                                        } else {
                                                            phaseState = (innerState >> 21) % 123;
                                                        }
                                                    } else {
                                                        phaseState = innerState * 117 >> 116;
                                                    }
                                                    phaseState = (phaseState ^ 0x149a) + innerState;
                                                }
                                                phaseState = (phaseState ^ 0xe99) * 13 ^ 0xdc0;
                                            }
                                        }
                                    }
                                    phaseCheck = phaseCheck % 124 * 96 ^ 0xccf;
                                    if (phaseState <= 6034) {
                                        break settle;
                                    }
                                    return;
                                }
                                phaseCheck = (state ^ 0x1102) % 75;
                                if (phaseState <= 6034) {
                                    break;
                                }
                            }
                        }
                        while (true) {
                            int state = phaseState;
                            int probe = state + 117;
                            if (probe != 55) {
                                if (probe != 159) {
                                    continue;
                                }
                                while (true) {
                                    phaseState = phaseState * 30 + state;
                                }
                            }
                            while (true) {
                                phaseState = phaseState + state >> 14;
                            }
                        }
                    }
                    return;
                case MotionEvent.ACTION_MOVE:
                    updateMovedPointers(motionEvent);
                    return;
                // Case 6 shares the up path. The pointer id was read from actionIndex above, so
                // only the lifted pointer's stroke is finished.
                case 6:
                case MotionEvent.ACTION_UP:
                    releasePointer(motionEvent, pointerId, actionIndex);
                    return;
                // In-progress strokes are dropped without being added to completedTouches. With
                // phaseState 6035, the test 6035 <= 6034 is false, so the method returns here.
                case MotionEvent.ACTION_CANCEL:
                    activePointers.clear();
                    if (phaseState <= 6034) {
                        break settle;
                    }
                    return;
                default:
                    Logger.w(Logger.decode(""), Logger.decode("") + motionEvent);
                    return;
            }
        }
        // Reached only through break settle. Neither break settle is taken while the static fields
        // keep their initial values.
        while (true) {
            int state = phaseState;
            int probe = state + 104;
            if (probe != 83) {
                if (probe != 134) {
                    continue;
                }
                phaseState = BitOps.combine(state, state, state, 20);
                break;
            }
            while (true) {
                phaseState = phaseState + state ^ 0xcfa;
            }
        }
    }
}
