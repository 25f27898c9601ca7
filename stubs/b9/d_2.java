// Stand-in for the telemetry library's JSON encoder (library internals the app's files merged in): writes maps, lists, strings, numbers, booleans and public fields as JSON.
package b9;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.json.JSONObject;

public class d_2 {
    /** Writes the value as JSON to the writer, and flushes it. */
    public void a(Object value, Writer writer) throws IOException {
        write(value, writer);
        writer.flush();
    }

    /** The value as a JSON string. */
    public String h(Object value) {
        StringWriter writer = new StringWriter();
        try {
            write(value, writer);
        } catch (IOException e) {
            throw new z8.c_2("Could not encode " + value, e);
        }
        return writer.toString();
    }

    private void write(Object value, Writer out) throws IOException {
        if (value == null) {
            out.write("null");
        } else if (value instanceof Number || value instanceof Boolean) {
            out.write(String.valueOf(value));
        } else if (value instanceof CharSequence || value instanceof Enum) {
            out.write(JSONObject.quote(value.toString()));
        } else if (value instanceof Map) {
            out.write('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.write(separator + JSONObject.quote(String.valueOf(entry.getKey())) + ":");
                write(entry.getValue(), out);
                separator = ",";
            }
            out.write('}');
        } else if (value instanceof Iterable) {
            out.write('[');
            String separator = "";
            for (Object item : (Iterable<?>) value) {
                out.write(separator);
                write(item, out);
                separator = ",";
            }
            out.write(']');
        } else {
            out.write('{');
            String separator = "";
            for (Field field : value.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                out.write(separator + JSONObject.quote(field.getName()) + ":");
                try {
                    write(field.get(value), out);
                } catch (IllegalAccessException e) {
                    throw new z8.c_2("Could not read " + field, e);
                }
                separator = ",";
            }
            out.write('}');
        }
    }
}
