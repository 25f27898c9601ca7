// Stand-in for the telemetry library's synchronization guard (library internals the app's files merged in).
package n4;

public final class b_2 {
    /** A step run under the guard. */
    public interface a_2 {
        Object d();
    }
}
