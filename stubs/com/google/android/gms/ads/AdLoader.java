// Stand-in for the ad service's native ad loader: it never has an ad to give and always answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;

import q4.b_2;
import q4.i_2;

public class AdLoader {
    /** The error code the ad service gives when it has no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(c5.b_2 nativeAd);
    }

    private final b_2 listener;

    AdLoader(b_2 listener) {
        this.listener = listener;
    }

    /** Asks for an ad: the listener hears "no fill"; no ad is ever delivered. */
    public void loadAd() {
        if (listener != null) {
            listener.c(new i_2(ERROR_CODE_NO_FILL, "No fill."));
        }
    }

    public static class Builder {
        private b_2 listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(OnNativeAdLoadedListener onLoaded) {
            return this;
        }

        public Builder withAdListener(b_2 listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
