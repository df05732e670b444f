// Stand-in for the Aliyun SLS Android producer (com.aliyun.sls.android.producer), written from the app's callers.
package com.aliyun.sls.android.producer;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log record: key/value fields in the order they were put. */
public class Log {
    private final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public Map<String, String> getContent() {
        return content;
    }
}
