// Stand-in for the maker's JS-call library: the add-error-listener call and its response type.
package com.Renrivo.android.chayns.calls.action.general;

public class AddErrorListenerCall {
    public static class AddErrorListenerCallResponse {
    }
}
