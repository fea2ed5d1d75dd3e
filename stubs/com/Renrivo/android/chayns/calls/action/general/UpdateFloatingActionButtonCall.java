// Stand-in for the maker's JS-call library: the floating-action-button call's types.
package com.Renrivo.android.chayns.calls.action.general;

public class UpdateFloatingActionButtonCall {
    public static class Progress {
    }

    public enum FAB_POSITION { BOTTOM_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER }
}
