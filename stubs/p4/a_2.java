// Stand-in for the telemetry library's event priority (library internals the app's files merged in).
package p4;

public enum a_2 {
    DEFAULT, VERY_LOW, HIGHEST;

    /** The priority stored as this number. */
    public static a_2 b(int value) {
        return values()[value];
    }
}
