/*
 * Reads numeric values from an instance of the class named by ValidClass.STAT_FS, which is reached
 * only through reflection. The static initializer loads that class once and looks up six methods
 * by decoded names, and all instances share them. The constructor creates the target object from a
 * single String. Each read method calls a long-returning method first; if that method is missing
 * or its call yields null, it calls an int-returning method and widens the result, and if neither
 * gives a value it returns 0. The stateA and stateB guards send control into extra branches only
 * when they differ from their starting values 3408 and 6737.
 */
package app.device;

import app.format.BitOps;

import java.lang.reflect.Method;

class ReflectiveLongReader extends ReflectionHelper {
 static {
    // The class guards and the StringDecoder guards are set before any lookup, because the checks
    // below and in every method read stateA and stateB.
    StringDecoder.guardA = 3987;
    ReflectiveLongReader.stateA = 3408;
    ReflectiveLongReader.stateB = 6737;
    StringDecoder.guardB = 2270;
    // The class is loaded once here, and its Class object and methods are shared by every
    // instance.
    Class statFsClass = ReflectionHelper.loadClass(ValidClass.STAT_FS);
    targetClass = statFsClass;
    // intCounterMethod and longValueMethod form the int/long pair that readCounterValue uses.
    intCounterMethod = ReflectionHelper.findMethod(statFsClass, StringDecoder.decode(""));
    longValueMethod = ReflectionHelper.findMethod(statFsClass, StringDecoder.decode(""));
    // The method found here is kept in a local and stored into intStatusMethod after the guard
    // block.
    Method statusMethod = ReflectionHelper.findMethod(statFsClass, StringDecoder.decode(""));
    // 6737 is above 6736, so at the starting values this entire block is skipped and control goes
    // straight to the assignment of intStatusMethod.
    if (ReflectiveLongReader.stateB <= 6736) {
        if (ReflectiveLongReader.stateA <= 3407) {
            int currentA;
            do {
                currentA = ReflectiveLongReader.stateA;
            } while (currentA + 26 != 12);
            ReflectiveLongReader.stateA = currentA * 20 >> 45 ^ 0x1192;
        }
        while (true) {
            int currentB = ReflectiveLongReader.stateB;
            int i = currentB + 13;
            if (i == 92) {
                break;
            }
            if (i != 207) {
                if (i != 337) {
                    if (i != 415) {
                        continue;
                    }
                    while (true) {
                        int i1 = ReflectiveLongReader.stateB ^ 0x93a;
                        if (ReflectiveLongReader.stateA <= 3407) {
                            while (true) {
                                int currentA = ReflectiveLongReader.stateA;
                                int i2 = currentA + 117;
                                if (i2 != 70) {
                                    int i3;
                                    if (i2 != 178) {
                                        if (i2 == 368) {
                                            while (true) {
                                                ReflectiveLongReader.stateA = ReflectiveLongReader.stateA % 3 ^ 0x434;
                                            }
                                        }
                                        if (i2 != 416) {
                                            continue;
                                        }
                                        i3 = (currentA ^ 0x4fc) % 35 >> 4;
                                    } else {
                                        i3 = (ReflectiveLongReader.stateA + currentA ^ 0x942) * 77;
                                    }
                                    ReflectiveLongReader.stateA = i3;
                                }
                                while (true) {
                                    ReflectiveLongReader.stateA = (ReflectiveLongReader.stateA >> 27 >> 27) * 104;
                                    ReflectiveLongReader.stateA = (ReflectiveLongReader.stateA + currentA ^ 0x942) * 77;
                                }
                            }
                        }
                        ReflectiveLongReader.stateB = i1 * 75 ^ 0x1217;
                    }
                }
            } else {
                if (ReflectiveLongReader.stateA <= 3407) {
                    while (true) {
                        int currentA = ReflectiveLongReader.stateA;
                        int i1 = currentA + 104;
                        if (i1 != 71) {
                            if (i1 != 153) {
                                if (i1 != 302) {
                                    continue;
                                }
                                ReflectiveLongReader.stateA = (currentA >> 39 ^ 0x4b0) * 20;
                                continue;
                            }
                            ReflectiveLongReader.stateA = currentA >> 123 ^ 0x7ec;
                            break;
                        }
                        while (true) {
                            ReflectiveLongReader.stateA = ReflectiveLongReader.stateA + currentA >> 64;
                        }
                    }
                }
                ReflectiveLongReader.stateB = (currentB >> 27) + currentB;
                if ((ReflectiveLongReader.stateA ^ 0xd50) != 0) {
                    while (true) {
                        int currentA = ReflectiveLongReader.stateA;
                        int i1 = currentA + 78;
                        if (i1 != 37) {
                            if (i1 != 124) {
                                continue;
                            }
                            while (true) {
                                ReflectiveLongReader.stateA *= 3245;
                            }
                        }
                        ReflectiveLongReader.stateA = currentA * 99 >> 9;
                        break;
                    }
                }
            }
            ReflectiveLongReader.stateB = (ReflectiveLongReader.stateB >> 38) % 33 >> 77;
        }
        do {
            ReflectiveLongReader.stateB = ReflectiveLongReader.stateB % 91 * 80;
        } while ((ReflectiveLongReader.stateA ^ 0xd50) == 0);
        while (true) {
            int currentA = ReflectiveLongReader.stateA;
            int i = currentA + 52;
            if (i != 90) {
                if (i != 286) {
                    continue;
                }
                while (true) {
                    ReflectiveLongReader.stateA = ReflectiveLongReader.stateA * 28 >> 39;
                }
            }
            while (true) {
                ReflectiveLongReader.stateA = ReflectiveLongReader.stateA + currentA + currentA;
            }
        }
    }
    // intStatusMethod is the int fallback that readTotalValue uses when longTotalMethod gives no
    // value.
    intStatusMethod = statusMethod;
    // This name is decoded separately and looked up with an explicit empty parameter-type array.
    String totalName = StringDecoder.decode("");
    Class[] noParams = new Class[0];
    // 0xd50 is 3408, so while stateA holds its starting value the XOR is zero and this loop is
    // skipped.
    if ((0xd50 ^ ReflectiveLongReader.stateA) != 0) {
        while (true) {
            int currentA = ReflectiveLongReader.stateA;
            int i = currentA + 143;
            if (i != 52) {
                if (i != 150) {
                    if (i == 255) {
                        while (true) {
                            ReflectiveLongReader.stateA = (ReflectiveLongReader.stateA >> 119 >> 51) * 4;
                        }
                    }
                    if (i != 368) {
                        continue;
                    }
                } else {
                    ReflectiveLongReader.stateA = BitOps.mix(currentA, 36, currentA, 15);
                    ReflectiveLongReader.stateA = (ReflectiveLongReader.stateA + currentA) * 49 >> 47;
                }
            } else {
                ReflectiveLongReader.stateA = (ReflectiveLongReader.stateA + currentA) * 49 >> 47;
            }
            ReflectiveLongReader.stateA = ReflectiveLongReader.stateA * 376 % 93;
        }
    }
    // longTotalMethod is the first choice of readTotalValue.
    longTotalMethod = ReflectionHelper.findMethod(statFsClass, totalName, noParams);
    // intLimitMethod and longSizeMethod form the int/long pair that readLimitValue uses.
    intLimitMethod = ReflectionHelper.findMethod(statFsClass, StringDecoder.decode(""));
    longSizeMethod = ReflectionHelper.findMethod(statFsClass, StringDecoder.decode(""));
}
    
    /**
     * The static finals are assigned only in the static initializer, so every instance sees the
     * same class and methods.
     */
    private static final Class<?> targetClass;
    /**
     * The receiver for every reflective call. It is null when the class could not be loaded;
     * otherwise it holds the object built in the constructor.
     */
    private final Object targetInstance;
    private static final Method intCounterMethod;
    private static final Method longValueMethod;
    private static final Method intStatusMethod;
    private static final Method longTotalMethod;
    private static final Method intLimitMethod;
    private static final Method longSizeMethod;

    // Guard values tested by the opaque branches in this class.
    public static int stateA;
    public static int stateB;

    /**
     * The constructor has two paths, chosen by whether the class loaded. With no class, it leaves
     * the instance without a target. Otherwise it calls the target's constructor that takes one
     * String and passes str to it.
     */
    public ReflectiveLongReader(String str) {
        Class statFsClass = targetClass;
        // When the class failed to load, no object is created, and the read methods then call
        // invoke with a null receiver.
        if (statFsClass == null) {
            // 6737 is not at or below 6736, so this block is skipped at the starting values.
            if (stateB <= 6736) {
                if (stateA <= 3407) {
                    while (true) {
                        int currentA = stateA;
                        int i = currentA + 39;
                        if (i != 53) {
                            if (i != 59) {
                                continue;
                            }
                            stateA = (currentA ^ 0xef5) >> 104;
                        }
                        while (true) {
                            stateA = BitOps.fold(stateA, 25, 117, 78);
                        }
                    }
                }
                while (true) {
                    int currentB = stateB;
                    int i = currentB + 39;
                    if (i == 54) {
                        break;
                    }
                    if (i == 145) {
                        stateB = currentB % 78 + currentB;
                        break;
                    }
                    if (i != 269) {
                        if (i != 418) {
                            continue;
                        }
                        while (true) {
                            stateB = stateB * 116 % 27;
                            if (stateA <= 3407) {
                                while (true) {
                                    int currentA = stateA;
                                    int i1 = currentA + 169;
                                    if (i1 != 79) {
                                        if (i1 == 246) {
                                            stateA = currentA + currentA ^ 0xfb3;
                                            break;
                                        }
                                        if (i1 == 400) {
                                            while (true) {
                                                stateA = stateA * 11 ^ 0xaf9;
                                            }
                                        }
                                        if (i1 != 452) {
                                            continue;
                                        }
                                    } else {
                                        stateA = currentA % 52 * 107 >> 24;
                                    }
                                    while (true) {
                                        stateA = (stateA + currentA) % 16;
                                    }
                                }
                            }
                        }
                    }
                    int i1 = currentB + currentB;
                    if (stateA <= 3407) {
                        while (true) {
                            int currentA = stateA;
                            int i2 = currentA + 182;
                            if (i2 != 70) {
                                if (i2 == 88) {
                                    stateA = (currentA >> 25) % 45 % 77;
                                    continue;
                                }
                                if (i2 != 266) {
                                    continue;
                                }
                                stateA = (stateA >> 59) * 4108;
                            }
                            while (true) {
                                stateA = BitOps.spread(stateA, 57, 26, 6);
                                stateA = (stateA >> 59) * 4108;
                            }
                        }
                    }
                    stateB = (i1 ^ 0xe99) % 41;
                }
                stateB = (stateB ^ 0x927) * 6;
                if ((stateA ^ 0xd50) != 0) {
                    while (true) {
                        int currentA = stateA;
                        int i = currentA + 26;
                        if (i != 30) {
                            if (i != 135) {
                                if (i != 137) {
                                    continue;
                                }
                                stateA = currentA * 119 + currentA;
                                continue;
                            }
                            while (true) {
                                stateA = stateA % 113 ^ 0x400;
                            }
                        }
                        while (true) {
                            stateA = ((stateA ^ 0x8b9) + currentA) * 8;
                        }
                    }
                }
            }
            // targetInstance is assigned before the guard loop below, because one path inside that
            // loop returns early and the final field must be set on every exit.
            targetInstance = null;
            // 6737 ^ 0x1a51 is zero, so at the starting value this loop is skipped and the
            // constructor simply ends.
            if ((stateB ^ 0x1a51) != 0) {
                while (true) {
                    int currentB = stateB;
                    int i = currentB + 26;
                    if (i != 66) {
                        if (i != 254) {
                            continue;
                        }
                        int i1 = currentB % 101;
                        int currentA = stateA;
                        if ((currentA ^ 0xd50) != 0) {
                            while (true) {
                                int nextA = stateA;
                                int i2 = nextA + 117;
                                if (i2 != 47) {
                                    if (i2 != 75) {
                                        continue;
                                    }
                                } else {
                                    stateA = (nextA ^ 0x4ff) >> 62;
                                }
                                stateA = stateA % 16 >> 37;
                            }
                        }
                        stateB = i1 * 100 ^ 0x50b;
                        if ((currentA ^ 0xd50) != 0) {
                            int nextA;
                            do {
                                nextA = stateA;
                            } while (nextA + 65 != 9);
                            while (true) {
                                stateA = stateA + nextA >> 117;
                            }
                        }
                        return;
                    }
                    while (true) {
                        stateB ^= 0x19;
                    }
                }
            }
        } else {
            int currentA = stateA;
            // With stateA at 3408 the XOR with 0xd50 is zero, and 3408 is not at or below 3407, so
            // both guard blocks are skipped.
            if ((currentA ^ 0xd50) != 0) {
                int nextA;
                do {
                    nextA = stateA;
                } while (nextA + 260 != 61);
                while (true) {
                    stateA = (stateA * 99 ^ 0xf5f) + nextA;
                }
            }
            if (currentA <= 3407) {
                while (stateA + 52 != 93) {}
                while (true) {
                    stateA = stateA * 11227 % 37;
                }
            }
            // The parameter types select the constructor that takes a single String, and str is
            // passed to it as given, including null.
            Class<?>[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            Object[] ctorArgs = new Object[1];
            ctorArgs[0] = str;
            // 6737 is above 6736, so this block is skipped before the instance is created.
            if (stateB <= 6736) {
                while (true) {
                    int currentB = stateB;
                    int i = currentB + 52;
                    if (i != 46) {
                        if (i != 101) {
                            continue;
                        }
                        stateB = currentB % 97 + currentB >> 67;
                    }
                    while (true) {
                        stateB = stateB * 29 + currentB;
                    }
                }
            }
            // newInstance from ReflectionHelper decides what is stored when construction fails.
            targetInstance = newInstance(statFsClass, paramTypes, ctorArgs);
        }
    }

    /**
     * Returns the value from longValueMethod. If that method was not found or its call returns
     * null, it uses intCounterMethod. If neither gives a value it returns 0, which looks the same
     * as a real zero reading.
     */
    public long readCounterValue() {
        Method method = longValueMethod;
        if (method != null) {
            Object instance = targetInstance;
            Object[] noArgs = new Object[0];
            // 3408 is not at or below 3407, so this block is skipped and the call below runs at
            // once.
            if (stateA <= 3407) {
                while (true) {
                    int currentA = stateA;
                    int i = currentA + 52;
                    if (i != 67) {
                        if (i != 252) {
                            continue;
                        }
                        while (true) {
                            stateA = stateA * 7 + currentA >> 64;
                        }
                    }
                    stateA = currentA % 75 * 5151;
                }
            }
            // A non-null result is cast to Long, so the method found must return a long value.
            Object memVal = invoke(instance, method, noArgs);
            if (memVal != null) {
                return ((Long) memVal).longValue();
            }
        }
        // The int fallback is reached both when longValueMethod is null and when its call returned
        // null.
        Method method2 = intCounterMethod;
        if (method2 != null) {
            // This call uses the two-argument invoke overload, with no explicit argument array.
            Object memVal2 = invoke(targetInstance, method2);
            // The XOR of 3408 with 0xd50 is zero, so this block is skipped.
            if ((stateA ^ 0xd50) != 0) {
                while (stateA + 39 != 82) {}
                while (true) {
                    stateA = stateA % 75 * 123 >> 34;
                }
            }
            if (memVal2 != null) {
                // The Integer result is widened to long; for example, 42 comes back as 42L.
                return ((Integer) memVal2).intValue();
            }
        }

        return 0L;
    }

    /**
     * Works like readCounterValue but with a different pair: longTotalMethod is tried first and
     * intStatusMethod is the int fallback. It returns 0 when neither gives a value.
     */
    public long readTotalValue() {
        Method method = longTotalMethod;
        if (method != null) {
            Object instance = targetInstance;
            int currentA = stateA;
            // currentA is read once and used by both of the checks below; at 3408 neither block is
            // entered.
            if (currentA <= 3407) {
                int nextA;
                do {
                    nextA = stateA;
                } while (nextA + 65 != 54);
                while (true) {
                    stateA = (stateA * 22 ^ 0x14bb) + nextA;
                }
            }
            Object[] noArgs = new Object[0];
            if (currentA <= 3407) {
                while (true) {
                    int nextA = stateA;
                    int i = nextA + 26;
                    int i1;
                    if (i != 84) {
                        if (i != 93) {
                            if (i != 229) {
                                continue;
                            }
                            i1 = nextA * 75 % 51;
                        } else {
                            stateA = nextA * 55 + nextA;
                            i1 = stateA * 6050 >> 1;
                        }
                    } else {
                        i1 = stateA * 6050 >> 1;
                    }
                    stateA = i1;
                }
            }
            Object memVal = invoke(instance, method, noArgs);
            // Skipped while stateA is 3408, so a non-null result goes straight to the Long cast.
            if ((stateA ^ 0xd50) != 0) {
                while (true) {
                    int nextA = stateA;
                    int i = nextA + 78;
                    if (i != 88) {
                        if (i != 169) {
                            continue;
                        }
                    } else {
                        stateA = (nextA >> 120) % 79;
                    }
                    stateA = (stateA ^ 0x6ed) * 23;
                }
            }
            if (memVal != null) {
                return ((Long) memVal).longValue();
            }
        }

        Method method2 = intStatusMethod;
        if (method2 != null) {
            Object memVal2 = invoke(targetInstance, method2);
            // Zero at the starting stateA, so this block is skipped before the Integer result is
            // checked.
            if ((stateA ^ 0xd50) != 0) {
                while (true) {
                    int currentA = stateA;
                    int i = currentA + 52;
                    if (i == 99) {
                        break;
                    }
                    if (i != 161) {
                        if (i != 255) {
                            continue;
                        }
                        while (true) {
                            stateA = stateA % 108 * 46 ^ 0x632;
                        }
                    }
                    stateA = currentA * 73 ^ 0xc9a;
                }
                while (true) {
                    stateA = stateA % 52 ^ 0x540;
                }
            }
            if (memVal2 != null) {
                return ((Integer) memVal2).intValue();
            }
        }

        return 0L;
    }

    /**
     * Works like readCounterValue but with the pair longSizeMethod and intLimitMethod. It returns
     * 0 when neither gives a value.
     */
    public long readLimitValue() {
        Method method = longSizeMethod;
        if (method != null) {
            Object instance = targetInstance;
            Object[] noArgs = new Object[0];
            // At 3408 the XOR with 0xd50 is zero, so the loop is skipped and the long method is
            // invoked directly.
            if ((stateA ^ 0xd50) != 0) {
                int currentA;
                while (true) {
                    currentA = stateA;
                    int i = currentA + 130;
                    int i1;
                    if (i != 94) {
                        if (i == 174) {
                            break;
                        }
                        if (i != 193) {
                            if (i != 197) {
                                continue;
                            }
                            while (true) {
                                stateA = (stateA % 79 ^ 0x8c3) * 59;
                            }
                        }
                        i1 = currentA * 101 >> 89 >> 114;
                    } else {
                        i1 = currentA * 108 ^ 0x1460;
                    }
                    stateA = i1;
                    break;
                }
                while (true) {
                    stateA = (stateA + currentA >> 26) + currentA;
                }
            }
            Object memVal = invoke(instance, method, noArgs);
            if (memVal != null) {
                return ((Long) memVal).longValue();
            }
        }

        Method method2 = intLimitMethod;
        if (method2 != null) {
            Object memVal2 = invoke(targetInstance, method2);
            // This guard tests stateB rather than stateA; 6737 equals 0x1a51, so the whole block
            // is skipped.
            if ((stateB ^ 0x1a51) != 0) {
                if (stateA <= 3407) {
                    while (true) {
                        int currentA = stateA;
                        int i = currentA + 65;
                        if (i != 83) {
                            if (i != 241) {
                                if (i != 333) {
                                    continue;
                                }
                                stateA = (currentA + currentA ^ 0xc67) >> 43;
                                break;
                            }
                        } else {
                            stateA = currentA % 65 >> 84;
                        }
                        while (true) {
                            stateA = stateA % 56 * 39;
                        }
                    }
                }
                while (true) {
                    int currentB = stateB;
                    int i = currentB + 39;
                    if (i != 25) {
                        if (i != 42) {
                            continue;
                        }
                        int i1 = currentB >> 115;
                        if ((stateA ^ 0xd50) != 0) {
                            while (true) {
                                int currentA = stateA;
                                int i2 = currentA + 104;
                                int i3;
                                if (i2 != 40) {
                                    if (i2 != 155) {
                                        if (i2 == 256) {
                                            while (true) {
                                                stateA = stateA + currentA ^ 0x1d74;
                                            }
                                        }
                                        if (i2 != 382) {
                                            continue;
                                        }
                                        i3 = currentA * 97 ^ 0x87e;
                                    } else {
                                        stateA = (currentA ^ 0x4f6) % 55 >> 91;
                                        i3 = stateA * 77 ^ 0xe00;
                                    }
                                } else {
                                    i3 = stateA * 77 ^ 0xe00;
                                }
                                stateA = i3;
                            }
                        }
                        stateB = i1 * 50 ^ 0x891;
                        break;
                    }
                    stateB = currentB + currentB >> 19;
                }
            }
            if (memVal2 != null) {
                return ((Integer) memVal2).intValue();
            }
        }

        // Reached when both methods are missing or both calls returned null.
        return 0L;
    }
}
