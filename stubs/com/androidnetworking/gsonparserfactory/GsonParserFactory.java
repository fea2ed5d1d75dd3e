// Stand-in for the networking library's Gson parser factory (not served here): hands on to Gson.
package com.androidnetworking.gsonparserfactory;

import com.google.gson.Gson;

public class GsonParserFactory {
    private final Gson mGson;

    public GsonParserFactory() {
        mGson = new Gson();
    }

    public String getString(Object object) {
        return mGson.toJson(object);
    }
}
