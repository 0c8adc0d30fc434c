/*
 * Stand-in for the analytics collection service (the host that receives the app's events, page
 * views and performance traces). No registry serves it, and nothing leaves the device: every hit
 * is kept in memory, in order, so tests can read what the app sent.
 */
package analytics.recorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnalyticsRecorder {

    /** One hit as the collection service would receive it. */
    public static final class Hit {
        public final String type;
        public final String name;
        public final Map<String, String> fields;

        public Hit(String type, String name, Map<String, String> fields) {
            this.type = type;
            this.name = name;
            this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
        }

        public String get(String field) {
            return fields.get(field);
        }

        @Override
        public String toString() {
            return type + ":" + name + fields;
        }
    }

    private static final List<Hit> HITS = new ArrayList<>();

    private AnalyticsRecorder() {
    }

    public static synchronized void record(Hit hit) {
        HITS.add(hit);
    }

    public static synchronized List<Hit> getHits() {
        return new ArrayList<>(HITS);
    }

    public static synchronized void clear() {
        HITS.clear();
    }
}
