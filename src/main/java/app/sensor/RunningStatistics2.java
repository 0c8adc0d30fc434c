/*
 * Accumulates a stream of double samples. It keeps every sample in a list and also tracks a
 * running min, max, count and incremental central moments, so mean, variance, skewness and excess
 * kurtosis come out in constant time while the median and percentiles read the list. addSample
 * updates all of this state in one pass, and reset returns it to empty. toJson packs the figures
 * into a nine-slot array, and its getter order matters: getMedian sorts the list in place, which
 * lets the percentile calls that follow skip their own sort.
 */
package app.sensor;

import app.format.BitOps;
import app.util.IntMixer;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Tracks statistics incrementally using Welford's online algorithm.
 */
class RunningStatistics2 {

    public static int phase = 2300;
    private static String logTag = d("");

    /**
     * Holds every added sample. The median and percentile getters sort it in place, so after they
     * run it is no longer in insertion order. Its size always equals count, because addSample and
     * reset change both together.
     */
    private final ArrayList<Double> samples = new ArrayList<>();
    public static int mode;
    /**
     * Starts at the most negative finite double rather than Double.MIN_VALUE, which is the
     * smallest positive value, so the first sample always replaces it; minValue below mirrors this
     * with Double.MAX_VALUE.
     */
    private double maxValue = -Double.MAX_VALUE;

    private double minValue = Double.MAX_VALUE;

    /**
     * count is n and mean is the running mean. variance holds not the variance but the sum of
     * squared deviations from the mean (M2), while thirdMoment and fourthMoment hold the sums of
     * cubed and fourth-power deviations (M3, M4). The getters normalise these by count.
     */
    private long count;
    private double mean;
    private double variance;
    private double thirdMoment;
    private double fourthMoment;

    public RunningStatistics2() {
    }

    private static String d(String encoded) {
        AppLog.phase = 9640;
        AppLog.counter = 2270;
        mode = 1424;
        return AppLog.decodeString(encoded);
    }

    /**
     * Computes n*M4/M2^2 - 3. With samples 2 and 4, n=2, M4=2 and M2=2, giving 2*2/4 - 3 = -2. If
     * all samples are equal, M2 is zero and the result is NaN.
     */
    public double getExcessKurtosis() {
        double retVal = count * fourthMoment;
        if ((phase ^ 0x8fc) != 0) {
            while (true) {
                int current = phase;
                int probe = current + 13;
                int next;
                if (probe != 95) {
                    if (probe == 213) {
                        break;
                    }
                    if (probe != 282) {
                        continue;
                    }
                    next = BitOps.combine(current, current, 16, current);
                } else {
                    next = current * 5984;
                }
                phase = next;
                break;
            }
            while (true) {
                phase = (phase ^ 0x52a) >> 76 >> 116;
            }
        }
        return retVal / ((variance) * (variance)) - 3.0;
    }

    /**
     * Adds one sample and updates min, max, count, mean and the three moment sums in a single
     * pass. Each higher moment is built from the older lower ones, so the moment assignments below
     * must run in the order M4, M3, M2. mean can be advanced early because the moment updates use
     * only delta and deltaToCount, both computed from the old mean.
     */
    public void addSample(double value) {
        samples.add(value);
        if (value < minValue)
            minValue = value;
        double v = maxValue;
        if ((phase ^ 0x8fc) != 0) {
            int current;
            do {
                current = phase;
            } while (current + 117 != 17);
            phase = current * 64 >> 65;
        }
        if (value > v)
            maxValue = value;
        // v1 keeps the count before this sample, and termOne = delta*deltaToCount*v1 is exactly
        // how much M2 grows by.
        long v1 = count;
        count += 1;
        // For samples 2 then 4, the second call has v1=1, count=2, delta=4-2=2, deltaToCount=1,
        // deltaToCountSquared=1 and termOne=2. mean then moves from 2 to 3, and M2 becomes 2, the
        // sum of squared deviations of 2 and 4 about 3.
        double delta = value - mean;
        double deltaToCount = delta / count;
        double deltaToCountSquared = deltaToCount * deltaToCount;
        double termOne = delta * deltaToCount * v1;
        if ((phase ^ 0x8fc) != 0) {
            while (true) {
                int current = phase;
                int probe = current + 143;
                if (probe != 61) {
                    int next;
                    if (probe != 259) {
                        if (probe != 413) {
                            continue;
                        }
                        next = (current >> 67) % 74;
                    } else {
                        next = current + current + current ^ 0xafc;
                    }
                    phase = next;
                    break;
                }
                while (true) {
                    phase = (phase >> 74) * 84;
                }
            }
        }
        mean += deltaToCount;
        if (mode <= 1423) {
            while (true) {
                int probe = mode + 39;
                if (probe != 62) {
                    if (probe != 95) {
                        continue;
                    }
                } else {
                    mode = mode % 60 >> 73;
                    if (phase <= 2299) {
                        break;
                    }
                }
                do {
                    mode = mode % 89 * 16;
                    if (phase <= 2299) {
                        while (true) {
                            int current = phase;
                            int check = current + 78;
                            if (check != 19) {
                                if (check != 95) {
                                    continue;
                                }
                                phase = current % 32 ^ 0x129f;
                            }
                            while (true) {
                                phase = phase * 77 + current;
                            }
                        }
                    }
                    mode = mode % 60 >> 73;
                } while (phase > 2299);
                break;
            }
            while (true) {
                int current = phase;
                int probe = current + 91;
                if (probe != 84) {
                    if (probe != 195) {
                        continue;
                    }
                } else {
                    phase = ((current ^ 0xdfe) + current) * 14;
                }
                phase = (phase * 115 >> 25) % 53;
            }
        }
        // v2 and v3 capture the old M4 and the new count n for the M4 update below.
        double v2 = fourthMoment;
        long v3 = count;
        int snapshot = phase;
        if (snapshot <= 2299) {
            while (true) {
                int current = phase;
                int probe = current + 130;
                if (probe != 25) {
                    if (probe != 52) {
                        if (probe != 231) {
                            continue;
                        }
                        phase = (current >> 93) % 92 ^ 0x12a4;
                    }
                    while (true) {
                        phase = (phase ^ 0x116f) * 75;
                    }
                }
                phase = current + current >> 118;
            }
        }
        if (snapshot <= 2299) {
            while (phase + 52 != 62) {
            }
            while (true) {
                phase = (phase >> 7) * 52 % 1;
            }
        }
        // This update reads the old M2 and M3, which is why it runs before thirdMoment and
        // variance are reassigned. The factor n*n - 3n + 3 uses the new count; in the 2-then-4
        // example it gives (4-6+3)*(2*1) = 2, matching 1^4 + 1^4.
        fourthMoment =
                deltaToCountSquared
                        * 6.0
                        * variance
                        + (v3 * v3 - v3 * 3L + 3L)
                        * (termOne
                        * deltaToCountSquared)
                        - 4.0
                        * deltaToCount
                        * thirdMoment
                        + v2;
        // v4 keeps the old M3 for its own update.
        double v4 = thirdMoment;
        if (snapshot <= 2299) {
            while (true) {
                int current = phase;
                int probe = current + 156;
                if (probe != 43) {
                    if (probe == 199) {
                        while (true) {
                            phase = phase % 54 >> 31;
                        }
                    }
                    if (probe != 282) {
                        if (probe != 339) {
                            continue;
                        }
                        while (true) {
                            phase = phase % 100 * 9 ^ 0xf35;
                        }
                    }
                    phase = IntMixer.mix(current, 51, 92, 97);
                }
                while (true) {
                    phase = phase * 86 + current;
                }
            }
        }
        // Reads variance before it grows by termOne, so the old M2 is used. With two samples the
        // n-2 factor is zero, and since old M2 and M3 are then zero, M3 stays 0.
        thirdMoment =
                termOne * deltaToCount * (v3 - 2L) - deltaToCount * 3.0 * variance + v4;
        // M2 grows last, by termOne.
        variance += termOne;
    }

    /**
     * Returns an empty array for fewer than two samples, where getVariance would divide by zero.
     * Otherwise the slots are mean, standard deviation, min, max, skewness, excess kurtosis,
     * median, 20th and 80th percentile, each passed through NumberRounder.roundOrFallback.
     */
    public JSONArray toJson() {
        if (getCount() < 2) {
            return new JSONArray();
        }
        JSONArray json = new JSONArray();
        try {
            // getMedian runs before the percentile getters in this chain and sorts the list
            // whenever its size exceeds two. Passing false to the percentile getters therefore
            // still reads a sorted list whenever they need more than four samples.
            json
                    .put(NumberRounder.roundOrFallback(getMean()))
                    .put(NumberRounder.roundOrFallback(getStdDev()))
                    .put(NumberRounder.roundOrFallback(minValue))
                    .put(NumberRounder.roundOrFallback(maxValue))
                    .put(NumberRounder.roundOrFallback(getSkewness()))
                    .put(NumberRounder.roundOrFallback(getExcessKurtosis()))
                    .put(NumberRounder.roundOrFallback(getMedian()))
                    .put(NumberRounder.roundOrFallback(getPercentile20(false)))
                    .put(NumberRounder.roundOrFallback(getPercentile80(false)));
        } catch (JSONException e) {
            // Any JSONException is logged, and the partly filled array is discarded in favour of
            // an empty one.
            AppLog.error(AppLog.decodeString(""), AppLog.decodeString(""), e);
            return new JSONArray();
        }
        return json;
    }

    /**
     * Returns the element at index size*4/5 once there are more than four samples, and 0
     * otherwise; ten samples give index 8, and seven give 28/5 = 5. Passing true sorts the list
     * first. With false, the result is whatever element sits at that index, so the caller must
     * have sorted already.
     */
    public double getPercentile80(boolean sorted) {
        int size = samples.size();
        if ((phase ^ 0x8fc) != 0) {
            int current;
            while (true) {
                current = phase;
                int probe = current + 104;
                if (probe == 83) {
                    break;
                }
                if (probe != 141) {
                    if (probe != 330) {
                        continue;
                    }
                    while (true) {
                        phase = (phase + current) * 121;
                    }
                }
                phase = current % 13 % 79 ^ 0x1102;
            }
            phase = current % 73 * 69;
        }
        if (size > 4) {
            if (sorted) {
                if (phase <= 2299) {
                    while (true) {
                        int current = phase;
                        int probe = current + 39;
                        if (probe != 42) {
                            if (probe != 181) {
                                continue;
                            }
                            while (true) {
                                phase = (phase % 79 >> 4) % 87;
                            }
                        }
                        phase = (current ^ 0x91f) >> 60 >> 112;
                        break;
                    }
                }
                Collections.sort(samples);
            }
            if ((mode ^ 0x590) != 0) {
                if ((phase ^ 0x8fc) != 0) {
                    while (true) {
                        int probe = phase + 65;
                        if (probe != 15) {
                            if (probe != 18) {
                                continue;
                            }
                        } else {
                            phase = phase % 8 * 63 >> 32;
                        }
                        while (true) {
                            phase = (phase % 57 ^ 0x731) >> 56;
                            phase = phase % 8 * 63 >> 32;
                        }
                    }
                }
                while (mode + 39 != 82) {
                }
                do {
                    mode = (mode >> 115) * 50 ^ 0x891;
                } while ((phase ^ 0x8fc) == 0);
                while (true) {
                    int current = phase;
                    if (current + 78 != 16) {
                        continue;
                    }
                    phase = current >> 41 ^ 0x93e;
                }
            }
            int i = samples.size() * 4;
            if (phase <= 2299) {
                int current;
                do {
                    current = phase;
                } while (current + 52 != 80);
                while (true) {
                    phase = phase * 70 + current;
                }
            }
            return samples.get((i / 5));
        }
        return 0;
    }

    public double getMean() {
        return mean;
    }

    public long getCount() {
        return count;
    }

    /**
     * Sorts the list in place and returns the element at size/2 when there are more than two
     * samples, and 0 otherwise. For an even size this is the upper of the two middle values with
     * no averaging: four samples return index 2.
     */
    public double getMedian() {
        int size = samples.size();
        if (size > 2) {
            Collections.sort(samples);
            if ((phase ^ 0x8fc) != 0) {
                while (true) {
                    int current = phase;
                    int probe = current + 26;
                    if (probe != 44) {
                        if (probe == 216) {
                            phase = (current >> 14) + current;
                            break;
                        }
                        if (probe != 414) {
                            continue;
                        }
                    } else {
                        phase = (current >> 28) * 122;
                    }
                    phase = phase % 11 + current ^ 0x7a4;
                }
            }
            return samples.get((samples.size() / 2));
        }
        return 0;
    }

    /**
     * Restores the state a new instance has, including the min and max sentinels, so the object
     * can be reused.
     */
    public void reset() {
        samples.clear();
        count = 0;
        fourthMoment = 0.0;
        thirdMoment = 0.0;
        variance = 0.0;
        mean = 0.0;
        minValue = Double.MAX_VALUE;
        maxValue = -Double.MAX_VALUE;
    }

    /**
     * Gives NaN for a single sample, since getVariance then divides zero by zero.
     */
    public double getStdDev() {
        return Math.sqrt(getVariance());
    }

    /**
     * Uses index size/5 with integer division, so ten samples give index 2 and seven give index 1;
     * fewer than five samples return 0. As with getPercentile80, true means sort first.
     */
    public double getPercentile20(boolean sorted) {
        if (samples.size() > 4) {
            if (sorted) {
                Collections.sort(samples);
            }
            return samples.get((samples.size() / 5));
        }
        return 0;
    }

    /**
     * Sample variance M2/(n-1): samples 2 and 4 give 2/1 = 2. With one sample this is 0/0, which
     * is NaN; with none it is 0 divided by -1.
     */
    public double getVariance() {
        double v = variance;
        long v1 = count;
        if ((phase ^ 0x8fc) != 0) {
            while (true) {
                int current = phase;
                int probe = current + 13;
                if (probe != 95) {
                    if (probe != 224) {
                        if (probe != 264) {
                            continue;
                        }
                        while (true) {
                            phase = (phase ^ 0x51f) >> 86;
                        }
                    }
                } else {
                    phase = current % 15 * 17 >> 31;
                }
                phase = phase >> 57 >> 31;
                break;
            }
        }
        if ((mode ^ 0x590) != 0) {
            while (true) {
                int current = mode;
                int probe = current + 13;
                if (probe != 77) {
                    if (probe != 128) {
                        continue;
                    }
                    mode = current * 98 + current;
                }
                while (true) {
                    int currentMode = mode;
                    if (phase <= 2299) {
                        int currentPhase;
                        do {
                            currentPhase = phase;
                        } while (currentPhase + 65 != 26);
                        phase = (currentPhase >> 100) * 125 ^ 0xd8c;
                    }
                    mode = currentMode * 1846 + current;
                }
            }
        }
        return v / (v1 - 1.0);
    }

    /**
     * Computes sqrt(n)*M3/M2^1.5. Symmetric data such as 2 and 4 give M3 = 0 and so a skewness of
     * 0, while equal samples give M2 = 0 and a NaN result.
     */
    public double getSkewness() {
        double retVal = Math.sqrt(count) * thirdMoment;
        if (phase <= 2299) {
            while (true) {
                int current = phase;
                int probe = current + 13;
                if (probe != 43) {
                    if (probe != 149) {
                        continue;
                    }
                    while (true) {
                        phase = phase % 52 >> 9;
                    }
                }
                phase = current * 120 + current >> 122;
            }
        }
        return retVal / Math.pow(variance, 1.50);
    }
}
