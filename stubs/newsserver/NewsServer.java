// Stand-in for the app's news servers (news, gold, weather, feeds, statistics, images): a local HTTPS server over the JSON files in stubs/data.
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves, on 127.0.0.1:443 (or the address in stub.address) for every host the hosts file
 * points here (TLS with the keytool
 * certificate, in front of a JDK HttpServer on a loopback port), the paths the app calls:
 * get_news_fa.php, get_gold_fa.php, get_weather_fa.php and get_feeds_fa.php (rows of the data
 * file, filtered by the query's id / feedha, then sliced by limit / page), statistic_fa.php
 * (POSTs kept in {@link #posts}) and image paths (a small PNG). System properties: stub.keystore
 * (PKCS12, password changeit), stub.data (the folder of news.json, gold.json, weather.json,
 * feeds.json).
 */
public final class NewsServer implements HttpHandler {

    /** The form fields of every statistic_fa.php POST received, in arrival order. */
    public static final List<Map<String, String>> posts = sharedPosts();

    private static HttpServer server;

    public static void main(String[] args) {
        start();
        System.out.println("news server stand-in on https://127.0.0.1:443, data " + System.getProperty("stub.data", "stubs/data"));
    }

    /** While true, every connection is closed at once, as when the network is down. */
    private static volatile boolean down;

    /** Takes the network down (true) or brings it back (false), for the tests of failure paths. */
    public static void setDown(boolean value) {
        Class<?> root = root();
        try {
            if (root != NewsServer.class) {
                root.getMethod("setDown", boolean.class).invoke(null, value);
                return;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        down = value;
    }

    /** Starts the server once per JVM and returns the list of recorded posts. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> start() {
        Class<?> root = root();
        try {
            if (root != NewsServer.class) {
                return (List<Map<String, String>>) root.getMethod("start").invoke(null);
            }
            synchronized (NewsServer.class) {
                if (server == null) {
                    char[] password = "changeit".toCharArray();
                    KeyStore keys = KeyStore.getInstance("PKCS12");
                    try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
                        keys.load(in, password);
                    }
                    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    keyManagers.init(keys, password);
                    SSLContext ssl = SSLContext.getInstance("TLS");
                    ssl.init(keyManagers.getKeyManagers(), null, null);
                    InetAddress here = InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1"));
                    ServerSocket tls = ssl.getServerSocketFactory().createServerSocket(443, 50, here);
                    HttpServer http = HttpServer.create(new InetSocketAddress(here, 0), 0);
                    http.createContext("/", new NewsServer());
                    http.setExecutor(Executors.newCachedThreadPool());
                    http.start();
                    Thread front = new Thread(() -> front(tls, http.getAddress().getPort()), "news server stand-in");
                    front.setDaemon(true);
                    front.start();
                    server = http;
                }
            }
        } catch (IOException | GeneralSecurityException | ReflectiveOperationException e) {
            throw new IllegalStateException("news server stand-in did not start", e);
        }
        return posts;
    }

    // TLS ends here and each request goes on to the HttpServer on a loopback port, its request
    // line escaped as a phone's client sends it: the JDK's HttpURLConnection (the app's client
    // under Robolectric) sends a search's Persian text raw, and the JDK's HttpServer refuses most
    // of it (URISyntaxException). One request per connection ("Connection: close").
    private static void front(ServerSocket tls, int port) {
        ExecutorService relays = Executors.newCachedThreadPool();
        while (true) {
            try {
                Socket client = tls.accept();
                if (down) {
                    client.close();
                    continue;
                }
                relays.execute(() -> relay(client, port));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void relay(Socket client, int port) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1")), port)) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            int tail = 0;
            while (tail != 0x0d0a0d0a && (b = in.read()) >= 0) {
                head.write(b);
                tail = tail << 8 | b;
            }
            String[] lines = head.toString(StandardCharsets.ISO_8859_1).split("\r\n");
            int first = lines[0].indexOf(' ');
            int last = lines[0].lastIndexOf(' ');
            if (first < 0) {
                return;
            }
            StringBuilder out = new StringBuilder(lines[0].substring(0, first + 1));
            for (char ch : lines[0].substring(first + 1, last).toCharArray()) {
                out.append(ch <= ' ' || ch >= 0x7f || "\"<>\\^`{|}".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
            }
            out.append(lines[0].substring(last)).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].toLowerCase().startsWith("connection:")) {
                    out.append(lines[i]).append("\r\n");
                }
            }
            out.append("Connection: close\r\n\r\n");
            OutputStream up = server.getOutputStream();
            up.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            up.flush();
            Thread body = new Thread(() -> {
                try {
                    in.transferTo(up);
                } catch (IOException ended) {
                    // the exchange is over
                }
            });
            body.setDaemon(true);
            body.start();
            server.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Robolectric loads this class again in each sandbox; the copy of the loader above it holds
    // the one server and the one list of posts of the JVM.
    private static Class<?> root() {
        try {
            return Class.forName(NewsServer.class.getName(), true, NewsServer.class.getClassLoader().getParent());
        } catch (ClassNotFoundException e) {
            return NewsServer.class;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> sharedPosts() {
        Class<?> root = root();
        if (root == NewsServer.class) {
            return Collections.synchronizedList(new ArrayList<>());
        }
        try {
            return (List<Map<String, String>>) root.getField("posts").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String type = "application/json";
            byte[] body;
            int status = 200;
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "get_news_fa.php":
                    body = slice(news(rows("news.json"), query), query);
                    break;
                case "get_gold_fa.php":
                    body = slice(gold(rows("gold.json"), query), query);
                    break;
                case "get_weather_fa.php":
                    body = slice(rows("weather.json"), query);
                    break;
                case "get_feeds_fa.php":
                    body = slice(rows("feeds.json"), query);
                    break;
                case "statistic_fa.php":
                    body = statistic(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                    break;
                default:
                    String lower = path.toLowerCase();
                    if (lower.matches(".*\\.(jpe?g|png|webp|gif)") || lower.startsWith("/file/")) {
                        type = "image/png";
                        body = png(path.hashCode());
                    } else {
                        type = "text/plain";
                        status = 404;
                        body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
                    }
            }
            exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            exchange.getResponseHeaders().set("Connection", "close"); // the front relays one request per connection
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            exchange.close();
        }
    }

    /**
     * get_news_fa.php ids: 32 = rows of the feed (or the newspapers' "pishkhan") named by feedha;
     * 98 / 99 = newspapers / news whose title, description or source holds feedha (the search
     * tabs); 1 (the "latest" tab) and 97 (notifications) = all news; any other id = the rows of
     * that category ("cat"). News are newest first.
     */
    private static List<Map<String, Object>> news(List<Map<String, Object>> rows, Map<String, String> query) {
        String id = String.valueOf(query.get("id"));
        String feedha = String.valueOf(query.get("feedha"));
        Predicate<Map<String, Object>> paper = row -> "pishkhan".equals(row.get("cat"));
        Predicate<Map<String, Object>> found = row -> text(row, "title").contains(feedha)
                || text(row, "description").contains(feedha) || text(row, "feedname").contains(feedha);
        Predicate<Map<String, Object>> keep;
        switch (id) {
            case "32": keep = row -> feedha.equals(row.get("feed")) || feedha.equals(row.get("cat")); break;
            case "98": keep = paper.and(found); break;
            case "99": keep = paper.negate().and(found); break;
            case "1":
            case "97": keep = paper.negate(); break;
            default: keep = row -> id.equals(row.get("cat"));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (keep.test(row)) {
                out.add(row);
            }
        }
        out.sort((a, b) -> text(b, "pubDate").compareTo(text(a, "pubDate")));
        return out;
    }

    /** get_gold_fa.php ids: 99 = rows whose name or title holds feedha; any other id = the rows of that type ("model"). */
    private static List<Map<String, Object>> gold(List<Map<String, Object>> rows, Map<String, String> query) {
        String id = String.valueOf(query.get("id"));
        String feedha = String.valueOf(query.get("feedha"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if ("99".equals(id) ? text(row, "name").contains(feedha) || text(row, "title").contains(feedha)
                    : id.equals(text(row, "model"))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Page `page` (from 0) of `limit` rows, all rows without a limit; an empty body past the last page. */
    private static byte[] slice(List<Map<String, Object>> rows, Map<String, String> query) {
        int limit = number(query.get("limit"), rows.size());
        int page = number(query.get("page"), 0);
        long from = (long) page * limit;
        if (page > 0 && from >= rows.size()) {
            return new byte[0];
        }
        List<Map<String, Object>> part = rows.subList((int) Math.min(from, rows.size()), (int) Math.min(from + limit, rows.size()));
        StringBuilder out = new StringBuilder();
        write(part, out);
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] statistic(Map<String, String> fields) {
        posts.add(fields);
        int count = 0;
        synchronized (posts) {
            for (Map<String, String> post : posts) {
                if (String.valueOf(post.get("id")).equals(fields.get("id")) && String.valueOf(post.get("model")).equals(fields.get("model"))) {
                    count++;
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", fields.get("id"));
        answer.put("model", fields.get("model"));
        answer.put("count", count);
        StringBuilder out = new StringBuilder();
        write(answer, out);
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String text(Map<String, Object> row, String key) {
        return String.valueOf(row.get(key));
    }

    private static int number(String value, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(String file) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data", "stubs/data"), file)), StandardCharsets.UTF_8);
        return (List<Map<String, Object>>) new Reader(text).value();
    }

    /** A solid-colour PNG, its colour taken from the path, so different images differ. */
    private static byte[] png(int colour) throws IOException {
        int width = 160, height = 100;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflate.write(0);
                for (int x = 0; x < width; x++) {
                    deflate.write(colour >> 16);
                    deflate.write(colour >> 8);
                    deflate.write(colour);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(o, "IHDR", header.toByteArray());
        chunk(o, "IDAT", pixels.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    private static void write(Object value, StringBuilder out) {
        if (value instanceof Map) {
            out.append('{');
            String comma = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(comma);
                write(entry.getKey(), out);
                out.append(':');
                write(entry.getValue(), out);
                comma = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String comma = "";
            for (Object item : (List<?>) value) {
                out.append(comma);
                write(item, out);
                comma = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else {
            out.append(value);
        }
    }

    /** Reads the JSON of the data files (objects, arrays, strings, numbers, true, false, null). */
    private static final class Reader {
        private final String s;
        private int i;

        Reader(String s) {
            this.s = s;
        }

        Object value() {
            space();
            char c = s.charAt(i);
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                return list;
            }
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    space();
                    String key = string();
                    space();
                    i++; // ':'
                    map.put(key, value());
                    space();
                } while (s.charAt(i++) == ',');
                return map;
            }
            if (c == '"') {
                return string();
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            if (i > start) {
                String n = s.substring(start, i);
                return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
            }
            String word = s.startsWith("true", i) ? "true" : s.startsWith("false", i) ? "false" : "null";
            i += word.length();
            return word.equals("null") ? null : Boolean.valueOf(word);
        }

        private String string() {
            StringBuilder b = new StringBuilder();
            i++;
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(c);
                    }
                } else {
                    b.append(c);
                }
            }
            return b.toString();
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }
    }
}
