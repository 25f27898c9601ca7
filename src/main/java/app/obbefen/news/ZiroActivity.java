/*
 * Splash screen. It applies night mode and the "fa" locale, inflates the layout into
 * ActivityZiroBinding by hand, loads the launcher image from assets with rounded corners, and
 * reads a "model" extra into mode and link. It then reads every bookmark from BookmarkDatabase on
 * the main thread. With none stored it runs ZiroLoader on a single background thread with a
 * main-looper Handler; otherwise it posts StartRunnable after 500 ms.
 */
package app.obbefen.news;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.StartRunnable;
import app.obbefen.news.databinding.ActivityZiroBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import theme.ThemeHelper;
import androidx.appcompat.app.AppCompatActivity;

import util.ZiroLoader;

import app.news2.Prefs;

import app.news.ui.Bookmark;
import app.news.ui.BookmarkDatabase;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZiroActivity extends AppCompatActivity {

    public final static  int defaultValue = 0;
    /**
     * 0 by default, 1 when "model" contains "1", and 2 when it contains "0" but no "1".
     */
    public int mode = 0;
    public ActivityZiroBinding binding;
    public String link = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = Prefs.getInt("themez", defaultValue);
        int nightMode = -1;
        switch (theme) {
            case 0:
                nightMode = -1;
                break;
            case 1:
                nightMode = 1;
                break;
            case 2:
                nightMode = 2;
                break;
        }
        ThemeHelper.setNightMode(nightMode);
        Prefs.getInt("language", defaultValue);
        String language = "fa";
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Apply the new configuration to the context
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        // Each required child is looked up, and a missing one throws with its resource name before
        // the binding is built.
        View view = getLayoutInflater().inflate(R.layout.activity_ziro, null, false);
        ImageView logo = (ImageView) view.findViewById(R.id.logo);
        if (logo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.logo));
        }
        TextView text = (TextView) view.findViewById(R.id.txt);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.txt));
        }
        // The layout's root must be a RelativeLayout for this cast to succeed.
        binding = new ActivityZiroBinding((RelativeLayout) view, logo, text);
        setContentView(binding.rootView);

        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .asDrawable()
                    .load(
                            Uri.parse("file:///android_asset/ic_launcher_playstore.png"))
                    .transform(new CenterCrop(),
                            new RoundedCorners(55));
            requestBuilder.into(binding.logo);
        }catch (Exception e){
            // Errors setting up the load are printed, and the splash continues without the logo.
            e.printStackTrace();
        }
        Bundle extras = getIntent().getExtras();
        // "1" is checked first, so "10" gives mode 1 while "0" gives mode 2 with the "link" extra.
        // An empty string or a missing extra leaves mode at 0.
        if (extras != null && extras.getString("model") != null) {
            if (!extras.getString("model").isEmpty()) {
                if (extras.getString("model").contains("1"))
                    mode = 1;
                else if (extras.getString("model").contains("0")) {
                    mode = 2;
                    link = extras.getString("link");
                } else
                    mode = 0;
            }
        } else {
            mode = 0;
        }
        BookmarkDatabase bookmarkDatabase = new BookmarkDatabase(getBaseContext());
        bookmarkDatabase.open();
        // Reads all rows of table "main" with no filter or ordering.
        Cursor books = bookmarkDatabase.db.query("main", bookmarkDatabase.columns, null, null, null, null, null);
        List<Bookmark> bookmarks = bookmarkDatabase.readBookmarks(books);
        // The cursor and helper are closed right after reading, before either branch runs.
        books.close();
        bookmarkDatabase.helper.close();

        if (bookmarks.isEmpty())
        {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            // ZiroLoader gets this activity and the main-looper handler.
            executor.execute(new ZiroLoader(
                    this, handler));
            // The loader still runs; the worker thread ends after it.
            executor.shutdown();

        } else {
            // Runs StartRunnable on the main thread after 500 ms, longer than the 100 ms used on
            // the other screens.
            new Handler().postDelayed(new StartRunnable(this), 500); // Adjust the delay time as needed
        }
    }
}
