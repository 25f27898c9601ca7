// Stand-in for the telemetry library's batched log request (library internals the app's files merged in).
package e4;

import java.util.List;

public final class o_2 {
    public final List<Object> logRequest;

    public o_2(List<Object> logRequest) {
        this.logRequest = logRequest;
    }
}
