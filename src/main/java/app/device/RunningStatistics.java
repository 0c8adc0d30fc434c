/*
 * Keeps running statistics over a stream of numbers without revisiting earlier samples. Each add
 * call updates the mean and three sums of powered deviations: squared, cubed and fourth-power. It
 * also updates the minimum and maximum and records the sample. The long overload also counts how
 * often each value occurs. variance, standardDeviation, skewness and kurtosis read only those
 * accumulated sums and the count. The second constructor restores a state from saved sums, and
 * reset returns everything to empty. The static flowState and flowSeed fields gate extra blocks
 * inside several methods; with their initial values, each of those blocks is skipped.
 */
package app.device;

import app.format.BitOps;
import app.util.StateMixer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Instances hold mutable state and have no synchronization in the shown code, so concurrent add
 * calls on one instance can interleave their multi-step moment updates.
 */
public class RunningStatistics {

    /**
     * Holds every sample passed to add(double); the only read in the shown code is the emptiness
     * check in hasValues.
     */
    private ArrayList<Double> values;
    /**
     * Holds every sample passed to add(long); like values, it is read only for emptiness in
     * hasValues.
     */
    private ArrayList<Long> longValues;
    /**
     * Maps each long sample to the number of times it has been added; a key first seen gets 1, and
     * each repeat increments it.
     */
    private HashMap<Long, Long> valueCounts;
    /**
     * Number of samples folded into the moment sums by either add overload, or the count given to
     * the restoring constructor.
     */
    private long count;
    /**
     * Sum of squared deviations from the current mean (second central moment times n); variance,
     * skewness and kurtosis all divide by it.
     */
    private double sumSqDev;
    /**
     * Sum of cubed deviations from the current mean; it keeps its sign, so a longer right tail
     * makes it positive.
     */
    private double sumCubeDev;
    /**
     * Sum of fourth-power deviations from the current mean; it feeds the kurtosis numerator.
     */
    private double sumQuadDev;
    /**
     * Running mean, moved by delta / n on each add so that it always equals the average of the
     * samples seen.
     */
    private double mean;
    /**
     * Starts at -Double.MAX_VALUE so the first sample always replaces it.
     */
    private double maxValue;
    /**
     * Starts at Double.MAX_VALUE so the first sample always replaces it.
     */
    private double minValue;
    // shared state for the control-flow guards in the methods below
    public static int flowState = 3606;
    /**
     * Paired with flowState; guards of the form flowSeed <= 3723 or (flowSeed ^ 3724) != 0 are
     * false while it keeps its initial 3724.
     */
    public static int flowSeed = 3724;

    /**
     * Delegates to reset so a new instance starts with empty lists, zero sums and extreme min/max
     * bounds.
     */
    public RunningStatistics() {
        this.reset();
    }

    /**
     * Example: adding 2 then 4 to a fresh instance gives mean 3, sumSqDev 2, sumCubeDev 0 and
     * sumQuadDev 2. Those match the deviations -1 and +1, since (-1)^2+1^2=2, (-1)^3+1^3=0 and
     * (-1)^4+1^4=2.
     */
    public void add(double value) {
        values.add(value);

        if (value < this.minValue) {
            this.minValue = value;
        }

        if (value > this.maxValue) {
            this.maxValue = value;
        }

        // The count is incremented before the deltas are computed, so count below is the new n
        // that includes this sample. add(long) does the opposite and uses count + 1.
        count++;

        // While flowState holds 3606 this condition is false and the whole block is skipped, so
        // the statistics below run directly.
        if (flowState <= 3605) {
            int state;
            while (true) {
                state = flowState;
                switch (state + 39) {
                    default:
                        continue;
                    case 98:
                        flowState = (((flowState % 113) + state) >> 70);
                        flowState = ((flowState * 9000) + state);
                        break;
                    case 138:
                        flowState = ((flowState * 9000) + state);
                        break;
                    case 278:
                        flowState = BitOps.combine(state, 32, state, 38);
                        break;
                    case 292:
                        break;
                }
                break;
            }
            while (true) {
                flowState = (((flowState % 29) >> 120) >> 23);
                flowState = (((flowState % 113) + state) >> 70);
                flowState = ((flowState * 9000) + state);
            }
        }

        // manually use δ (x - x̄)
        double delta = value - this.mean;
        // deltaN is the amount the mean moves. In the example, the second sample 4 against mean 2
        // gives delta 2 and n 2, so deltaN is 1 and the mean becomes 3.
        double deltaN = delta / count;
        double deltaN2 = deltaN * deltaN;
        double nMinus1 = count - 1;
        // term equals delta^2 * (n-1) / n, the increase in sumSqDev; for the first sample n-1 is
        // 0, so all three sums stay 0. The fourth-power sum is updated first, then the cube sum,
        // then the square sum, because each update reads the lower-order sums before this sample.
        // Reordering them would mix old and new values.
        double term = delta * deltaN * nMinus1;

        // calculate the mean
        this.mean += deltaN;

        // Skipped while flowState is 3606. The delta locals were computed before the mean moved,
        // so the moment updates after these guards still use the pre-update deviation.
        if ((flowState ^ 3606) != 0) {
            int state;
            do {
                state = flowState;
            } while (state + 65 != 38);
            flowState = ((state >> 93 ^ 4944) * 23);
        }

        // Also skipped at flowState 3606. In the example's second step, the fourth-power update
        // adds term * deltaN2 * (n*n - 3n + 3) = 2 * 1 * 1 = 2, and the other two terms are 0
        // because the earlier sums are still 0.
        if ((flowState ^ 3606) != 0) {
            while (true) {
                int state = flowState;
                switch (state + 52) {
                    default:
                        continue;
                    case 22:
                        flowState = ((state + state ^ 2690) >> 99);
                        break;
                    case 215:
                        while (true) {
                            flowState = ((flowState ^ 2877) >> 32 ^ 3091);
                        }
                }
            }
        }

        // sum of difference in mean ^ 4
        this.sumQuadDev += term * deltaN2 *
                ((count * count) - (3 * count) + 3)
                + 6 * deltaN2 * sumSqDev
                - 4 * deltaN * sumCubeDev;

        // sum of difference in mean ^ 3
        this.sumCubeDev += term * deltaN * (count - 2) - 3 * deltaN * sumSqDev;

        // sum of difference in mean ^ 2
        this.sumSqDev += term;
    }

    /**
     * Rebuilds an instance from saved moments, for example ones read back from amount, getMean and
     * the sums. No samples are restored, and min and max remain at their reset extremes.
     */
    public RunningStatistics(double _mean, double _sumSqDev, double _sumCubeDev,
                             double _sumQuadDev, long _count) {
        // reset runs first so the lists and map exist before any field is overwritten. They stay
        // empty, so hasValues returns false here even when _count is positive.
        this.reset();
        this.mean = _mean;
        this.sumSqDev = _sumSqDev;
        // Skipped while flowState is 3606, so the constructor goes straight on to copy the
        // remaining moments.
        if (flowState <= 3605) {
            int state;
            while (true) {
                state = flowState;
                switch (state + 13) {
                    default:
                        continue;
                    case 99:
                        flowState = (state * 195) % 106;
                        flowState = ((flowState >> 60) * 112);
                        break;
                    case 160:
                        flowState = ((state % 22) * 18);
                        flowState = ((flowState >> 60) * 112);
                        break;
                    case 95:
                        flowState = ((flowState >> 60) * 112);
                        break;
                    case 230:
                        break;
                }
                break;
            }
            while (true) {
                flowState = BitOps.mix(flowState, state, 79, 93);
            }
        }

        // The cube and fourth-power sums and the count are assigned after the guard. A later add
        // continues from them exactly as if their samples had been added one by one.
        this.sumCubeDev = _sumCubeDev;
        this.sumQuadDev = _sumQuadDev;
        this.count = _count;
    }

    /**
     * Same update as add(double), but it also records the value in longValues and its frequency in
     * valueCounts. The long is widened to double for all the moment arithmetic.
     */
    public void add(long value) {
        longValues.add(value);

        // The lookup happens before any map change; null means this value has not been added
        // before.
        Long valueFound = valueCounts.get(value);

        // Skipped while flowSeed keeps 3724.
        if (flowSeed <= 3723) {
            if ((flowState ^ 3606) != 0) {
                int state;
                do {
                    state = flowState;
                } while (state + 78 != 53);
                flowState = (state + state + state);
            }
            while (true) {
                int seed = flowSeed;
                if (flowState <= 3605) {
                    while (true) {
                        int state = flowState;
                        switch (state + 221) {
                            default:
                                continue;
                            case 96:
                                flowState = ((state % 97) % 105);
                                flowState = ((flowState + state) + state);
                                break;
                            case 259:
                                flowState = ((flowState + state) + state);
                                break;
                            case 381:
                                flowState = ((state + state ^ 2357) * 116);
                            case 32:
                                flowState = StateMixer.fold(flowState, 111, 28, state);
                                continue;
                        }
                        break;
                    }
                }
                seed += 65;
                if (seed != 15) {
                    continue;
                }
                int savedSeed = flowSeed;
                int savedState = flowState;
                if ((savedState ^ 3606) != 0) {
                    while (true) {
                        int state = flowState;
                        switch (state + 104) {
                            default:
                                continue;
                            case 128:
                                flowState = ((state >> 58) + state);
                                flowState = (flowState * 6 ^ 1933);
                                break;
                            case 195:
                                flowState = (flowState * 6 ^ 1933);
                                break;
                            case 388:
                                flowState = ((state % 60) * 69);
                                flowState = (flowState * 6 ^ 1933);
                                break;
                            case 34:
                                break;
                        }
                        while (true) {
                            flowState = (flowState + state) * 86;
                        }
                    }
                }
                flowSeed = ((savedSeed >> 67 ^ 4711) >> 13);
                if (savedState <= 3605) {
                    int state;
                    do {
                        state = flowState;
                    } while (state + 78 != 53);
                    flowState = (state + state + state);
                }
            }
        }

        // First occurrence of this value: it gets a count of 1. Otherwise the stored count is
        // incremented, so adding 7, 7, 7 leaves 7 mapped to 3.
        if (valueFound == null) {

            // Skipped while flowState holds 3606.
            if ((flowState ^ 3606) != 0) {
                int state;
                while (true) {
                    state = flowState;
                    switch (state + 208) {
                        default:
                            continue;
                        case 126:
                            flowState = (state >> 31);
                            continue;
                        case 205:
                            flowState = (state ^ 1728);
                        case 69:
                            flowState = (((flowState ^ 4312) >> 75) * 50);
                            break;
                        case 217:
                            break;
                    }
                    break;
                }
                while (true) {
                    flowState = (flowState + state ^ 7512);
                }
            }
            // A long literal is stored because the map's values are Long.
            valueCounts.put(value, (1l));

            // Skipped while flowSeed holds 3724; the frequency bookkeeping is then complete.
            if (flowSeed <= 3723) {

                if (flowState <= 3605) {
                    while (true) {
                        int state = flowState;
                        switch (state + 117) {
                            default:
                                continue;
                            case 75:
                                flowState = ((state ^ 264) * 115);
                            case 68:
                                while (true) {
                                    flowState = ((flowState ^ 3812) + state >> 69);
                                }
                        }
                    }
                }

                int seed;
                while (true) {
                    seed = flowSeed;
                    switch (seed + 26) {
                        default:
                            continue;
                        case 92:
                            break;
                        case 145:
                            flowSeed = ((seed >> 103) * 59);
                        case 207:
                            do {
                                flowSeed = (flowSeed * 34 % 26);
                            } while (flowState > 3605);
                            while (true) {
                                int state = flowState;
                                switch (state + 156) {
                                    default:
                                        continue;
                                    case 278:
                                        flowState = ((state >> 122) * 115);
                                    case 234:
                                        while (true) {
                                            flowState = BitOps.scramble(flowState, 84, state, state);
                                        }
                                    case 55:
                                        while (true) {
                                            flowState = ((flowState >> 109) ^ 2768);
                                        }
                                }
                            }
                    }
                    break;
                }
                flowSeed = ((seed % 109) * 94);

                if ((flowState ^ 3606) != 0) {
                    while (true) {
                        int state = flowState;
                        switch (state + 169) {
                            default:
                                continue;
                            case 99:
                                flowState = ((state % 48) % 82);
                                continue;
                            case 224:
                                while (true) {
                                    flowState = (((flowState ^ 3963) % 92) >> 11);
                                }
                            case 54:
                                while (true) {
                                    flowState = (((flowState % 86) >> 75) ^ 1280);
                                }
                            case 21:
                                while (true) {
                                    flowState = ((flowState * 117) >> 3);
                                }
                        }
                    }
                }
            }
        } else {
            // valueFound is non-null here, so unboxing it to add 1 is safe.
            valueCounts.put(value, valueFound + 1);
        }

        if (value < this.minValue) {
            this.minValue = value;
        }

        if (value > this.maxValue) {
            this.maxValue = value;
        }

        // count has not yet been incremented in this overload, so count + 1 is the n that includes
        // this sample. With count 1, mean 2 and value 4, deltaM is 2 and delta is 1.
        double deltaM = value - this.mean;
        double delta = deltaM / (count + 1);
        double deltaN2 = delta * delta;
        // This reduces to the old count, matching the n-1 factor in add(double).
        double nMinus1 = count + 1 - 1;
        double term = deltaM * delta * nMinus1;

        // sum of difference in mean ^ 4
        this.sumQuadDev += term * deltaN2 *
                ((count + 1) * (count + 1) - (3 * (count + 1)) + 3)
                + 6 * deltaN2 * sumSqDev
                - 4 * delta * sumCubeDev;

        // calculate the mean
        this.mean += delta;

        // sum of difference in mean ^ 3
        this.sumCubeDev += term * delta * (count - 1) - 3 * delta * sumSqDev;

        // sum of difference in mean ^ 2
        this.sumSqDev += term;

        // The count is incremented last, after every formula above has used count + 1 for n.
        count++;
    }

    /**
     * Returns excess kurtosis, n * sumQuadDev / sumSqDev^2 - 3, so a normal distribution is near
     * 0. For the samples 2 and 4 it is 2*2/4 - 3 = -2.
     */
    public double kurtosis() {

        // The numerator is taken before the guarded blocks; neither block reads or writes the
        // statistics fields.
        double x = count * sumQuadDev;
        // Skipped while flowState holds 3606.
        if (flowState <= 3605) {
            while (true) {
                int state = flowState;
                switch (state + 13) {
                    default:
                        continue;
                    case 421:
                        flowState = (state % 58) * 114;
                        break;
                    case 493:
                        flowState = ((state >> 125) + state);
                    case 226:
                        flowState = ((flowState % 15 ^ 2916) + state);
                    case 49:
                        while (true) {
                            flowState = (flowState + state ^ 1902) % 40;
                        }
                }
                break;
            }
        }

        // Skipped while flowSeed holds 3724.
        if ((flowSeed ^ 3724) != 0) {
            while (true) {
                int seed = flowSeed;
                switch (seed + 13) {
                    default:
                        continue;
                    case 228:
                        flowSeed = ((seed >> 115) + seed >> 69);
                    case 204: {
                        int state;
                        do {
                            int seedRemainder = flowSeed % 88;
                            state = flowState;
                            if ((state ^ 3606) != 0) {
                                while (true) {
                                    int inner = flowState;
                                    switch (inner + 91) {
                                        default:
                                            continue;
                                        case 12:
                                            flowState = ((inner >> 57 >> 15) % 67);
                                            break;
                                        case 162:
                                            while (true) {
                                                flowState = ((flowState ^ 1528) >> 69);
                                            }
                                        case 165:
                                            flowState = ((inner >> 12 >> 63) % 62);
                                            break;
                                        case 222:
                                            flowState = (inner ^ 2246);
                                            break;
                                    }
                                }
                            }
                            flowSeed = (seedRemainder + seed) % 55;
                        } while ((state ^ 3606) == 0);

                        int snapshot;
                        while (true) {
                            snapshot = flowState;
                            switch (snapshot + 52) {
                                default:
                                    continue;
                                case 17:
                                    flowState *= 1343;
                                case 251:
                                    flowState = ((flowState * 174) >> 20);
                                    break;
                                case 176:
                                    while (true) {
                                        flowState = (flowState >> 66 ^ 1652);
                                    }
                                case 434:
                                    break;
                            }
                            break;
                        }
                        while (true) {
                            flowState = (flowState + snapshot ^ 3412);
                            flowState *= 1343;
                            flowState = ((flowState * 174) >> 20);
                        }
                    }
                    case 24:
                        while (true) {
                            int currentSeed = flowSeed;
                            int state = flowState;
                            if (state <= 3605) {
                                while (true) {
                                    int inner = flowState;
                                    switch (inner + 78) {
                                        default:
                                            continue;
                                        case 107:
                                            flowState = (inner >> 14 ^ 3680);
                                        case 104:
                                            flowState = (((flowState % 31) % 27) >> 39);
                                            break;
                                        case 47:
                                            flowState = ((inner % 120) % 57);
                                            break;
                                    }
                                }
                            }
                            int scaled = currentSeed * 82;
                            if ((state ^ 3606) != 0) {
                                while (flowState + 143 != 75) {
                                }
                                while (true) {
                                    flowState = ((flowState % 103 ^ 2198) % 63);
                                }
                            }
                            flowSeed = scaled ^ 123;
                        }
                }
            }
        }

        // If every sample is equal, or no sample was added, sumSqDev is 0. Then 0/0 gives NaN, and
        // the result is NaN rather than an exception.
        return x / (this.sumSqDev * this.sumSqDev) - 3;
    }

    /**
     * Returns 0.0 when nothing has been added, because reset sets the mean to zero.
     */
    public double getMean() {
        return this.mean;
    }

    /**
     * The sample count used in every formula, including any count restored by the second
     * constructor.
     */
    public long amount() {
        return this.count;
    }

    /**
     * New lists and map are created rather than cleared, so any earlier reference to the old
     * collections no longer affects this instance.
     */
    public void reset() {
        this.values = new ArrayList<>();
        this.longValues = new ArrayList<>();
        this.valueCounts = new HashMap<>();

        this.count = 0;
        this.sumQuadDev = 0.0;
        this.sumCubeDev = 0.0;
        this.sumSqDev = 0.0;
        this.mean = 0.0;
        // The extreme starting values make the first added sample become both minimum and maximum.
        this.minValue = Double.MAX_VALUE;
        this.maxValue = -Double.MAX_VALUE;
    }

    /**
     * Sample variance with Bessel's correction: sumSqDev / (n - 1). For 2 and 4 this is 2 / 1 = 2.
     */
    public double variance() {
        // Skipped while flowState holds 3606.
        if ((flowState ^ 3606) != 0) {
            int state;
            while (true) {
                state = flowState;
                switch (state + 13) {
                    default:
                        continue;
                    case 3:
                        break;
                    case 73:
                        flowState = ((state >> 107) + state);
                        continue;
                    case 80:
                        flowState = ((state ^ 1916) + state);
                        continue;
                    case 138:
                        while (true) {
                            flowState = ((flowState % 20 * 122) >> 4);
                        }
                }
                break;
            }
            while (true) {
                flowState = (flowState + state) % 120;
            }
        }

        // The long denominator is promoted to double. With one sample this gives 0.0/0.0 = NaN,
        // and with none it gives 0.0 / -1.0 = -0.0.
        return this.sumSqDev / (this.count - 1);
    }

    /**
     * Inherits variance's edge cases: one sample gives NaN, and an empty instance gives
     * sqrt(-0.0), which is -0.0.
     */
    public double standardDeviation() {
        return Math.sqrt(this.variance());
    }

    /**
     * Returns sqrt(n) * sumCubeDev / sumSqDev^1.5, the population form of skewness built from the
     * running sums. For 2 and 4 it is 0 because the cube sum cancels.
     */
    public double skewness() {
        // n is converted to double for the square root. The count is read before the guarded
        // block, which does not touch count.
        double x = Math.sqrt(count);
        double y = this.sumCubeDev;
        // Skipped while flowSeed holds 3724.
        if ((flowSeed ^ 3724) != 0) {
            int seed;
            while (true) {
                seed = flowSeed;
                int offset = seed + 13;
                if (offset == 166) {
                    break;
                }
                if (offset == 17) {
                    flowSeed = ((seed ^ 1785) >> 100);
                } else if (offset == 434) {
                    int shifted = (seed >> 88);
                    if ((flowState ^ 3606) != 0) {
                        int state;
                        do {
                            state = flowState;
                        } while (state + 104 != 17);
                        flowState = ((state + state >> 17) * 17);
                    }
                    flowSeed = ((shifted ^ 3343) + seed);

                    if (flowState <= 3605) {
                        int state;
                        while (true) {
                            state = flowState;
                            switch (state + 65) {
                                default:
                                    continue;
                                case 7:
                                    flowState = ((state >> 70) + state);
                                case 157:
                                    flowState = (flowState + state ^ 2467);
                                    break;
                                case 32:
                                    break;
                            }
                            break;
                        }
                        flowState = (flowState + state + state);
                    }
                } else if (offset != 344) {
                    continue;
                }
                int remainder = flowSeed % 53;
                if ((flowState ^ 3606) != 0) {
                    int state;
                    do {
                        state = flowState;
                    } while (state + 91 != 57);
                    flowState = ((state ^ 1706) % 67);
                }
                flowSeed = ((remainder >> 35) * 113);
                break;
            }
            while (true) {
                flowSeed = (flowSeed * 66 + seed);
                if (flowState <= 3605) {
                    while (true) {
                        int state = flowState;
                        switch (state + 52) {
                            default:
                                continue;
                            case 99:
                                flowState = ((state + state >> 67));
                                break;
                            case 117:
                                flowState = (((state % 108) ^ 1229) >> 27);
                                break;
                        }
                        break;
                    }
                }
            }
        }

        // When sumSqDev is 0, the cube sum is also 0, so the result is 0/0 = NaN.
        return (x * y) / Math.pow(this.sumSqDev, 1.5);
    }

    /**
     * Reports whether any sample was added through either add overload. It checks the stored
     * lists, not count, so an instance built by the restoring constructor reports false.
     */
    public boolean hasValues() {
        if (this.values.isEmpty()) {

            // Skipped while flowState holds 3606.
            if (flowState <= 3605) {
                while (true) {
                    int state = flowState;
                    switch (state + 26) {
                        default:
                            continue;
                        case 27:
                            flowState = (state ^ 1459) + state;
                        case 234:
                            flowState = ((flowState % 55) >> 27);
                            break;
                        case 41:
                            while (true) {
                                flowState = (((flowState >> 126) % 95) >> 20);
                            }
                    }
                }
            }

            // The method only returns false when both lists are empty; a single long sample is
            // enough to report true.
            if (this.longValues.isEmpty()) {
                return false;
            }
        }

        // Both static fields are read once here, so the two guards below test the same snapshot.
        int seed = flowSeed;
        int state = flowState;
        if ((state ^ 3606) != 0) {
            int current;
            do {
                current = flowState;
            } while (current + 117 != 41);
            while (true) {
                flowState = ((flowState % 52 >> 120) + current);
            }
        }

        // Skipped while flowSeed holds 3724, which makes the method return true directly.
        if (seed <= 3723) {

            if ((state ^ 3606) != 0) {
                int current;
                while (true) {
                    current = flowState;
                    switch (current + 65) {
                        default:
                            continue;
                        case 218:
                            break;
                        case 5:
                            flowState = ((current * 38 % 123) ^ 1705);
                            break;
                        case 396:
                            flowState = ((current % 125) ^ 5215) * 54;
                        case 200:
                            while (true) {
                                flowState = ((flowState ^ 2542) + current) % 121;
                            }
                    }
                    break;
                }
                while (true) {
                    flowState = ((flowState + current ^ 2798) + current);
                }
            }
            int currentSeed;
            while (true) {
                currentSeed = flowSeed;
                switch (currentSeed + 39) {
                    default:
                        continue;
                    case 73:
                        break;
                    case 260:
                        while (true) {
                            flowSeed = BitOps.fold(flowSeed, 78, 25, 110);
                        }
                }
                break;
            }
            flowSeed = ((currentSeed ^ 3842) + currentSeed);
            if (flowState <= 3605) {
                while (true) {
                    int current = flowState;
                    if (current + 52 != 32) {
                        continue;
                    }
                    flowState = ((current % 10) % 38);
                }
            }
        }

        // Reached when at least one list is non-empty.
        return true;
    }
}
