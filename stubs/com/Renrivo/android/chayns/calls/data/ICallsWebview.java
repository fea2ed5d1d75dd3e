// Stand-in for the maker's JS-call library: marker for a web view that takes calls.
package com.Renrivo.android.chayns.calls.data;

public interface ICallsWebview {
}
