// Stand-in for the telemetry library's transport context with extras (library internals the app's files merged in).
package f4;

public final class j_2 extends r_2 {
    public final String backendName;
    public final byte[] extras;
    public final p4.a_2 priority;

    j_2(String backendName, byte[] extras, p4.a_2 priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static final class b_2 extends r_2.a_2 {
        public byte[] b;

        public j_2 a() {
            return new j_2(backendName, b, priority);
        }
    }
}
