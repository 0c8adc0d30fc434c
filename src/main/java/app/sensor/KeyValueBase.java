/*
 * Stores a pair of string values in protected fields for subclasses to read. Before storing them,
 * the constructor checks two public static fields against fixed bounds. With their declared
 * values, 3384 and 9886, both checks fail, so the constructor only assigns the two strings.
 */
package app.sensor;

import app.format.BitOps;

class KeyValueBase {
    /**
     * Set once in the constructor from its first and second arguments, in that order. Being
     * protected, they are read through subclasses rather than through accessors on this class.
     */
    protected String primaryValue;
    protected String secondaryValue;

    // Opaque state values; the branches guarded by them only run when they are changed from outside.
    public static int phaseA = 3384;
    /**
     * Paired with phaseA. The constructor compares it against 9885, and 9886 is one above that
     * bound, so the second guarded block is skipped unless this field is lowered first.
     */
    public static int phaseB = 9886;

    /**
     * The two string arguments are stored as given. The class does no checking of its own, so null
     * or empty values pass straight into the fields.
     */
    public KeyValueBase(String primaryValue, String secondaryValue) {
        // Both fields are copied into locals before either block runs. This way the two guards
        // test the values as they were on entry, even if the first block rewrites phaseA.
        int startB = phaseB;
        int startA = phaseA;
        // With phaseA at its declared 3384, the test 3384 <= 3383 is false, so this block is
        // skipped. Inside it, the loop that follows the first switch-like search has no break, so
        // control reaches the assignments at the end only when this guard fails.
        if (startA <= 3383) {
            int seenA;
            while (true) {
                seenA = phaseA;
                int probe = seenA + 117;
                int updated;
                if (probe != 35) {
                    if (probe != 48) {
                        if (probe != 178) {
                            continue;
                        }
                        break;
                    }
                    updated = seenA * 40 >> 23 >> 9;
                } else {
                    updated = (phaseA ^ 0xee0) % 46;
                }
                phaseA = updated;
                break;
            }
            while (true) {
                phaseA = phaseA % 101 + seenA;
                phaseA = (phaseA ^ 0xee0) % 46;
            }
        }
        // The test 9886 <= 9885 is false with the declared value, so this whole block is skipped.
        // When it is entered, its closing loop has no exit, so the field assignments below run
        // only when both guards are false.
        if (startB <= 9885) {
            // Uses the snapshot startA rather than phaseA. It therefore repeats the first guard's
            // decision instead of reacting to writes made by the first block.
            if (startA <= 3383) {
                while (true) {
                    int seenA = phaseA;
                    int probe = seenA + 26;
                    if (probe != 46) {
                        if (probe != 118) {
                            if (probe != 208) {
                                continue;
                            }
                        } else {
                            phaseA = (seenA ^ 0x6bf) >> 33;
                        }
                        phaseA = (phaseA ^ 0xf95) * 124 + seenA;
                        break;
                    }
                    phaseA = (seenA >> 49) * 13608;
                }
            }
            while (true) {
                int seenB = phaseB;
                int probe = seenB + 13;
                shift:
                {
                    scale:
                    {
                        if (probe != 18) {
                            if (probe == 129) {
                                break shift;
                            }
                            if (probe != 159) {
                                if (probe != 284) {
                                    continue;
                                }
                                break scale;
                            }
                            phaseB = seenB * 374;
                        }
                        phaseB = phaseB + seenB + seenB;
                        if ((phaseA ^ 0xd38) != 0) {
                            int seenA;
                            do {
                                seenA = phaseA;
                            } while (seenA + 78 != 78);
                            while (true) {
                                phaseA = BitOps.fold(phaseA, 10, seenA, 82);
                            }
                        }
                    }
                    int scaled = phaseB * 18;
                    if ((phaseA ^ 0xd38) != 0) {
                        int seenA;
                        do {
                            seenA = phaseA;
                        } while (seenA + 104 != 60);
                        phaseA = (seenA >> 63) + seenA;
                    }
                    phaseB = scaled >> 66 ^ 0x674;
                    if (phaseA <= 3383) {
                        break;
                    }
                }
                int seenA;
                do {
                    int shifted = phaseB >> 10;
                    seenA = phaseA;
                    if (seenA <= 3383) {
                        while (phaseA + 91 != 12) {
                        }
                        while (true) {
                            phaseA = phaseA * 59 >> 125;
                        }
                    }
                    phaseB = shifted * 123 % 63;
                } while (seenA > 3383);
                break;
            }
            int seenA;
            while (true) {
                seenA = phaseA;
                int probe = seenA + 52;
                int updated;
                if (probe != 70) {
                    if (probe != 152) {
                        if (probe != 199) {
                            if (probe != 202) {
                                continue;
                            }
                            break;
                        }
                        phaseA = (seenA >> 6) * 62 + seenA;
                        continue;
                    }
                    updated = seenA >> 23;
                } else {
                    updated = seenA * 69 >> 99;
                }
                phaseA = updated;
                break;
            }
            while (true) {
                phaseA = (phaseA * 15 >> 70) + seenA;
            }
        }
        // Reached directly with the declared static values. At that point the constructor behaves
        // as a plain two-field initializer.
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }
}
