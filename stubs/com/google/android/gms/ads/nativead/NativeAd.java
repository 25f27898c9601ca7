// Stand-in for the ad service's native ad (the ad service is not rebuilt here).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getHeadline();

    /** The icon, or null. */
    public abstract Image getIcon();

    /** An image asset of the ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
