package app.news;

/**
 * Passes the method, url and both listeners straight to the superclass. It uses the same cache
 * fallback as the inline requests in the fragments.
 */
public class NewsRequest2 extends m2.j_2 {
    public NewsRequest2(NewsFeedFragment2 subClass, int method, String url, l2.p_2.b_2 listener, l2.p_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    // On a network error, the cached response is delivered when there is one.
    @Override
    public void d(l2.t_2 error) {
        if (error instanceof l2.m_2) {
            l2.b_2.a_2 entry = D;
            if (entry != null) {
                String convertCha = (String) r(new l2.l_2(entry.a, entry.g)).a;
                super.e(convertCha);
                return;
            }
        }
        // Any other error, or a missing cache entry, goes to the normal error path.
        super.d(error);
    }

    @Override
    public void e(String s) {
        super.e(s);
    }

    @Override
    public l2.t_2 q(l2.t_2 volleyError) {
        return volleyError;
    }
}
