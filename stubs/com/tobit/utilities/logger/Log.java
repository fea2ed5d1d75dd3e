// Stand-in for the maker's logging library: writes through android.util.Log.
package com.tobit.utilities.logger;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, Throwable t, String msg) {
        android.util.Log.e(tag, msg, t);
    }

    public static void e(String tag, Throwable t, String msg, LogData data) {
        android.util.Log.e(tag, msg + " " + data, t);
    }

    public static void i(String tag, String msg, LogData data) {
        android.util.Log.i(tag, msg + " " + data);
    }
}
