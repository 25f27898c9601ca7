package app.obbefen.news;

import android.app.Application;
import android.preference.PreferenceManager;

import app.news2.Prefs;

/** Sets the shared preferences that every screen reads through Prefs. */
public class NewsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}
