package androidx.fragment.app;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ZiroActivity's view binding of activity_ziro: s_3 is the root, t the logo and u the text.
 */
public final class k0_2 {
    public final RelativeLayout s_3;
    public final ImageView t;
    public final TextView u;

    public k0_2(RelativeLayout root, ImageView logo, TextView text) {
        this.s_3 = root;
        this.t = logo;
        this.u = text;
    }
}
