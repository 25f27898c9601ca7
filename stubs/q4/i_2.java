// Stand-in for the ad service's load error (the ad service is not rebuilt here).
package q4;

public class i_2 {
    public final int code;
    public final String message;

    public i_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
