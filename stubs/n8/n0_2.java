// Stand-in for the crash reporter's shared executor (library internals the app's files merged in).
package n8;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class n0_2 {
    public static final ExecutorService a = Executors.newSingleThreadExecutor();
}
