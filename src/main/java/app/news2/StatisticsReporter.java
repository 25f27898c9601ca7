/*
 * Each report method queues a form-encoded POST of id, pass and model with Volley and then raises
 * a per-model counter in Prefs. The two differ only in the pass value and in their listener
 * objects, none of which acts on the reply. directorySize is an independent recursive size sum.
 */
package app.news2;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

// Sends usage statistics to the server and counts the reports locally.
public class StatisticsReporter {
    public void reportStatistic(final Context context, final String id, final String model) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://statistics.example/api/news/statistic_fa.php", AppInfoMapper.VARIANT_0, MinSdkMapper.VARIANT_0) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("pass", "STATISTICS_PASS_PLACEHOLDER_1");
                params.put("model", model);
                return params;
            }
        };
        // A new request queue is created for every report.
        Volley.newRequestQueue(context).add(stringRequest);
        // The counter rises once the request is queued, before any reply, so it counts attempts.
        // Both methods share this key, so their counts add together. If Prefs is unset, this line
        // throws after the request is already queued.
        Prefs.putInt("statistics_quran_" + model, Prefs.getInt("statistics_quran_" + model, 0) + 1);
    }

    public void reportSecondaryStatistic(final Context context, final String id, final String model) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://statistics.example/api/news/statistic_fa.php", DeviceTypeMapper.VARIANT_0, InstallerSourceMapper.VARIANT_0) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", id);
                params.put("pass", "STATISTICS_PASS_PLACEHOLDER_2");
                params.put("model", model);
                return params;
            }
        };
        Volley.newRequestQueue(context).add(stringRequest);
        Prefs.putInt("statistics_quran_" + model, Prefs.getInt("statistics_quran_" + model, 0) + 1);
    }

    public long directorySize(File file) {
        long total = 0L;
        if (file.exists()) {
            // listFiles returns null for a plain file or on an I/O error, so passing a file
            // directly gives 0. Files are measured through length() only inside a directory walk.
            File[] files = file.listFiles();
            if (files != null) {
                for (int index = 0; index < files.length; index++) {
                    total += files[index].isDirectory() ? directorySize(files[index]) : files[index].length();
                }
            }
        }
        return total;
    }
}
