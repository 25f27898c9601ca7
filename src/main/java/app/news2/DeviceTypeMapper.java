/*
 * Bundles a device-kind lookup, a failing a() and two no-op callbacks. The constructor ignores its
 * argument and the class has no fields, so all three constants behave identically.
 */
package app.news2;

import android.content.Context;
import android.os.Build;

import com.android.volley.Response;

import m4.o_2;

public final class DeviceTypeMapper implements Response.Listener, o_2.b_2, p9.g_2.a_2, g9.a_2.a_3 {
    public static final DeviceTypeMapper VARIANT_0 = new DeviceTypeMapper(0);
    public static final DeviceTypeMapper VARIANT_2 = new DeviceTypeMapper(2);
    public static final DeviceTypeMapper VARIANT_3 = new DeviceTypeMapper(3);

    public DeviceTypeMapper(int variant) {
    }

    @Override
    public Object a(Object o) {
        // Every call throws, so a() never returns a value; the given throwable is handed to n4.a_2
        // along with the fixed message.
        Throwable throwable = (Throwable) o;
        throw new n4.a_2("Timed out while trying to acquire the lock.", throwable);
    }

    @Override
    public String d(Object o) {
        Context context = (Context) o;
        String deviceType;
        final int sdkInt = Build.VERSION.SDK_INT;
        // Checks run in a fixed order and the first match wins, so a device reporting both
        // television and watch features is classed as tv. Automotive is checked only from API 23
        // and embedded only from API 26, and anything else yields an empty string.
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            deviceType = "tv";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            deviceType = "watch";
        } else if (sdkInt >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            deviceType = "auto";
        } else if (sdkInt >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            deviceType = "embedded";
        } else {
            deviceType = "";
        }
        return deviceType;
    }

    @Override
    public void b(g9.b_2 target) {
    }

    // Responses are ignored.
    @Override
    public void onResponse(Object o) {
    }
}
