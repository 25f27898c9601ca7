/*
 * Wraps one int mode behind several callback interfaces. Only a() reads the mode; d() and
 * onResponse act the same for every instance. StatisticsReporter passes VARIANT_0 as its Volley
 * success listener, so server replies are dropped.
 */
package app.news2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.nio.charset.Charset;

import com.android.volley.Response;

import m4.o_2;

import p8.a0_2;

public final class AppInfoMapper implements Response.Listener, o_2.b_2, p9.g_2.a_2, c4.e_2 {
    public static final AppInfoMapper VARIANT_0 = new AppInfoMapper(0);
    public static final AppInfoMapper VARIANT_2 = new AppInfoMapper(2);
    public static final AppInfoMapper VARIANT_3 = new AppInfoMapper(3);
    public final int mode;

    public AppInfoMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public Object a(Object o) {
        switch (this.mode) {
            // No preset constant uses mode 1, so only an instance built as new AppInfoMapper(1)
            // throws here.
            case 1: {
                Throwable throwable = (Throwable) o;
                throw new n4.a_2("Timed out while trying to open db.", throwable);
            }
            default: {
                // Encodes the value as UTF-8 bytes.
                a0_2 value = (a0_2) o;
                return t8.a_2.b.h(value).getBytes(Charset.forName("UTF-8"));
            }
        }
    }

    @Override
    public String d(Object o) {
        // Returns the target SDK level as decimal text, for example 33 gives 33, or an empty
        // string when the context has no ApplicationInfo.
        ApplicationInfo applicationInfo = ((Context) o).getApplicationInfo();
        if (applicationInfo != null) {
            return String.valueOf(applicationInfo.targetSdkVersion);
        }
        return "";
    }

    // Responses are ignored.
    @Override
    public void onResponse(Object o) {
    }
}
