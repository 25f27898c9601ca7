package app.news2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Only the failure callback onAdFailedToLoad is overridden; the other callbacks keep the base class behaviour.
 */
public class NativeAdListener extends AdListener {

    public NativeAdListener(NativeAdViewFactory factory) {
    }

    // Failures while loading the ad are ignored.
    @Override
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
