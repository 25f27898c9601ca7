// Stand-in for the telemetry library's log response parser (library internals the app's files merged in).
package e4;

import java.io.IOException;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

public final class s_2 {
    /** Parses {"nextRequestWaitMillis": n} (n may be a number or a string); a missing field gives 0. */
    public static m_2 a(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[1024];
        int read;
        while ((read = reader.read(buffer)) != -1) {
            text.append(buffer, 0, read);
        }
        try {
            return new m_2(new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException("Malformed log response: " + text, e);
        }
    }
}
