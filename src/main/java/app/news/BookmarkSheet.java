/*
 * Shows the Bookmark rows returned by BookmarkDatabase.getUnfavorites in a bottom sheet, as a one-
 * or two-column list. onCreateView applies the night mode from the themez preference and the fa
 * locale, reads the rows into the bookmarks list and builds a NewsAdapter on that list. onResume
 * rereads the rows into the same list and notifies the adapter. onConfigurationChanged reapplies
 * theme, locale and column count. Both database reads open bookmarkDb first and close its helper
 * straight after.
 */
package app.news;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.obbefen.news.R;
import app.news.ui.Bookmark;
import app.news.ui.BookmarkDatabase;
import app.news.ui.NewsAdapter;
import common.LocaleConfigApplier;
import common.LocaleSetter;
import app.news2.Prefs;

public class BookmarkSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public BookmarkDatabase bookmarkDb;
    public RecyclerView recyclerView;
    public NewsAdapter adapter;
    public View rootView;
    public List<Bookmark> bookmarks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // themez maps to an AppCompatDelegate night mode: 1 gives MODE_NIGHT_NO (1), 2 gives
        // MODE_NIGHT_YES (2), and 0 or any other value leaves -1, which is
        // MODE_NIGHT_FOLLOW_SYSTEM.
        int themez = Prefs.getInt("themez", 0);
        int mode = -1;
        if (themez != 0) {
            switch (themez) {
                case 1: mode = 1; break;
                case 2: mode = 2; break;
            }
        }
        AppCompatDelegate.setDefaultNightMode(mode);
        Context context = requireActivity();
        Prefs.getInt("language", 0);
        String locale = "fa";

        Locale myLocale = LocaleSetter.setDefaultLocale(locale);
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        LocaleConfigApplier.applyLocale(conf, myLocale, res, conf);

        rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        bookmarkDb = new BookmarkDatabase(requireActivity());
        bookmarkDb.open();
        bookmarks = bookmarkDb.getUnfavorites();
        // The helper is closed once the rows are read. onResume reopens the same bookmarkDb before
        // reading again.
        bookmarkDb.helper.close();
        setupLayoutManager();
        adapter = new NewsAdapter(requireActivity(), bookmarks);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    /**
     * This relies on bookmarkDb, bookmarks and adapter set in onCreateView, so it must not run before it.
     */
    @Override
    public void onResume() {
        // onResume also runs right after the first onCreateView, so on first display the rows are
        // read twice, once into the new list and once more here.
        super.onResume();
        bookmarkDb.open();
        // The list is cleared and refilled in place rather than replaced, so the object handed to
        // NewsAdapter in onCreateView keeps holding the current rows.
        bookmarks.clear();

        // Each row from a fresh getUnfavorites call is copied into bookmarks. The raw Iterator
        // returns Object, hence the cast to Bookmark below.
        Iterator iterator = bookmarkDb.getUnfavorites().iterator();

        while (iterator.hasNext()) {
            Bookmark bookmark = (Bookmark) iterator.next();
            bookmarks.add(bookmark);
        }

        // The adapter was not told about the clear and the adds, so without this call it keeps
        // drawing the rows it knew before.
        adapter.notifyDataSetChanged();
        bookmarkDb.helper.close();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        // Repeats the theme and locale steps of onCreateView, but writes the locale with
        // Configuration.setLocale and Resources.updateConfiguration. It then rebuilds the column
        // layout for the new orientation.
        super.onConfigurationChanged(newConfig);
        int themez = Prefs.getInt("themez", 0);
        int mode = -1;
        if (themez != 0) {
            switch (themez) {
                case 1: mode = 1; break;
                case 2: mode = 2; break;
            }
        }
        AppCompatDelegate.setDefaultNightMode(mode);
        Context context = getActivity();
        Prefs.getInt("language", 0);
        String locale = "fa";
        Locale myLocale = LocaleSetter.setDefaultLocale(locale);
        android.content.res.Resources res = context.getResources();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.setLocale(myLocale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        setupLayoutManager();
    }

    /**
     * A one-column vertical staggered grid is set first and then replaced by orientation: portrait
     * keeps one column and landscape uses two. Any other orientation value, such as
     * ORIENTATION_UNDEFINED, keeps the first layout.
     */
    public final void setupLayoutManager() {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        try {
            // requireActivity throws IllegalStateException when the fragment has no activity,
            // which lands in the catch below.
            final int orientation = requireActivity().getResources().getConfiguration().orientation;
            if (orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            } else if (orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            }
        } catch (Exception ignored) {
            // the default layout manager set above stays
        }
    }
}
