/*
 * Holds a cursor-to-list reader, an installer lookup and an ignored Volley error callback. The
 * constructor ignores its argument, so the three constants act the same. StatisticsReporter uses
 * VARIANT_0 as the error listener of its secondary report.
 */
package app.news2;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.google.firebase.FirebaseCommonRegistrar;

import f4.r_2;

import java.util.ArrayList;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import m4.o_2;

public final class InstallerSourceMapper implements Response.ErrorListener, o_2.b_2, p9.g_2.a_2 {
    public static final InstallerSourceMapper VARIANT_0 = new InstallerSourceMapper(0);
    public static final InstallerSourceMapper VARIANT_1 = new InstallerSourceMapper(1);
    public static final InstallerSourceMapper VARIANT_2 = new InstallerSourceMapper(2);

    public InstallerSourceMapper(int variant) {
    }

    // Reads every cursor row into a built object with its name, priority and optional Base64 extras.
    @Override
    public Object a(Object o) {
        Cursor cursor = (Cursor) o;
        ArrayList<Object> contexts = new ArrayList<>();
        // Iteration starts from the cursor's current position, and the cursor is not closed here.
        // An empty cursor gives an empty list.
        while (cursor.moveToNext()) {
            r_2.a_2 builder = r_2.a();
            builder.b(cursor.getString(1));
            builder.c(p4.a_2.b(cursor.getInt(2)));
            String extras = cursor.getString(3);
            // A null column 3 leaves the extras null rather than an empty array; flag 0 is
            // Base64.DEFAULT.
            byte[] bytes = extras == null ? null : Base64.decode(extras, 0);
            // The builder returned by r_2.a() must be an f4.j_2.b_2, or this cast throws
            // ClassCastException.
            f4.j_2.b_2 contextBuilder = (f4.j_2.b_2) builder;
            contextBuilder.b = bytes;
            contexts.add(contextBuilder.a());
        }
        return contexts;
    }

    @Override
    public String d(Object o) {
        Context context = (Context) o;
        // getInstallerPackageName returns null when no installer is recorded, which yields an
        // empty string without calling FirebaseCommonRegistrar.a.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installerPackageName != null) {
            return FirebaseCommonRegistrar.a(installerPackageName);
        }
        return "";
    }

    // Request errors are ignored.
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
