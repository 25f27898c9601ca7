// Stand-in for the telemetry library's start-up rescheduler (library internals the app's files merged in).
package l4;

import f4.r_2;

public final class l_2 {
    /** Schedules the upload of a transport context. */
    public interface a_2 {
        void b(r_2 context, int attempt);
    }

    public final m4.o_2 b;
    public final a_2 c;

    public l_2(m4.o_2 store, a_2 scheduler) {
        this.b = store;
        this.c = scheduler;
    }
}
