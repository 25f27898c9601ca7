// Stand-in for the task library's finished task (library internals the app's files merged in).
package t6;

public final class i_2 {
    private final Object result;
    private final Exception exception;

    public i_2(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Whether the task succeeded. */
    public boolean n() {
        return exception == null;
    }

    public Object j() {
        return result;
    }

    public Exception i() {
        return exception;
    }
}
