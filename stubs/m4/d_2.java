// Stand-in for the telemetry library's value source (library internals the app's files merged in).
package m4;

public final class d_2 {
    private final Object value;

    public d_2(Object value) {
        this.value = value;
    }

    public Object b() {
        return value;
    }
}
