/*
 * Runs standalone helpers of the app under Robolectric and checks each against a known result: the
 * Persian date against ICU and java.time, the precondition helpers and status codes, the default
 * preferences behind Prefs, the SQLite query wrapper, a directory size sum, the mappers that read
 * package info and cursors, and a gzip JSON send to a local HTTP server. The tests share no data
 * with each other. The cursor helper builds the row input for the mapper tests, and send() wraps
 * every HTTP call in the same way. The one static field the tests change, Prefs.preferences, is
 * put back in a finally block.
 */
package app.news2;

import static java.time.temporal.JulianFields.JULIAN_DAY;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.*;
import android.database.sqlite.SQLiteDatabase;
import android.icu.util.ULocale;
import android.preference.PreferenceManager;
import android.util.Base64;
import app.common.StatusCodes;
import app.database.SqliteDatabaseWrapper;
import com.sun.net.httpserver.*;
import common.ErrorClickListener;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.zip.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The public calls that stand alone. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    /**
     * The application Robolectric creates for the test; the preferences, the package manager and
     * the cache directory all come from it.
     */
    final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void persianDateOfTodayMatchesIcuAndJavaTime() {
        PersianDate date = new PersianDate();
        LocalDate today = LocalDate.now();
        // The fa_IR locale with the persian calendar keyword makes ICU count Iranian years and
        // months; MONTH is zero-based, hence the +1 below.
        android.icu.util.Calendar p = android.icu.util.Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));
        p.setTime(new Date()); // the framework's clock is Robolectric's; the app reads the real one
        // The integers are joined without padding, so the app's format must not zero-pad either: a
        // first month reads "1", not "01".
        assertEquals(p.get(p.YEAR) + "/" + (p.get(p.MONTH) + 1) + "/" + p.get(p.DATE), date.formatIranian());
        assertEquals(today.getYear() + "/" + today.getMonthValue() + "/" + today.getDayOfMonth(), date.formatGregorian());
        // The day number must equal java.time's JULIAN_DAY field for the same date, so both sides
        // count from the same epoch.
        assertEquals(today.getLong(JULIAN_DAY), date.julianDayNumber);
    }

    /**
     * Gives the failure a caller inside this class, which the message and the stack trace checked
     * below must name.
     */
    static void checkedBy(Object value) {
        Preconditions.checkArgumentNotNull(value, "item");
    }

    @Test
    public void preconditionsAndStatusCodes() {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> checkedBy(null));
        // a method of this class: the caller on a device, its caller on the JVM
        assertTrue(e.getMessage(), e.getMessage().matches("Parameter specified as non-null is null: method app.news2.PublicCallsTest.\\S+, parameter item"));
        // The trace must start at checkedBy, so no frame of Preconditions itself may sit above the
        // caller.
        assertEquals("checkedBy", e.getStackTrace()[0].getMethodName());
        // Each variant has its own exception type: the state check throws IllegalStateException,
        // and the others throw NullPointerException.
        assertEquals("x must not be null", assertThrows(IllegalStateException.class, () -> Preconditions.checkNotNullState(null, "x")).getMessage());
        assertEquals("y must not be null", assertThrows(NullPointerException.class, () -> Preconditions.checkNotNullMessage(null, "y")).getMessage());
        // Plain checkNotNull has no message at all, not even an empty one.
        assertNull(assertThrows(NullPointerException.class, () -> Preconditions.checkNotNull(null)).getMessage());
        assertTrue(assertThrows(NullPointerException.class, () -> Preconditions.checkNotNullWithMessage(null, "z")).getMessage().endsWith(", parameter z"));
        // A non-null argument, even an empty string, must pass without throwing.
        checkedBy("");
        String codes = "";
        // Appends every code from -1 to 3 that the check accepts; the result "12" means only 1 and
        // 2 pass, and -1, 0 and 3 fail.
        for (int i = -1; i <= 3; i++) {
            codes += StatusCodes.isOneOrTwo(i) ? i : "";
        }
        assertEquals("12", codes);
    }

    @Test
    public void prefsAreTheAppsDefaultPreferencesAndThrowWhenUnset() {
        // assertSame requires the exact instance PreferenceManager returns, not merely an equal
        // one.
        assertSame(PreferenceManager.getDefaultSharedPreferences(app), Prefs.preferences);
        Prefs.putInt("calendarz", 4);
        // Reading with two different defaults, 0 and 2, still gives 4 both times, so the value was
        // written and the default is ignored once a key is set.
        assertEquals("4 4", Prefs.preferences.getInt("calendarz", 0) + " " + Prefs.getInt("calendarz", 2));
        // With the field nulled, getInt must throw instead of returning the default; the finally
        // block restores the instance even when the assertion fails.
        Prefs.preferences = null;
        try {
            assertThrows(RuntimeException.class, () -> Prefs.getInt("themez", 0));
        } finally {
            Prefs.preferences = PreferenceManager.getDefaultSharedPreferences(app);
        }
    }

    @Test
    public void queryTextAndDirectorySize() throws Exception {
        // A null path gives an in-memory database that disappears when it is closed.
        SQLiteDatabase database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE t (id INTEGER, name TEXT)");
        // The second name is non-ASCII text, so the query also checks that such text round-trips
        // through the cursor.
        database.execSQL("INSERT INTO t VALUES (1, 'one'), (2, 'دو'), (3, 'three')");
        SqliteDatabaseWrapper wrapper = new SqliteDatabaseWrapper(database);
        String rows = "";
        // The filter drops id 1 and the descending order returns 3 before 2, which gives
        // "3three2دو".
        try (Cursor cursor = wrapper.queryText("SELECT id, name FROM t WHERE id > 1 ORDER BY id DESC")) {
            while (cursor.moveToNext()) {
                rows += cursor.getInt(0) + cursor.getString(1);
            }
        }
        assertEquals("3three2دو", rows);
        // Closing the wrapper must also close the database it was given, as the next line asserts.
        wrapper.close();
        assertFalse(database.isOpen());

        File root = new File(app.getCacheDir(), "sized");
        new File(root, "a/b").mkdirs();
        Files.write(new File(root, "one").toPath(), new byte[100]);
        Files.write(new File(root, "a/two").toPath(), new byte[2000]);
        Files.write(new File(root, "a/b/three").toPath(), new byte[30]);
        StatisticsReporter r = new StatisticsReporter();
        // The sizes are 100 at the root, 2000 in a and 30 in a/b, so root = 2130 and a = 2030,
        // which includes its subfolder. A plain file and a missing path both give 0.
        assertEquals("2130 2030 0 0", r.directorySize(root) + " " + r.directorySize(new File(root, "a")) + " "
                + r.directorySize(new File(root, "one")) + " " + r.directorySize(new File(root, "missing")));
    }

    /** The values fill the rows in order. */
    static MatrixCursor cursor(String columns, Object... values) {
        // The column names come from one comma-separated string, so "n" gives a single column.
        MatrixCursor cursor = new MatrixCursor(columns.split(","));
        // Steps one row width at a time; with no values the cursor stays empty, and a short last
        // row is padded with nulls by Arrays.copyOfRange.
        for (int i = 0; i < values.length; i += cursor.getColumnCount()) {
            cursor.addRow(Arrays.copyOfRange(values, i, i + cursor.getColumnCount()));
        }
        return cursor;
    }

    @Test
    public void versionExtractorsAndCursorReaders() {
        assertEquals("34 21", AppInfoMapper.VARIANT_0.d(app) + " " + MinSdkMapper.VARIANT_0.d(app));
        // Captured before any system feature is set; both parts are empty, which makes the
        // expected string start with "|".
        String phone = DeviceTypeMapper.VARIANT_0.d(app) + "|" + InstallerSourceMapper.VARIANT_0.d(app);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        String watch = DeviceTypeMapper.VARIANT_0.d(app);
        // With watch and television both set, the third result is "tv", so television wins over
        // watch.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.type.television", true);
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "store/main");
        // The installer name "store/main" comes back with its slash replaced by an underscore.
        assertEquals("| watch tv|store_main", phone + " " + watch + " " + DeviceTypeMapper.VARIANT_0.d(app) + "|" + InstallerSourceMapper.VARIANT_0.d(app));

        // An empty cursor gives 0L rather than throwing.
        assertEquals(0L, MinSdkMapper.VARIANT_0.a(cursor("n")));
        // The expected 9_000_000_000 is beyond int range, so the column must be read as a long.
        assertEquals(9_000_000_000L, MinSdkMapper.VARIANT_0.a(cursor("n", 9_000_000_000L, 5L)));

        @SuppressWarnings("unchecked")
        List<f4.j_2> read = (List<f4.j_2>) InstallerSourceMapper.VARIANT_0.a(cursor("_id,backend_name,priority,extras",
                1, "cct", 2, Base64.encodeToString(new byte[] {1, 2, 3}, 0), 2, "log", 0, null));
        // The Base64 extras decode back to bytes 1, 2, 3, and priority 2 maps to HIGHEST.
        assertEquals("cct HIGHEST [1, 2, 3]", read.get(0).backendName + " " + read.get(0).priority + " " + Arrays.toString(read.get(0).extras));
        // A null extras column stays null, and priority 0 maps to DEFAULT.
        assertEquals("log DEFAULT null", read.get(1).backendName + " " + read.get(1).priority + " " + read.get(1).extras);

        m4.o_2 store = new m4.o_2();
        new ErrorClickListener(store).a(cursor("count,log_source", 3, "news", 2, "news", 1, "stats"));
        // The counts of the two "news" rows, 3 and 2, add up to 5; each key is the log source
        // followed by "/MESSAGE_TOO_OLD".
        assertEquals(Map.of("news/MESSAGE_TOO_OLD", 5L, "stats/MESSAGE_TOO_OLD", 1L), store.dropped);

        Map<Long, Set<m4.o_2.c_2>> metadata = new HashMap<>();
        // Rows are grouped by event_id: 7 collects a=1 and c=3, and 8 collects b=2.
        new ErrorClickListener(metadata).a(cursor("event_id,name,value", 7L, "a", "1", 8L, "b", "2", 7L, "c", "3"));
        Map<Long, Set<String>> entries = new TreeMap<>();
        // Copies into a TreeMap and TreeSets so the string below has a fixed order, whatever order
        // the sets iterate in.
        metadata.forEach((id, set) -> set.forEach(e -> entries.computeIfAbsent(id, k -> new TreeSet<>()).add(e.key + "=" + e.value)));
        assertEquals("{7=[a=1, c=3], 8=[b=2]}", entries.toString());
    }

    /** ErrorClickListener kind 6 posts the batch as gzip JSON and reads status, redirect and wait. */
    @Test
    public void gzipJsonSend() throws Exception {
        // Synchronized because the server's handler threads add entries while the test thread
        // reads them.
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system choose a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.5", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Headers h = exchange.getRequestHeaders();
            // Records the method, the three headers and the body; the body is read through
            // GZIPInputStream, so a request that is not gzipped fails here.
            requests.add(exchange.getRequestMethod() + " " + h.getFirst("Content-Encoding") + " " + h.getFirst("Content-Type") + " "
                    + h.getFirst("X-Goog-Api-Key") + " " + new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), "UTF-8"));
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // Only /zipped answers with a gzipped body. Closing the stream at the end of the try
            // writes the gzip trailer before answer's size is read.
            try (OutputStream out = path.equals("/zipped") ? new GZIPOutputStream(answer) : answer) {
                out.write("{\"nextRequestWaitMillis\": 1234}".getBytes("UTF-8"));
            }
            // Location is sent on every response, but only the 302 result carries it back.
            exchange.getResponseHeaders().add("Location", "http://127.0.0.5/elsewhere");
            exchange.getResponseHeaders().add("Content-Encoding", path.equals("/zipped") ? "gzip" : "identity");
            // The path picks the status: /moved gives 302, /broken gives 503, and any other path
            // gives 200.
            int status = path.equals("/moved") ? 302 : path.equals("/broken") ? 503 : 200;
            // A length of -1 tells HttpServer that the response has no body, so only the 200
            // responses carry the wait value.
            exchange.sendResponseHeaders(status, status == 200 ? answer.size() : -1);
            exchange.getResponseBody().write(status == 200 ? answer.toByteArray() : new byte[0]);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.5:" + server.getAddress().getPort();
        d4.b_2 backend = new d4.b_2(new b9.d_2(), 10_000);
        e4.o_2 batch = new e4.o_2(List.of(Map.of("source", "news"), 2, "خبر"));
        try {
            assertEquals("200 null 1234", send(backend, base + "/plain", batch));
            assertEquals("200 null 1234", send(backend, base + "/zipped", batch));
            // The redirect target appears in the middle field, and the last field is 0 because no
            // body was sent.
            assertEquals("302 http://127.0.0.5/elsewhere 0", send(backend, base + "/moved", batch));
            assertEquals("503 null 0", send(backend, base + "/broken", batch));
            // All four requests, whatever their outcome, must be identical POSTs of gzip JSON
            // carrying the key passed to send().
            assertEquals(Collections.nCopies(4, "POST gzip application/json key-1 {\"logRequest\":[{\"source\":\"news\"},2,\"خبر\"]}"), requests);
        } finally {
            server.stop(0);
        }
        int free; // nothing listens on a port just freed: the connection is refused
        // Binding and closing right away leaves a port number that nothing listens on afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.5"))) {
            free = socket.getLocalPort();
        }
        // A refused connection gives the same three-part result, with 500 in the first field.
        assertEquals("500 null 0", send(backend, "http://127.0.0.5:" + free + "/plain", batch));
    }

    static String send(d4.b_2 backend, String url, e4.o_2 batch) throws Exception {
        // Passes the URL, the batch and the key "key-1", then joins the three fields of the result
        // with spaces.
        d4.b_2.b_3 r = (d4.b_2.b_3) new ErrorClickListener(backend).a(new d4.b_2.a_2(new URL(url), batch, "key-1"));
        return r.a + " " + r.b + " " + r.c;
    }
}
