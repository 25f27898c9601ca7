// Stand-in for the ad service's native ad icon (the ad service is not rebuilt here).
package y5;

import android.graphics.drawable.Drawable;

public class wx {
    public final Drawable b;

    public wx(Drawable drawable) {
        this.b = drawable;
    }
}
