// Stand-in for the telemetry library's client metrics (library internals the app's files merged in).
package j4;

public final class c_2 {
    /** Why events were dropped. */
    public enum a_2 {
        MESSAGE_TOO_OLD, MAX_RETRIES_REACHED
    }
}
