package theme;

import androidx.appcompat.app.AppCompatDelegate;

public final class ThemeHelper {
    /**
     * -1 follows the system, 1 is light, 2 is dark.
     */
    public static void setNightMode(int mode) {
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
