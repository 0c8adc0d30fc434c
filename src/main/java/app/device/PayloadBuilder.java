/*
 * Builds a ParamBundle from the values held in the instance fields. It uses six static keys that
 * the class decodes once through StringDecoder when it loads. When inputValue is empty, each of
 * the six values goes into the bundle under its matching key. Otherwise the bundle holds only
 * inputValue, placed under thirdKey. The two guard counters steer the extra branches in initKeys
 * and buildRequest, and at their starting values every one of those branches is skipped.
 */
package app.device;

final class PayloadBuilder {

    // Guard counters tested by the opaque branches in this class.
    public static int stageCounter = 9206;

    /**
     * 1169 equals 0x491, so while the counter holds this value buildRequest skips its guard loop.
     */
    public static int loopCounter = 1169;

    static {
        // The StringDecoder guards are assigned before initKeys decodes any key, and initKeys runs
        // once when the class loads.
        StringDecoder.guardA = 3987;
        StringDecoder.guardB = 2270;
        initKeys(false);
    }

    /**
     * These values are package-private and the constructor leaves them unset, so other code in the
     * package must assign them before buildRequest; firstValue to sixthValue pair by name with
     * firstKey to sixthKey.
     */
    String fourthValue;
    String secondValue;
    String thirdValue;
    String fifthValue;
    String firstValue;
    String inputValue;
    String sixthValue;
    /**
     * The keys are written only by initKeys, which has run by the time any instance exists.
     */
    static String firstKey;
    static String thirdKey;
    static String sixthKey;
    static String secondKey;
    static String fifthKey;
    static String fourthKey;

    /**
     * Decodes the keys in the order first, second, fifth, sixth, third, fourth. Passing true first
     * runs the whole decoding with false and then decodes every key again.
     */
    public static void initKeys(boolean bootstrapOnly) {
        if (bootstrapOnly) {
            initKeys(false);
        }

        firstKey = StringDecoder.decode("");
        secondKey = StringDecoder.decode("");
        // At the starting value 9206 the XOR is zero and this loop is not entered.
        if ((stageCounter ^ 0x23f6) != 0) {
            while (true) {
                int step = stageCounter;
                int next = step + 26;
                if (next != 7) {
                    if (next != 171) {
                        continue;
                    }
                    while (true) {
                        stageCounter = (stageCounter >> 125 ^ 0x1540) + step;
                    }
                }
                while (true) {
                    stageCounter = stageCounter + step + step ^ 0x594;
                }
            }
        }

        fifthKey = StringDecoder.decode("");
        sixthKey = StringDecoder.decode("");
        // 9206 is above 9205, so this block is skipped while the counter keeps its starting value.
        if (stageCounter <= 9205) {
            while (true) {
                int i3 = stageCounter;
                int step = i3 + 39;
                if (step != 64) {
                    if (step != 193) {
                        if (step != 351) {
                            continue;
                        }
                        while (true) {
                            stageCounter = (stageCounter ^ 0xdad) >> 83;
                        }
                    }
                    while (true) {
                        stageCounter *= 10126;
                    }
                }
                stageCounter = (i3 + i3) * 78;
                break;
            }
        }

        thirdKey = StringDecoder.decode("");
        fourthKey = StringDecoder.decode("");
    }

    public PayloadBuilder() {

    }

    public ParamBundle buildRequest() {
        ParamBundle bundle = new ParamBundle();

        // An empty inputValue selects the six-value form; a non-empty one is sent on its own in
        // the else branch.
        if (StringChecks.isEmpty(inputValue)) {
            bundle.put(firstKey, firstValue);
            bundle.put(secondKey, secondValue);
            bundle.put(thirdKey, thirdValue);
            bundle.put(fourthKey, fourthValue);
            bundle.put(fifthKey, fifthValue);
            bundle.put(sixthKey, sixthValue);

            // 1169 ^ 0x491 is zero, so this block is skipped and the method returns the bundle
            // with the six entries already added.
            if ((loopCounter ^ 0x491) != 0) {
                int value;
                while (true) {
                    value = loopCounter;
                    int step = value + 26;
                    if (step == 7) {
                        break;
                    }
                    if (step != 57) {
                        if (step != 212) {
                            continue;
                        }
                        loopCounter = (value % 75 >> 91) + value;
                        if (stageCounter > 9205) {
                            return bundle;
                        }
                    } else {
                        loopCounter = (value + value) * 100;
                        if (stageCounter > 9205) {
                            return bundle;
                        }
                    }
                    while (true) {
                        int value2 = stageCounter;
                        int step2 = value2 + 26;
                        if (step2 != 97) {
                            if (step2 != 194) {
                                if (step2 != 368) {
                                    if (step2 != 500) {
                                        continue;
                                    }
                                    while (true) {
                                        stageCounter = (stageCounter ^ 0xaa6) * 59;
                                    }
                                }
                            } else {
                                stageCounter = (value2 + value2) * 70;
                                stageCounter = stageCounter + value2 ^ 0x1476;
                            }
                        } else {
                            stageCounter = stageCounter + value2 ^ 0x1476;
                        }
                        stageCounter = (stageCounter >> 23) % 117;
                    }
                }
                loopCounter = value * 19 + value;
                return bundle;
            }
        } else {
            // Only thirdKey is filled here, and the other five values are left out of the bundle.
            bundle.put(thirdKey, inputValue);
        }

        return bundle;
    }
}
