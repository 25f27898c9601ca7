package app.news.ui;

import app.news2.Prefs;

/**
 * Lee banderas booleanas de Prefs.
 */
public final class PrefFlagReader {

    /** Lee una bandera booleana construida como: base.append(id) seguido de Prefs.getBoolean(key, default). */
    public static boolean readFlag(StringBuilder key, int id, boolean def) {
        // The caller's builder is modified in place, so pass a fresh builder for each call.
        // Reusing one appends every id to the key.
        key.append(id);
        return Prefs.getBoolean(key.toString(), def);
    }
}
