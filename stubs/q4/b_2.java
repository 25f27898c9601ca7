// Stand-in for the ad service's ad listener (the ad service is not rebuilt here).
package q4;

public abstract class b_2 {
    /** Called when an ad fails to load. */
    public void c(i_2 error) {
    }
}
