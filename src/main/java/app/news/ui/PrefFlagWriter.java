package app.news.ui;

import app.news2.Prefs;
import app.news2.StatisticsReporter;

/**
 * Escribe banderas booleanas en Prefs.
 */
public final class PrefFlagWriter {

    /**
     * Guarda la bandera con la clave base.append(id) y devuelve un StatisticsReporter nuevo.
     */
    public static StatisticsReporter setFlagAndTrack(StringBuilder key, int id, boolean value) {
        // The caller's builder is modified. Reusing one builder stacks ids: "item_click_" with 42
        // gives "item_click_42", and a second call gives "item_click_4242".
        key.append(id);
        Prefs.putBoolean(key.toString(), value);
        return new StatisticsReporter();
    }
}
