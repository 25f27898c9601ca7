/*
 * Attaches a MenuLinkClickListener with the given action code to a view.
 */
package app.news;

import android.view.View;

public final class MenuLinkBinder {
    public static void bind(MenuFragment menuFragment, int i, View view) {
        view.setOnClickListener(new MenuLinkClickListener(menuFragment, i));
    }
}
