/*
 * Supplies a ViewPager2 with 17 fragment pages: page 0 is a NewsFragment3, and each later page is
 * a CategoryNewsFragment whose "FRG" argument is shifted down by one.
 */
package app.news.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.news.CategoryNewsFragment;
import app.news.NewsFragment3;

public class ArticlePagerAdapter extends FragmentStateAdapter {

    public ArticlePagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }


    @Override
    public int getItemCount() {
        return 17;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        Bundle extras;

        if(position==0){
             extras = new Bundle();
            extras.putInt("FRG", position);
            fragment = new NewsFragment3();
        }
        else{
             extras = new Bundle();
            // Page 1 becomes category index 0 and page 16 becomes index 15.
            extras.putInt("FRG", position-1);
            fragment = new CategoryNewsFragment();
        }
        fragment.setArguments(extras);
        return fragment;
    }
}
