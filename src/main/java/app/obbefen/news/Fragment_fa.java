/*
 * Builds a news screen in the Persian locale. On view creation it applies the stored night-mode
 * choice and the "fa" locale, inflates the layout, and subscribes to the "persian" messaging
 * topic. It then wires a tab pager whose selected page is saved to and restored from Prefs, and
 * sets up an empty feed list and adapter before posting a StartRunnable 100 ms later. The fields
 * are public, and the runnable and click listeners are handed this fragment. onDestroy cancels any
 * pending request and stops the shimmer, and onConfigurationChanged reapplies theme and locale.
 */
package app.obbefen.news;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import app.news.ui.ArticlePagerAdapter;
import app.news.ui.Feed;
import app.news.ui.NewsScreenHost;

import app.news2.Prefs;

import theme.ThemeHelper;

import common.LocaleConfigApplier;
import common.LocaleSetter;
import common.StartRunnable;
import common.TabTitleConfigurator;
import common.HeaderClickListener;
import common.ToolbarClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.android.volley.toolbox.StringRequest;

public class Fragment_fa extends Fragment {
    public final static  int defaultIndex = 0;
    public ShimmerFrameLayout shimmerLayout;
    public List<Feed>
            newsItems;
    public NewsScreenHost newsAdapter;
    public StringRequest request;
    public Activity hostActivity;
    public RecyclerView recyclerView;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored theme index maps to a night-mode value: 1 gives 1, 2 gives 2, and 0 or any
        // other index gives -1. For example, a stored 5 matches no case and keeps -1.
        int theme = Prefs.getInt("themez", defaultIndex);
        int nightMode;
        nightMode = -1;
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
        // Theme and locale are both set before inflate() below runs.
        ThemeHelper.setNightMode(nightMode);
        Prefs.getInt("language", 0);
        // The language is fixed to "fa" whatever the stored "language" value read on the line
        // above.
        String language = "fa";
        Context context = requireActivity();
        Locale locale = LocaleSetter.setDefaultLocale(language);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_fa, container, false);
        // Subscribes to the "persian" topic each time the view is created.
        FirebaseMessaging.getInstance().subscribeToTopic("persian");
        hostActivity = getActivity();
        recyclerView = rootView.findViewById(R.id.recyclerview);
        shimmerLayout = rootView.findViewById(R.id.ShimmerFrameLayout);
        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        CollapsingToolbarLayout collapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar);

        // The mediator creates one tab per adapter page, titled through TabTitleConfigurator;
        // attach() needs the adapter set on the pager first, which is why the adapter is set on
        // the line above.
        viewPager.setAdapter(new ArticlePagerAdapter(requireActivity()));
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, TabTitleConfigurator.INSTANCE).attach();
        // Restores the last page without animation; with nothing stored it opens position 1, the
        // second tab.
        viewPager.setCurrentItem(Prefs.getInt("viewpager_int", 1), false);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Each later page selection overwrites "viewpager_int", so the next view creation
                // reopens that page.
                if (viewPager != null) {
                    Prefs.putInt("viewpager_int", position);
                }
            }
        });

        shimmerLayout.setVisibility(View.INVISIBLE);
        // With one span, items form a single sideways-scrolling row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // The list starts empty and is shared with the adapter; the adapter is not attached to
        // recyclerView here.
        newsItems = new ArrayList<Feed>();
        newsAdapter = new NewsScreenHost(requireActivity(), newsItems);
        // Runs StartRunnable on the main thread 100 ms after this call, after the view has been
        // returned.
        new Handler().postDelayed(new StartRunnable(this), 100); // Adjust the delay time as needed

        // Each button gets this fragment and an index that differs per button within the same
        // listener class.
        rootView.findViewById(R.id.bookmark).setOnClickListener(new HeaderClickListener(this, 0));
        rootView.findViewById(R.id.search).setOnClickListener(new ToolbarClickListener(this, 0));
        rootView.findViewById(R.id.notif).setOnClickListener(new HeaderClickListener(this, 1));
        rootView.findViewById(R.id.menu).setOnClickListener(new ToolbarClickListener(this, 1));
        rootView.findViewById(R.id.fab).setOnClickListener(new HeaderClickListener(this, 2));



        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both fields can be null, so each is checked before it is released.
        if (request != null) {
            request.cancel();
        }
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Repeats the theme and locale steps from onCreateView, with the default index written as
        // 0.
        int theme = Prefs.getInt("themez", 0);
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

        Prefs.getInt("language", 0);
        String language = "fa";
        Context context = requireActivity();
        Locale locale = LocaleSetter.setDefaultLocale(language);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);

    }


}
