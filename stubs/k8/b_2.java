// Stand-in for the crash reporter's holder of the native component (library internals the app's files merged in).
package k8;

import java.util.concurrent.atomic.AtomicReference;

public final class b_2 {
    public final AtomicReference<a_2> b = new AtomicReference<>();
}
