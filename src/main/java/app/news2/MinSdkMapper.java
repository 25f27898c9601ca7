/*
 * Pairs a single-value cursor reader and a minimum-SDK lookup with an ignored Volley error
 * callback used by StatisticsReporter; the constructor ignores its argument.
 */
package app.news2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import m4.o_2;

public final class MinSdkMapper implements Response.ErrorListener, o_2.b_2, p9.g_2.a_2 {
    public static final MinSdkMapper VARIANT_0 = new MinSdkMapper(0);
    public static final MinSdkMapper VARIANT_2 = new MinSdkMapper(2);

    public MinSdkMapper(int variant) {
    }

    @Override
    public Object a(Object o) {
        long value;
        Cursor cursor = (Cursor) o;
        // Only the first column of the next row is read. A cursor with no rows left yields 0L, so
        // callers cannot tell an empty result from a stored zero.
        if (cursor.moveToNext()) {
            value = cursor.getLong(0);
        } else {
            value = 0L;
        }
        return value;
    }

    @Override
    public String d(Object o) {
        ApplicationInfo applicationInfo = ((Context) o).getApplicationInfo();
        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices get an empty
        // string, just as when ApplicationInfo is missing.
        if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
            return String.valueOf(applicationInfo.minSdkVersion);
        }
        return "";
    }

    // Request errors are ignored.
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
