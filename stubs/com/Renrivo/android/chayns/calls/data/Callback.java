// Stand-in for the maker's JS-call library: a callback taking one value.
package com.Renrivo.android.chayns.calls.data;

public interface Callback<T> {
    void callback(T value);
}
