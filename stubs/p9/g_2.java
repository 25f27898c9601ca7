// Stand-in for the component library's user-agent entry (library internals the app's files merged in).
package p9;

public final class g_2 {
    /** Reads a value of the app from its context. */
    public interface a_2 {
        String d(Object context);
    }
}
