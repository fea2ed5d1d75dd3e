// Stand-in for the maker's JS-call library: the upload-image call's options type.
package com.Renrivo.android.chayns.calls.action.general;

public class UploadImageCall {
    public static class Options {
    }
}
