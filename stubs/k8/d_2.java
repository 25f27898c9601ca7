// Stand-in for the crash reporter's logger (library internals the app's files merged in): logs through android.util.Log.
package k8;

import android.util.Log;

public final class d_2 {
    public static final d_2 a = new d_2("FirebaseCrashlytics");

    public final String tag;

    public d_2(String tag) {
        this.tag = tag;
    }

    public void b(String message) {
        Log.d(tag, message);
    }

    public void e(String message) {
        Log.e(tag, message);
    }
}
