// Stand-in for the ad service's ad listener (the ad service is not rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when an ad fails to load. */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
