package com.Renrivo.android.slitte.utils.analytics;

import com.google.android.gms.analytics.ExceptionParser;

/**
 * Describes a crash for analytics: thread, exception and the frame it was thrown in.
 */
public class ChaynsExceptionParser implements ExceptionParser {

    @Override
    public String getDescription(String threadName, Throwable t) {
        // The exception goes in through toString, so as its class name and message.
        StringBuilder sb = new StringBuilder("Thread: ").append(threadName).append(", Exception: ").append(t);
        StackTraceElement[] trace = t.getStackTrace();
        // Only the top frame is added. An empty trace leaves out the ", at" part.
        if (trace != null && trace.length > 0) {
            sb.append(", at ").append(trace[0]);
        }
        return sb.toString();
    }
}
