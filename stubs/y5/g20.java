// Stand-in for the ad service's background thread, named by its string (the ad service is not rebuilt here).
package y5;

public class g20 extends Thread {
    public g20(String name) {
        super(name);
    }
}
