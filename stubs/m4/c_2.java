// Stand-in for the telemetry library's lazily built value (library internals the app's files merged in).
package m4;

import java.util.function.Supplier;

public final class c_2 {
    private final Supplier<Object> supplier;

    public c_2(Supplier<Object> supplier) {
        this.supplier = supplier;
    }

    public Object e() {
        return supplier.get();
    }
}
