package app.news.ui;

import android.os.Bundle;

import androidx.fragment.app.o_2;
import androidx.fragment.app.r_2;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.news.GoldFragment;
import app.news.NewsFragment;
import app.news.NewsFragment2;

/**
 * Search results pager. Every page receives the query under "search" and its position under "FRG".
 */
public class SearchPagerAdapter extends FragmentStateAdapter {
    public String searchQuery;

    public SearchPagerAdapter(r_2 fragmentActivity,String query) {
        super(fragmentActivity);
        searchQuery =query;
    }


    @Override
    public int c() {
        // With two pages, page 0 is NewsFragment and page 1 is NewsFragment2.
        return 2;
    }

    @Override
    public o_2 o(int position) {
        o_2 fragment;
        Bundle extras;

        if(position==0){
            fragment = new NewsFragment();
            extras = new Bundle();
        }
        else if(position==1){
            fragment = new NewsFragment2();
            extras = new Bundle();
        }
        else if(position==2){
            fragment = new GoldFragment();
            extras = new Bundle();
        }
        else{
            fragment = new NewsFragment();
            extras = new Bundle();
        }
        extras.putInt("FRG", position);
        // The query is passed as given, including null.
        extras.putString("search", searchQuery);


        fragment.j0(extras);
        return fragment;
    }
}
