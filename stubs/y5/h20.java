// Stand-in for the ad service's background task starter interface (the ad service is not rebuilt here).
package y5;

public interface h20 {
    void q(String str);
}
