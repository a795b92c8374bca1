// Small stand-in for the NoHttp library, written for this app's calls.
package com.yolanda.nohttp;

import java.util.List;
import java.util.Map;

/** Response headers of a download. */
public class Headers {
    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }

    /** First value of the named header, ignoring case, or null. */
    public String getValue(String name) {
        for (Map.Entry<String, List<String>> e : fields.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /** Content-Length, or -1 when the server sent none. */
    public long getContentLength() {
        try {
            return Long.parseLong(getValue("Content-Length"));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
