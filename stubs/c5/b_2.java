// Stand-in for the ad service's native ad (the ad service is not rebuilt here).
package c5;

import y5.wx;

public abstract class b_2 {
    /** The advertiser. */
    public abstract String a();

    /** The body text. */
    public abstract String b();

    /** The headline. */
    public abstract String c();

    /** The icon, or null. */
    public abstract wx d();
}
