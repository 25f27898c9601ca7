/*
 * Search screen with three tabs. After applying night mode and the "fa" locale, it colors the text
 * and hint of the SearchView's inner field and builds the tabs with an empty query. Each submitted
 * query rebuilds the whole pager with a new SearchPagerAdapter carrying that text, then returns to
 * the tab that was showing.
 */
package app.obbefen.news;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import theme.ThemeHelper;
import androidx.appcompat.app.AppCompatActivity;

import common.ErrorClickListener;
import common.LocaleConfigApplier;

import app.news.ui.SearchPagerAdapter;

import app.news2.Prefs;

import java.util.Locale;

public class SearchActivity  extends AppCompatActivity {
    public final static  int defaultValue = 0;
    public SearchView searchView;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    /**
     * Tab opened by the initial setup with an empty query.
     */
    public int selectedTab = 0; // Default to the first tab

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
        LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);


        setContentView(R.layout.activity_search);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        searchView = findViewById(R.id.search_view);
        // search_src_text is the id of AppCompat SearchView's own text field.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.colorAccent));
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorAccent));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                setupTabs(query, viewPager.getCurrentItem());
                // Returning false lets SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone doesn't search; only a submit rebuilds the tabs.
                return false;
            }
        });
        setupTabs("",selectedTab);


    }

    /**
     * Each call replaces the adapter and attaches a new mediator, then jumps to position without
     * animation; for example, a submit while on tab 2 rebuilds all three pages and reopens tab 2.
     */
    public final void setupTabs(String newText, int position) {

        // One title per pager page, in index order, handed to the mediator through
        // ErrorClickListener.
        String[] tabTitles = {"اخبار","روزنامه","ارز و بورس"};
        SearchPagerAdapter pagerAdapter  = new SearchPagerAdapter(this, newText);
        viewPager.setAdapter(pagerAdapter);
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager,
                new ErrorClickListener(tabTitles)).attach();
        viewPager.setCurrentItem(position,false);
    }

}
