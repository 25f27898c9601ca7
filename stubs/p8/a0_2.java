// Stand-in for the crash reporter's report (library internals the app's files merged in).
package p8;

import java.util.Map;

public final class a0_2 {
    public final String type;
    public final Map<String, Object> payload;

    public a0_2(String type, Map<String, Object> payload) {
        this.type = type;
        this.payload = payload;
    }
}
