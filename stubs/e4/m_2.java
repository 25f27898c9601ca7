// Stand-in for the telemetry library's log response (library internals the app's files merged in).
package e4;

public final class m_2 {
    /** How long to wait before the next request, in milliseconds. */
    public final long a;

    public m_2(long nextRequestWaitMillis) {
        this.a = nextRequestWaitMillis;
    }
}
