package app.news2;

/**
 * Only the failure callback c is overridden; the other callbacks keep the base class behaviour.
 */
public class NativeAdListener extends q4.b_2 {

    public NativeAdListener(NativeAdViewFactory factory) {
    }

    // Failures while loading the ad are ignored.
    @Override
    public void c(q4.i_2 error) {
    }
}
