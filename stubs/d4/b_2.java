// Stand-in for the telemetry library's HTTP backend settings (library internals the app's files merged in).
package d4;

import java.net.URL;

public class b_2 {
    /** The encoder of the request body. */
    public final b9.d_2 a;
    /** The read timeout in milliseconds. */
    public final int g;

    public b_2(b9.d_2 encoder, int readTimeout) {
        this.a = encoder;
        this.g = readTimeout;
    }

    /** A request: the URL, the batched body and the API key (or null). */
    public static final class a_2 {
        public final URL a;
        public final e4.o_2 b;
        public final String c;

        public a_2(URL url, e4.o_2 body, String apiKey) {
            this.a = url;
            this.b = body;
            this.c = apiKey;
        }
    }

    /** A response: the status, the redirect URL (or null) and the wait before the next request. */
    public static final class b_3 {
        public final int a;
        public final URL b;
        public final long c;

        public b_3(int status, URL redirect, long nextRequestMillis) {
            this.a = status;
            this.b = redirect;
            this.c = nextRequestMillis;
        }
    }
}
