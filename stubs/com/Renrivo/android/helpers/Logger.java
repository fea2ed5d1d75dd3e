// Stand-in for the maker's trace logger: logs the calling class and method.
package com.Renrivo.android.helpers;

public class Logger {
    public static void enter() {
        // [0] is enter() itself, [1] its caller
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 1) {
            android.util.Log.v("Logger", "enter " + stack[1].getClassName() + "." + stack[1].getMethodName());
        }
    }
}
