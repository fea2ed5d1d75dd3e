// Stand-in for Google Analytics' ExceptionParser (the analytics library doesn't resolve here).
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable t);
}
