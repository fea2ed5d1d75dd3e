// Stand-in for Google Analytics' ExceptionReporter (the analytics library doesn't resolve here): logs, then hands on.
package com.google.android.gms.analytics;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mOriginalHandler;
    private ExceptionParser mExceptionParser;

    public ExceptionReporter(Thread.UncaughtExceptionHandler originalHandler) {
        mOriginalHandler = originalHandler;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        mExceptionParser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String description = mExceptionParser != null
                ? mExceptionParser.getDescription(thread != null ? thread.getName() : null, throwable)
                : String.valueOf(throwable);
        // Only logs; Google Analytics' reporter sends this description to its tracker as a fatal
        // exception hit.
        android.util.Log.e("ExceptionReporter", description);
        if (mOriginalHandler != null) {
            mOriginalHandler.uncaughtException(thread, throwable);
        }
    }
}
