// Stand-in for the component library's deferred value (library internals the app's files merged in).
package g9;

public final class a_2 {
    /** Told when the deferred value becomes available. */
    public interface a_3<T> {
        void b(b_2<T> provider);
    }
}
