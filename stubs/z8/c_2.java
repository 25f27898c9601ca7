// Stand-in for the telemetry library's encoding exception (library internals the app's files merged in).
package z8;

public class c_2 extends RuntimeException {
    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
