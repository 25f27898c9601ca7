// Stand-in for the telemetry library's value transformer (library internals the app's files merged in).
package c4;

public interface e_2 {
    Object a(Object value);
}
