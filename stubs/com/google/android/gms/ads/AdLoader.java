// Stand-in for the ad service's native ad loader: it never has an ad to give and always answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    /** The error code the ad service gives when it has no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final AdListener listener;

    AdLoader(AdListener listener) {
        this.listener = listener;
    }

    /** Asks for an ad: the listener hears "no fill"; no ad is ever delivered. */
    public void loadAd() {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
        }
    }

    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(OnNativeAdLoadedListener onLoaded) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
