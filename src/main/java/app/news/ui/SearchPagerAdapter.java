/*
 * Supplies three ViewPager2 pages for a search: a NewsFragment, a NewsFragment2 and a
 * GoldFragment. Each is handed its page position as "FRG" and the query given at construction as
 * "search".
 */
package app.news.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.news.GoldFragment;
import app.news.NewsFragment;
import app.news.NewsFragment2;

public class SearchPagerAdapter extends FragmentStateAdapter {
    /**
     * Read each time a page is created, so a change here reaches only pages built afterwards.
     */
    public String searchQuery;

    public SearchPagerAdapter(FragmentActivity fragmentActivity,String query) {
        super(fragmentActivity);
        searchQuery =query;
    }


    @Override
    public int getItemCount() {
        // Three pages: page 0 is NewsFragment, page 1 is NewsFragment2 and page 2 is GoldFragment.
        return 3;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        Bundle extras;

        // Any other position falls back to a NewsFragment, though ViewPager2 asks only for
        // positions below getItemCount.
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
        extras.putString("search", searchQuery);


        fragment.setArguments(extras);
        return fragment;
    }
}
