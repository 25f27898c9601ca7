// Stand-in for the telemetry library's event store (library internals the app's files merged in): keeps transport contexts and dropped-event counts.
package m4;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import f4.r_2;

public class o_2 {
    /** The transport contexts that have pending events. */
    public final List<r_2> contexts = new ArrayList<>();
    /** Dropped events, counted by log source and reason. */
    public final Map<String, Long> dropped = new LinkedHashMap<>();

    public Iterable<r_2> g() {
        return contexts;
    }

    /** Records that count events of the log source were dropped for the reason. */
    public synchronized void a(int count, j4.c_2.a_2 reason, String logSource) {
        String key = logSource + "/" + reason;
        Long previous = dropped.get(key);
        dropped.put(key, (previous == null ? 0L : previous) + count);
    }

    /** A step run with the store's database. */
    public interface b_2 {
        Object a(Object value);
    }

    /** A metadata entry of an event. */
    public static final class c_2 {
        public final String key;
        public final String value;
        public final Object next;

        public c_2(String key, String value, Object next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }
}
