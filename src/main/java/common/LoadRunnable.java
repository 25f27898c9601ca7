package common;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import app.news.CategoryNewsFragment;
import app.news.GoldFragment;
import app.news.MenuFragment;
import app.news.NewsFeedFragment;
import app.news.NewsFeedFragment2;
import app.news.NewsFragment;

/**
 * The constructor fixes kind: 0 clears Glide's disk cache for a MenuFragment (run it on a
 * background thread), 1 and 2 load a feed sheet, 3 to 5 load a list's first page. run casts
 * target by kind. A load does nothing once its fragment is no longer added.
 */
public final class LoadRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public LoadRunnable(MenuFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public LoadRunnable(NewsFeedFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    public LoadRunnable(NewsFeedFragment2 fragment) {
        this.kind = 2;
        this.target = fragment;
    }

    public LoadRunnable(CategoryNewsFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    public LoadRunnable(GoldFragment fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    public LoadRunnable(NewsFragment fragment) {
        this.kind = 5;
        this.target = fragment;
    }

    @Override
    public final void run() {
        // A load posted for a fragment that is no longer added (its screen was destroyed
        // meanwhile) does nothing. Clearing the cache (kind 0) runs all the same.
        if (this.kind != 0 && !((Fragment) this.target).isAdded()) {
            return;
        }
        switch (this.kind) {
            case 0:
                Glide.get(((MenuFragment) this.target).rootView.getContext()).clearDiskCache();
                return;
            case 1:
                ((NewsFeedFragment) this.target).loadNews();
                return;
            case 2:
                ((NewsFeedFragment2) this.target).loadNews();
                return;
            case 3:
                ((CategoryNewsFragment) this.target).loadFirstPage();
                return;
            case 4:
                ((GoldFragment) this.target).loadFirstPage();
                return;
            default:
                ((NewsFragment) this.target).loadFirstPage();
                return;
        }
    }
}
