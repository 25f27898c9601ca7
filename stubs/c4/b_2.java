// Stand-in for the telemetry library's encoding name (library internals the app's files merged in).
package c4;

public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
