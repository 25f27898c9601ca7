package common;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;

import app.net.request.RequestQueueHolder;

import app.news.GoldFeedFragment;
import app.news.NewsFragment2;
import app.news.NewsFragment3;
import app.news.WeatherFragment;

import app.obbefen.news.Fragment_fa;
import app.obbefen.news.MainActivity;
import app.obbefen.news.NotifActivity;
import app.obbefen.news.ZiroActivity;

/**
 * The constructor fixes kind: 0 leaves the splash, 1 loads the feeds of the main screen, 2 loads
 * the notifications, 3 to 5 load a list's first page, 6 loads the weather. run casts target by
 * kind. A fragment's load does nothing once the fragment is no longer added.
 */
public final class StartRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public StartRunnable(ZiroActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public StartRunnable(Fragment_fa fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    public StartRunnable(NotifActivity activity) {
        this.kind = 2;
        this.target = activity;
    }

    public StartRunnable(GoldFeedFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    public StartRunnable(NewsFragment2 fragment) {
        this.kind = 4;
        this.target = fragment;
    }

    public StartRunnable(NewsFragment3 fragment) {
        this.kind = 5;
        this.target = fragment;
    }

    public StartRunnable(WeatherFragment fragment) {
        this.kind = 6;
        this.target = fragment;
    }

    @Override
    public final void run() {
        // A load posted for a fragment that is no longer added (its screen was destroyed
        // meanwhile) does nothing.
        if (this.target instanceof Fragment && !((Fragment) this.target).isAdded()) {
            return;
        }
        switch (this.kind) {
            case 0: {
                // mode 0 opens the main screen, 1 the notifications above it and 2 the "link"
                // extra above it. The splash is finished in every mode.
                ZiroActivity activity = (ZiroActivity) this.target;
                activity.startActivity(new Intent(activity, MainActivity.class));
                if (activity.mode == 1) {
                    activity.startActivity(new Intent(activity, NotifActivity.class));
                } else if (activity.mode == 2) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.link)));
                }
                activity.finish();
                return;
            }
            case 1: {
                // The shimmer shows until NewsListener or ErrorClickListener answers.
                Fragment_fa fragment = (Fragment_fa) this.target;
                fragment.shimmerLayout.setVisibility(View.VISIBLE);
                fragment.shimmerLayout.startShimmer();
                fragment.request = new CachedStringRequest(fragment, Request.Method.GET, "https://newsapp.example/api/news/get_feeds_fa.php", new NewsListener(fragment), new ErrorClickListener(fragment));
                RequestQueueHolder.getQueue(fragment.requireContext()).add(fragment.request);
                return;
            }
            case 2:
                ((NotifActivity) this.target).loadNews();
                return;
            case 3:
                ((GoldFeedFragment) this.target).loadFirstPage();
                return;
            case 4:
                ((NewsFragment2) this.target).loadFirstPage();
                return;
            case 5:
                ((NewsFragment3) this.target).loadFirstPage();
                return;
            default:
                ((WeatherFragment) this.target).loadWeather();
                return;
        }
    }
}
