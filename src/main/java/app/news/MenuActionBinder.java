/*
 * Attaches a MenuRateClickListener with the given action code to a view.
 */
package app.news;

import android.view.View;

public final class MenuActionBinder {
    public static void bind(MenuFragment menuFragment, int i, View view) {
        view.setOnClickListener(new MenuRateClickListener(menuFragment, i));
    }
}
