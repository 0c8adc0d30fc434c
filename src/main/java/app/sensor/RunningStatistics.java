/*
 * Keeps a running mean and sample variance of a stream of doubles, updated one value at a time,
 * plus separate running means and counts for values far above or below the updated mean. Every
 * method is synchronized on the instance, so add, reset, the getters and copy never see a
 * half-updated set of fields.
 */
package app.sensor;

class RunningStatistics {

    private long count;
    private double mean;
    private double variance;
    private static final double OUTLIER_SIGMA = 1.5;
    /**
     * Default cap for add(value), so the one-argument form effectively never caps the count.
     */
    private static final int MAX_INT = Integer.MAX_VALUE;
    private double highMean;
    private double lowMean;
    private long highCount;
    private long lowCount;

    public RunningStatistics() {
        reset();
    }

    public synchronized void add(double value) {
        add(value, MAX_INT);
    }

    // Updates the running mean and variance with the sample count capped below newMax;
    // values more than OUTLIER_SIGMA standard deviations away feed the high/low means.
    public synchronized void add(double value, long newMax) {
        double oldMean = mean;
        double oldCount = count;
        double oldVariance = variance;
        // Clamping makes the old mean weigh as newMax-1 samples, so with newMax 10 and count 12
        // the new value gets weight 1/10, an exponential-style window.
        if (count >= newMax) {
            count = newMax - 1;
            oldCount = count;
        }
        // Example: mean 4 over 3 samples plus value 8 gives (12+8)/4 = 5.
        double newMean = (oldMean * oldCount + value) / (oldCount + 1);
        double newVariance = 0.0;
        if (oldCount != 0) {
            // Here mean still holds the old mean, which the update needs; the divisor oldCount
            // gives the sample variance for the new count.
            newVariance = ((oldCount - 1) * oldVariance + (value - newMean) * (value - mean)) / oldCount;
        }
        // Outlier checks start only once at least two earlier samples give a meaningful deviation.
        if (oldCount > 1) {
            double newDeviance = Math.sqrt(newVariance);
            if (value > newMean + newDeviance * OUTLIER_SIGMA) {
                double oldHighMean = highMean;
                highMean = (oldHighMean * highCount + value) / (highCount + 1);
                highCount++;
            }  else if (value < newMean - Math.sqrt(newVariance) * OUTLIER_SIGMA) {
                double oldLowMean = lowMean;
                lowMean = (oldLowMean * lowCount + value) / (lowCount + 1);
                lowCount++;
            }
        }
        count++;
        mean = newMean;
        variance = newVariance;
    }

    public synchronized double getMean() {
        return NumberRounder.roundOrFallback(mean);
    }

    public synchronized long getCount() {
        return count;
    }

    public synchronized double getVariance() {
        return NumberRounder.roundOrFallback(variance);
    }

    public synchronized void reset() {
        mean = 0.0;
        variance = 0.0;
        count = 0;
        highMean = 0;
        lowMean = 0;
        highCount = 0;
        lowCount = 0;
    }

    public synchronized double getLowMean() {
        return NumberRounder.roundOrFallback(lowMean);
    }

    public synchronized double getHighMean() {
        return NumberRounder.roundOrFallback(highMean);
    }

    /**
     * Returns how many values counted as high outliers, not a maximum value.
     */
    public synchronized long getMaxAmount() {
        return highCount;
    }

    public synchronized long getMinAmount() {
        return lowCount;
    }

    public synchronized RunningStatistics copy() {
        RunningStatistics runningStatistics = new RunningStatistics();
        runningStatistics.mean = mean;
        runningStatistics.variance = variance;
        runningStatistics.count = count;
        runningStatistics.highMean = highMean;
        runningStatistics.lowMean = lowMean;
        runningStatistics.highCount = highCount;
        runningStatistics.lowCount = lowCount;
        return runningStatistics;
    }

}
