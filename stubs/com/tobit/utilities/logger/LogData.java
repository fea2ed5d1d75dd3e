// Stand-in for the maker's logging library: key/value pairs attached to a log line.
package com.tobit.utilities.logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogData {
    private final Map<String, Object> mData = new LinkedHashMap<>();

    public LogData() {
    }

    public LogData add(String key, Object value) {
        mData.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : mData.entrySet()) {
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.append('}').toString();
    }
}
