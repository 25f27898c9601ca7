/*
 * Sets the locale on config but applies cachedConfig to resources with the current display
 * metrics, so the locale reaches resources only when the caller passes the same object for both.
 */
package common;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class LocaleConfigApplier {
    public static void applyLocale(Configuration config, Locale locale, Resources resources, Configuration cachedConfig) {
        config.setLocale(locale);
        resources.updateConfiguration(cachedConfig, resources.getDisplayMetrics());
    }
}
