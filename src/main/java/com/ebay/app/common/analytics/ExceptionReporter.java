package com.ebay.app.common.analytics;

import com.ebay.core.utils.Logger;

import java.util.Collections;

import analytics.recorder.AnalyticsRecorder;

/**
 * Reports caught exceptions that the app cannot handle: logged, and handed to the analytics
 * service (its stand-in recorder) as an "exception" hit named after the exception class.
 */
public final class ExceptionReporter {
    public static final ExceptionReporter INSTANCE = new ExceptionReporter();
    private static final String TAG = Logger.makeTag(ExceptionReporter.class);

    private ExceptionReporter() {
    }

    public void report(Throwable throwable) {
        Logger.error(TAG, String.valueOf(throwable.getMessage()), throwable);
        AnalyticsRecorder.record(new AnalyticsRecorder.Hit("exception", throwable.getClass().getSimpleName(),
                Collections.singletonMap("message", String.valueOf(throwable.getMessage()))));
    }
}
