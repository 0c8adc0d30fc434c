/*
 * Installs a LayoutInflater.Factory2 on a cloned inflater. Views built during inflation are first
 * offered to the inflater's previous factory. When that factory yields nothing, the view is
 * created through LayoutInflater.createView, using the name as written or with each entry of
 * decodedKeys as a package prefix. Each non-null view the factory returns goes to
 * processAttributes, which copies two styled attributes from the layout into view tags. from()
 * wires the factory in, and inflate() tags a parent from its own attributes before inflating a
 * layout into it through such an inflater.
 */
package com.landalio.android;

import format.BitOps;

import app.sensor.ResourceIds;
import sensor.StringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Implements both factory callbacks: the four-argument one does the work and the three-argument
 * one forwards to it with no parent.
 */
public class BehavioLayoutInflater implements LayoutInflater.Factory2 {

    // State for the scrambling blocks below; every guard is false while both keep their initial values.
    public static int controlCounter = 2938;
    /**
     * Assigned 6017 in the static block; the guards below test it against 6016 and against 0x1781,
     * which equals 6017, and test controlCounter's 2938 against 0xb7a, which equals 2938, and
     * against 2937.
     */
    public static int decodeSeed;

    // Package prefixes tried for view names that are not found directly.
    private static final String[] decodedKeys;

    /**
     * The Factory2 that was set on the cloned inflater before this one, possibly null, in which
     * case createViewFromDelegate goes straight to its createView fallback.
     */
    private final LayoutInflater.Factory2 delegate;

    static {
        StringDecoder.primarySeed = 9640;
        decodeSeed = 6017;
        StringDecoder.secondarySeed = 2270;
        // Filled once in the class initializer, after the three seed assignments above, so the
        // prefixes exist before any factory method runs.
        decodedKeys = new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString(""),
                StringDecoder.decodeString("")};
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Delegate first, then the createView fallbacks; a null result means this factory could
        // not make the view.
        View view = createViewFromDelegate(parent, name, context, attrs);
        // At the initial 2938 (0xb7a) the XOR is zero, so this block is skipped and control goes
        // on to the decodeSeed test.
        if ((controlCounter ^ 0xb7a) != 0) {
            while (true) {
                int counter = controlCounter;
                int probe = counter + 13;
                if (probe != 18) {
                    if (probe != 100) {
                        continue;
                    }
                    while (true) {
                        controlCounter = controlCounter % 55 + counter >> 105;
                    }
                }
                while (true) {
                    controlCounter = BitOps.mix(controlCounter, counter, 43, 69);
                }
            }
        }
        // decodeSeed starts at 6017, which is above 6016, so this block is also skipped while the
        // seed keeps that value.
        if (decodeSeed <= 6016) {
            while (true) {
                int seed = decodeSeed;
                int probe = seed + 26;
                if (probe != 82) {
                    if (probe == 117) {
                        while (true) {
                            decodeSeed = (decodeSeed * 34 ^ 0xb40) * 17;
                            if (controlCounter <= 2937) {
                                while (true) {
                                    int counter = controlCounter;
                                    int step = counter + 65;
                                    if (step != 59) {
                                        if (step != 95) {
                                            continue;
                                        }
                                        controlCounter = counter >> 107 ^ 0xe67;
                                        break;
                                    }
                                    controlCounter = (counter ^ 0x1119) * 108 ^ 0xd23;
                                }
                            }
                        }
                    }
                    if (probe != 284) {
                        if (probe != 466) {
                            continue;
                        }
                        do {
                            decodeSeed = decodeSeed % 13 ^ 0xd14;
                        } while (controlCounter > 2937);
                        while (true) {
                            int step = controlCounter + 91;
                            if (step != 95) {
                                if (step != 259) {
                                    continue;
                                }
                            } else {
                                controlCounter = (controlCounter ^ 0x6d9) * 32 >> 88;
                            }
                            while (true) {
                                controlCounter = controlCounter * 4884 ^ 0x1341;
                                controlCounter = (controlCounter ^ 0x6d9) * 32 >> 88;
                            }
                        }
                    }
                } else {
                    decodeSeed = seed * 111 ^ 0x7cb;
                    if (controlCounter <= 2937) {
                        break;
                    }
                }
                do {
                    decodeSeed = decodeSeed % 57 + seed;
                } while ((controlCounter ^ 0xb7a) == 0);
                break;
            }
            while (controlCounter + 78 != 83) {}
            while (true) {
                controlCounter = (controlCounter >> 11) * 2 % 29;
            }
        }
        // Only views this factory produced get tagged; returning null lets LayoutInflater build
        // the view by its own path, and that view is not passed through processAttributes here.
        if (view != null) {
            processAttributes(view, context, attrs);
        }
        return view;
    }

    /**
     * Older Factory entry point; the delegate receives a null parent on this route.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /**
     * Private, so instances come only from from(), which passes in the factory already present on
     * the cloned inflater.
     */
    private BehavioLayoutInflater(LayoutInflater.Factory2 delegate) {
        this.delegate = delegate;
    }

    public static LayoutInflater from(Context context) {
        // cloneInContext gives a new inflater, so the factory is installed on the clone and the
        // context's own inflater is left as it was.
        LayoutInflater parentInflater = LayoutInflater.from(context).cloneInContext(context);
        // Read before setFactory2 so the previous factory is kept as the delegate and still gets
        // the first chance to create each view.
        LayoutInflater.Factory2 originalFactory = parentInflater.getFactory2();
        parentInflater.setFactory2(new BehavioLayoutInflater(originalFactory));
        return parentInflater;
    }

    /**
     * Returns the delegate's view when it gives one; otherwise it tries createView and returns
     * null when every attempt fails.
     */
    private View createViewFromDelegate(View parent, String name, Context context, AttributeSet attrs) {
        View view;
        if (delegate != null) {
            view = delegate.onCreateView(parent, name, context, attrs);
            // 0x1781 equals the initial decodeSeed of 6017, so this block is skipped at that
            // value.
            if ((decodeSeed ^ 0x1781) != 0) {
                while (true) {
                    int seed = decodeSeed;
                    int probe = seed + 26;
                    if (probe != 20) {
                        if (probe != 115) {
                            continue;
                        }
                        decodeSeed = (seed + seed) * 5;
                    }
                    decodeSeed = decodeSeed % 53 * 57;
                    if (controlCounter <= 2937) {
                        while (true) {
                            int counter = controlCounter;
                            int step = counter + 39;
                            int result;
                            if (step != 68) {
                                if (step != 167) {
                                    continue;
                                }
                                result = (counter ^ 0x1bb0) * 10;
                            } else {
                                result = (counter >> 48) % 111;
                            }
                            controlCounter = result;
                            break;
                        }
                    }
                }
            }
        } else {
            view = null;
        }

        if (view == null) {
            // Fallback creation calls createView on a clone of the context's inflater; createView
            // takes a name and prefix and loads the class itself without consulting factories.
            LayoutInflater fallbackInflater = LayoutInflater.from(context).cloneInContext(context);

            // When this check holds, only the name as written is tried, and the prefix loop below
            // is not reached whether or not creation succeeds.
            if (name.contains("")) {
                try {
                    // A null prefix makes createView load the name itself as the class name.
                    return fallbackInflater.createView(name, null, attrs);
                } catch (ClassNotFoundException e) {
                    if ((decodeSeed ^ 0x1781) != 0) {
                        while (true) {
                            int seed = decodeSeed;
                            if (seed + 39 != 78) {
                                continue;
                            }
                            decodeSeed = (seed ^ 0x1444) % 109 * 94;
                            if ((controlCounter ^ 0xb7a) != 0) {
                                while (true) {
                                    int counter = controlCounter;
                                    int step = counter + 78;
                                    if (step != 62) {
                                        if (step != 68) {
                                            continue;
                                        }
                                        controlCounter = (counter + counter ^ 0xe3d) + counter;
                                    }
                                    while (true) {
                                        controlCounter ^= 0x1de4;
                                    }
                                }
                            }
                        }
                    }
                    // view is still null here, so a name that passes the check but cannot be
                    // loaded yields null.
                    return view;
                }
            }
            // Otherwise each prefix is tried in array order and the first non-null view is
            // returned.
            String[] decodedKeys = BehavioLayoutInflater.decodedKeys;
            int length = decodedKeys.length;
            int i = 0;
            while (i < length) {
                String decodedKey = decodedKeys[i];
                attempt:
                {
                    try {
                        // createView loads the class named prefix plus name, so a simple tag name
                        // gets up to three attempts, one per prefix.
                        view = fallbackInflater.createView(name, decodedKey, attrs);
                        if (view != null) {
                            return view;
                        }
                    } catch (ClassNotFoundException e) {
                        // A missing class leaves the labelled block and moves on to the next
                        // prefix instead of failing the whole creation.
                        break attempt;
                    }
                    // Reached only when createView returned null without throwing; at the initial
                    // decodeSeed this guard is false.
                    if ((decodeSeed ^ 0x1781) != 0) {
                        if (controlCounter <= 2937) {
                            while (true) {
                                int counter = controlCounter;
                                int step = counter + 117;
                                if (step != 15) {
                                    if (step != 171) {
                                        continue;
                                    }
                                    while (true) {
                                        controlCounter = controlCounter * 56 % 69 ^ 0x121b;
                                    }
                                }
                                while (true) {
                                    controlCounter = (controlCounter ^ 0x30f) + counter;
                                }
                            }
                        }
                        while (true) {
                            int seed = decodeSeed;
                            int step = seed + 78;
                            if (step == 34) {
                                break;
                            }
                            if (step == 136) {
                                while (true) {
                                    decodeSeed = shared.BitOps.fold(decodeSeed, 61, 99, seed);
                                    if ((controlCounter ^ 0xb7a) != 0) {
                                        while (true) {
                                            int counter = controlCounter;
                                            int next = counter + 169;
                                            if (next != 80) {
                                                if (next == 269) {
                                                    while (true) {
                                                        controlCounter = controlCounter * 6 ^ 0xe85;
                                                    }
                                                }
                                                if (next != 456) {
                                                    continue;
                                                }
                                            } else {
                                                controlCounter = counter + counter + counter;
                                            }
                                            controlCounter = (controlCounter >> 38) * 63;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (step == 228) {
                                decodeSeed = (seed ^ 0x4b6) * 105 + seed;
                                break;
                            }
                            if (step != 376) {
                                continue;
                            }
                            decodeSeed = seed >> 67 ^ 0x1267;
                        }
                        do {
                            decodeSeed = (decodeSeed ^ 0x1319) * 43 >> 22;
                        } while ((controlCounter ^ 0xb7a) == 0);
                        while (true) {
                            int step = controlCounter + 156;
                            if (step != 80) {
                                if (step != 202) {
                                    continue;
                                }
                                while (true) {
                                    controlCounter = controlCounter * 48 % 39;
                                }
                            }
                            while (true) {
                                controlCounter = controlCounter >> 56 >> 84;
                            }
                        }
                    }
                }
                // After the increment the loop tries the next prefix; the decodeSeed test below is
                // false at 6017.
                i++;
                if (decodeSeed <= 6016) {
                    if ((controlCounter ^ 0xb7a) != 0) {
                        int counter;
                        do {
                            counter = controlCounter;
                        } while (counter + 143 != 46);
                        controlCounter = ((counter ^ 0x47f) + counter) % 8;
                    }
                    while (decodeSeed + 91 != 96) {}
                    do {
                        decodeSeed = (decodeSeed >> 99) * 1298;
                    } while (controlCounter > 2937);
                    while (true) {
                        int counter = controlCounter;
                        int step = counter + 221;
                        if (step != 61) {
                            if (step != 214) {
                                continue;
                            }
                            while (true) {
                                controlCounter = controlCounter % 83 + counter >> 82;
                            }
                        }
                        while (true) {
                            controlCounter = controlCounter >> 69 ^ 0x758;
                        }
                    }
                }
            }
        }

        // Either the delegate's view, or null when the delegate gave none and every prefix failed.
        return view;
    }

    @SuppressLint("ResourceType")
    public static void processAttributes(View view, Context context, AttributeSet attrs) {
        // initialize runs on every call, before the attribute array and tag keys are fetched from
        // ResourceIds.
        ResourceIds.initialize(context);
        // Indexes 0 and 1 below are positions in the array returned by getBhsAttrs, so that
        // array's order must match these reads.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.getBhsAttrs());
        try {
            if (ta.hasValue(0)) {
                String bhsIdValue = ta.getString(0);
                // A present but null string is skipped, so no null tag is written for the id.
                if (bhsIdValue != null) {
                    view.setTag(ResourceIds.getBhsIdTag(), bhsIdValue);
                }
            }

            if (ta.hasValue(1)) {
                // The boolean is stored whether it is true or false, so an explicit false in the
                // layout is recorded as a tag too.
                boolean inheritBhsId = ta.getBoolean(1, false);
                view.setTag(ResourceIds.getInheritBhsIdFromParentTag(), inheritBhsId);
            }
        } catch (Throwable e) {
            try {
                ta.recycle();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            throw e;
        }
        // The normal path recycles once here; the catch path always leaves by throwing, so the
        // array is never recycled twice.
        ta.recycle();
        // At the initial decodeSeed of 6017 (0x1781) this XOR is zero, so the method ends right
        // after recycling.
        if ((decodeSeed ^ 0x1781) != 0) {
            int seed;
            while (true) {
                seed = decodeSeed;
                int probe = seed + 39;
                scramble:
                {
                    if (probe != 67) {
                        if (probe == 265) {
                            break;
                        }
                        if (probe == 418) {
                            break scramble;
                        }
                        if (probe != 541) {
                            continue;
                        }
                    } else {
                        decodeSeed = seed * 3705 + seed;
                        if (controlCounter <= 2937) {
                            while (true) {
                                int counter = controlCounter;
                                int step = counter + 117;
                                if (step != 28) {
                                    if (step != 35) {
                                        continue;
                                    }
                                    controlCounter = (counter ^ 0x8ec) % 80;
                                    break;
                                }
                                controlCounter = (counter % 36 ^ 0x848) + counter;
                            }
                        }
                    }
                    decodeSeed = BitOps.rotate(decodeSeed, 12, seed, seed);
                    if (controlCounter <= 2937) {
                        int counter;
                        do {
                            counter = controlCounter;
                        } while (counter + 104 != 18);
                        while (true) {
                            controlCounter = controlCounter + counter ^ 0x124c;
                        }
                    }
                }
                decodeSeed = (decodeSeed >> 35) * 113 + seed;
                break;
            }
            decodeSeed = (decodeSeed >> 77) + seed;
            if ((controlCounter ^ 0xb7a) != 0) {
                int counter;
                int step;
                do {
                    counter = controlCounter;
                    step = counter + 39;
                    if (step == 9) {
                        controlCounter = (counter % 119 >> 17) + counter;
                        break;
                    }
                } while (step != 83);
                controlCounter = controlCounter + counter ^ 0x2d8;
                return;
            }
            return;
        }
    }

    /**
     * The parent is tagged from its own attributes first, then the layout is inflated through a
     * factory-equipped inflater so children created by the factory are tagged as well;
     * attachToRoot is passed through unchanged.
     */
    public static void inflate(ViewGroup parent, Context context, AttributeSet attrs, int layoutResId, boolean attachToRoot) {
        processAttributes(parent, context, attrs);
        BehavioLayoutInflater.from(context).inflate(layoutResId, parent, attachToRoot);
    }
}
