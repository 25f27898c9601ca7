// Stand-in for the telemetry library's transport context (library internals the app's files merged in).
package f4;

public abstract class r_2 {
    /** A builder of a context. */
    public static a_2 a() {
        return new j_2.b_2();
    }

    public abstract static class a_2 {
        public String backendName;
        public p4.a_2 priority;

        public a_2 b(String backendName) {
            this.backendName = backendName;
            return this;
        }

        public a_2 c(p4.a_2 priority) {
            this.priority = priority;
            return this;
        }
    }
}
