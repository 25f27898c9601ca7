// Stand-in for the telemetry library's logger (library internals the app's files merged in): logs through android.util.Log.
package e;

import android.util.Log;

public final class e_2 {
    public static void b(String tag, String format, Object arg) {
        Log.d(tag, String.format(format, arg));
    }

    public static void d(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void f(String tag, String message) {
        Log.i(tag, message);
    }
}
