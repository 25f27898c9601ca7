/*
 * A second multi-purpose click listener built like ActionClickListener: the constructor picks an
 * action code and stores its argument, and onClick casts the argument back according to that code.
 * Code 0 opens the current article's link as a Custom Tabs VIEW intent. Code 1 reloads
 * NotifActivity news, and code 2 dismisses a bottom sheet. Codes 3 to 8 load a page of their
 * fragment, and any other code is treated as a WeatherFragment weather reload. Every loading
 * branch first requires a connected active network and otherwise shows a toast.
 */
package common;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.obbefen.news.NewspaperActivity;
import app.obbefen.news.NotifActivity;

import app.news.CategoryNewsFragment;
import app.news.GoldFeedFragment;
import app.news.GoldFragment;
import app.news.NewsFragment;
import app.news.NewsFragment2;
import app.news.NewsFragment3;
import app.news.WeatherFragment;

import androidx.core.content.ContextCompat;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors, using values 0 to 9; the constructor order in the source does
     * not follow the codes.
     */
    public final int action;
    /**
     * Must be of the type its constructor took, because onClick casts it by action without
     * checking.
     */
    public final Object target;

    public NavigationClickListener(com.google.android.material.bottomsheet.BottomSheetDialog fragment) {
        this.action = 2;
        this.target = fragment;
    }

    public NavigationClickListener(NewspaperActivity activity) {
        this.action = 0;
        this.target = activity;
    }

    public NavigationClickListener(NotifActivity activity) {
        this.action = 1;
        this.target = activity;
    }

    public NavigationClickListener(GoldFeedFragment fragment) {
        this.action = 3;
        this.target = fragment;
    }

    public NavigationClickListener(CategoryNewsFragment fragment) {
        this.action = 4;
        this.target = fragment;
    }

    public NavigationClickListener(NewsFragment3 fragment) {
        this.action = 5;
        this.target = fragment;
    }

    public NavigationClickListener(GoldFragment fragment) {
        this.action = 6;
        this.target = fragment;
    }

    public NavigationClickListener(NewsFragment fragment) {
        this.action = 7;
        this.target = fragment;
    }

    public NavigationClickListener(NewsFragment2 fragment) {
        this.action = 8;
        this.target = fragment;
    }

    public NavigationClickListener(WeatherFragment fragment) {
        this.action = 9;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Opens the article link in a custom tab
                NewspaperActivity newspaperActivity = (NewspaperActivity) this.target;
                Intent intent = new Intent("android.intent.action.VIEW");
                // A freshly made intent never has this extra, so this branch always runs; putting
                // the session key with a null binder marks the intent as a Custom Tabs request, as
                // CustomTabsIntent.Builder does without a session.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(bundle);
                }
                // Lets the browser hand the link to an instant app when one exists.
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.putExtras(new Bundle());
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                // The target URL comes from the link extra of the activity's intent field;
                // everything set above only shapes how that URL is shown.
                intent.setData(Uri.parse(newspaperActivity.intent.getStringExtra("link")));
                // With null options this acts as a plain startActivity: a browser that supports
                // Custom Tabs shows the page as a tab, and other browsers open a normal view.
                ContextCompat.startActivity(newspaperActivity, intent, null);
                return;
            case 1:
                NotifActivity notifActivity = (NotifActivity) this.target;
                // The service is fetched from the activity itself rather than through
                // requireContext, since this target is an activity, not a fragment.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) notifActivity.getSystemService("connectivity")).getActiveNetworkInfo();
                // Connected means there is an active network and it reports isConnected; otherwise
                // the toast asks the user to check their internet connection.
                if ((activeNetworkInfo == null || !activeNetworkInfo.isConnected()) ? false : true) {
                    notifActivity.loadNews();
                    break;
                } else {
                    Toast.makeText(notifActivity, "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            // Dismisses the bottom sheet; this is the only branch with no network check.
            case 2:
                ((com.google.android.material.bottomsheet.BottomSheetDialog) this.target).dismiss();
                break;

            // Cases 3 to 8 call the page loader that ActionClickListener does not call for the
            // same fragment type, for example loadNextPage here for GoldFeedFragment against
            // loadFirstPage there.
            case 3:
                GoldFeedFragment goldFeedFragment = (GoldFeedFragment) this.target;
                NetworkInfo activeNetworkInfo3 = ((ConnectivityManager) goldFeedFragment.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo3 == null || !activeNetworkInfo3.isConnected()) ? false : true) {
                    goldFeedFragment.loadNextPage();
                    break;
                } else {
                    Toast.makeText(goldFeedFragment.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                CategoryNewsFragment categoryNewsFragment = (CategoryNewsFragment) this.target;
                NetworkInfo activeNetworkInfo4 = ((ConnectivityManager) categoryNewsFragment.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo4 == null || !activeNetworkInfo4.isConnected()) ? false : true) {
                    categoryNewsFragment.loadFirstPage();
                    break;
                } else {
                    Toast.makeText(categoryNewsFragment.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5:
                NewsFragment3 newsFragment3 = (NewsFragment3) this.target;
                NetworkInfo activeNetworkInfo5 = ((ConnectivityManager) newsFragment3.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo5 == null || !activeNetworkInfo5.isConnected()) ? false : true) {
                    newsFragment3.loadNextPage();
                    break;
                } else {
                    Toast.makeText(newsFragment3.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 6:
                GoldFragment goldFragment = (GoldFragment) this.target;
                NetworkInfo activeNetworkInfo6 = ((ConnectivityManager) goldFragment.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo6 == null || !activeNetworkInfo6.isConnected()) ? false : true) {
                    goldFragment.loadFirstPage();
                    break;
                } else {
                    Toast.makeText(goldFragment.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 7:
                NewsFragment newsFragment = (NewsFragment) this.target;
                NetworkInfo activeNetworkInfo7 = ((ConnectivityManager) newsFragment.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo7 == null || !activeNetworkInfo7.isConnected()) ? false : true) {
                    newsFragment.loadFirstPage();
                    break;
                } else {
                    Toast.makeText(newsFragment.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 8:
                NewsFragment2 newsFragment2 = (NewsFragment2) this.target;
                NetworkInfo activeNetworkInfo8 = ((ConnectivityManager) newsFragment2.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo8 == null || !activeNetworkInfo8.isConnected()) ? false : true) {
                    newsFragment2.loadNextPage();
                    break;
                } else {
                    Toast.makeText(newsFragment2.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                // Only code 9 comes from a constructor, but any unmatched code also lands here and
                // is cast to WeatherFragment, so a new code needs its own case before default.
                WeatherFragment weatherFragment = (WeatherFragment) this.target;
                NetworkInfo activeNetworkInfo9 = ((ConnectivityManager) weatherFragment.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo9 == null || !activeNetworkInfo9.isConnected()) ? false : true) {
                    weatherFragment.loadWeather();
                    break;
                } else {
                    Toast.makeText(weatherFragment.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
