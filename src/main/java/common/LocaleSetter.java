/*
 * Builds a Locale from a language code, makes it the JVM-wide default and returns it.
 */
package common;

import java.util.Locale;

public final class LocaleSetter {
    public static Locale setDefaultLocale(String lang) {
        Locale fa = new Locale(lang);
        Locale.setDefault(fa);
        return fa;
    }
}
