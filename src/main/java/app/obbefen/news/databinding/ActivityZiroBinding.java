package app.obbefen.news.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ZiroActivity's view binding of activity_ziro: the root, the logo and the text.
 */
public final class ActivityZiroBinding {
    public final RelativeLayout rootView;
    public final ImageView logo;
    public final TextView txt;

    public ActivityZiroBinding(RelativeLayout rootView, ImageView logo, TextView txt) {
        this.rootView = rootView;
        this.logo = logo;
        this.txt = txt;
    }
}
