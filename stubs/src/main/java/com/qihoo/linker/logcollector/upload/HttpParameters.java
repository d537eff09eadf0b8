// Stand-in for the log collector SDK's HttpParameters (not served by any registry): the named fields sent
// with an upload, in the order they were added.
package com.qihoo.linker.logcollector.upload;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParameters {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void add(String name, String value) {
        values.put(name, value);
    }
}
