// Stand-in for the maker's JS-call library: the watchdog call's options type.
package com.Renrivo.android.chayns.calls.action.general;

public class WatchdogCall {
    public static class WatchDogOptions {
    }
}
