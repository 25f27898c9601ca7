// Stand-in for the telemetry library's store exception (library internals the app's files merged in).
package n4;

public class a_2 extends RuntimeException {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
