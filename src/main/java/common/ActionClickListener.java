/*
 * One View.OnClickListener class serves many screens: each constructor fixes an action code and
 * keeps the object it was given, and onClick switches on that code and casts the object back to
 * the type that constructor took. Code 0 shares the open article of a NewspaperActivity through a
 * chooser and reports the share once per item id. Code 1 only shows a toast. Codes 2 to 9 each
 * check for a connected network and then ask their fragment to load, or show a connection warning.
 * Constructors are chosen by the argument's static type, so an object passed as a plain Context
 * always gets code 1.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import app.obbefen.news.NewspaperActivity;
import app.obbefen.news.R;

import app.news.CategoryNewsFragment;
import app.news.GoldFeedFragment;
import app.news.GoldFragment;
import app.news.NewsFeedFragment;
import app.news.NewsFeedFragment2;
import app.news.NewsFragment;
import app.news.NewsFragment2;
import app.news.NewsFragment3;

import app.news2.Prefs;
import app.news2.StatisticsReporter;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors, to a value from 0 to 9; it decides which branch of onClick
     * runs and which type target is cast to.
     */
    public final int action;
    /**
     * Holds the constructor argument as Object; its real class must match action, or the cast in
     * onClick throws ClassCastException.
     */
    public final Object target;

    public ActionClickListener(NewspaperActivity activity) {
        this.action = 0;
        this.target = activity;
    }

    public ActionClickListener(Context context) {
        this.action = 1;
        this.target = context;
    }

    public ActionClickListener(NewsFeedFragment fragment) {
        this.action = 2;
        this.target = fragment;
    }

    public ActionClickListener(GoldFeedFragment fragment) {
        this.action = 3;
        this.target = fragment;
    }

    public ActionClickListener(CategoryNewsFragment fragment) {
        this.action = 4;
        this.target = fragment;
    }

    public ActionClickListener(NewsFragment3 fragment) {
        this.action = 5;
        this.target = fragment;
    }

    public ActionClickListener(GoldFragment fragment) {
        this.action = 6;
        this.target = fragment;
    }

    public ActionClickListener(NewsFragment fragment) {
        this.action = 7;
        this.target = fragment;
    }

    public ActionClickListener(NewsFragment2 fragment) {
        this.action = 8;
        this.target = fragment;
    }

    public ActionClickListener(NewsFeedFragment2 fragment2) {
        this.action = 9;
        this.target = fragment2;
    }

    @Override
    public final void onClick(View view) {
        // Cases are not in numeric order, and ending a case with return or with break is
        // equivalent here because nothing follows the switch.
        switch (this.action) {
            case 0:
                NewspaperActivity newspaperActivity = (NewspaperActivity) this.target;
                // Title, link, a localized message and a download line are joined with blank
                // lines; if the intent lacks title or link, getStringExtra gives null and the text
                // shows the word null in its place.
                final String shareText = (newspaperActivity.intent.getStringExtra("title") + "\n\n" + newspaperActivity.intent.getStringExtra("link") + "\n\n\n" + newspaperActivity.getString(R.string.share_massage) + "\nDownload: https://app.example/news");
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "اخبار");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                // Wrapping the intent in createChooser shows the app picker on every share instead
                // of reusing a remembered default.
                newspaperActivity.startActivity(Intent.createChooser(intent, "share"));
                // The share is reported only once per item
                if (!Prefs.getBoolean("item_share_" + newspaperActivity.intent.getStringExtra("id"), false)) {
                    // The flag is written before reporting, so a second tap on the same item skips
                    // the report; for example id 42 uses key item_share_42, and items with no id
                    // all share the key item_share_null.
                    Prefs.putBoolean("item_share_" + newspaperActivity.intent.getStringExtra("id"), true);
                    new StatisticsReporter().reportStatistic(newspaperActivity, newspaperActivity.intent.getStringExtra("id"), "1");
                    return;
                }
                return;
            case 1:
                // The target is used both as the toast's context and as the source of the soon
                // string resource.
                Toast.makeText((Context) this.target, ((Context) this.target).getText(R.string.soon), Toast.LENGTH_SHORT).show();
                return;
            case 2:
                NewsFeedFragment newsFeedFragment = (NewsFeedFragment) this.target;
                // The literal connectivity equals Context.CONNECTIVITY_SERVICE; requireContext
                // throws IllegalStateException if the fragment is not attached, so this must run
                // while the fragment is attached.
                ConnectivityManager systemService2 = (ConnectivityManager) newsFeedFragment.requireContext().getSystemService("connectivity");
                // The ternary reduces to "there is an active network and it is connected"; only
                // then is loadNews called.
                if ((systemService2.getActiveNetworkInfo() == null || !systemService2.getActiveNetworkInfo().isConnected()) ? false : true) {
                    newsFeedFragment.loadNews();
                } else {
                    // Without a connection nothing is loaded; the Persian message asks the user to
                    // check their internet connection.
                    Toast.makeText(newsFeedFragment.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                }
                return;
            // Same check and call as case 2, applied to NewsFeedFragment2.
            case 9:
                NewsFeedFragment2 newsFeedFragment2 = (NewsFeedFragment2) this.target;
                ConnectivityManager systemService = (ConnectivityManager) newsFeedFragment2.requireContext().getSystemService("connectivity");
                if ((systemService.getActiveNetworkInfo() == null || !systemService.getActiveNetworkInfo().isConnected()) ? false : true) {
                    newsFeedFragment2.loadNews();
                } else {
                    Toast.makeText(newsFeedFragment2.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                }
                return;
            // Cases 3 to 8 repeat one pattern: if connected, call a page loader and break;
            // otherwise toast and return. Here loadFirstPage is called for GoldFeedFragment,
            // NewsFragment3 and NewsFragment2, and loadNextPage for the other three.
            // NavigationClickListener calls the opposite loader on each of these fragment types,
            // so a fragment that wires both listeners gets one for each loader.
            case 3:
                GoldFeedFragment goldFeedFragment = (GoldFeedFragment) this.target;
                NetworkInfo activeNetworkInfo32 = ((ConnectivityManager) goldFeedFragment.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo32 == null || !activeNetworkInfo32.isConnected()) ? false : true) {
                    goldFeedFragment.loadFirstPage();
                    break;
                } else {
                    Toast.makeText(goldFeedFragment.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                CategoryNewsFragment categoryNewsFragment = (CategoryNewsFragment) this.target;
                NetworkInfo activeNetworkInfo3 = ((ConnectivityManager) categoryNewsFragment.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo3 == null || !activeNetworkInfo3.isConnected()) ? false : true) {
                    categoryNewsFragment.loadNextPage();
                    break;
                } else {
                    Toast.makeText(categoryNewsFragment.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5:
                NewsFragment3 newsFragment3 = (NewsFragment3) this.target;
                NetworkInfo activeNetworkInfo4 = ((ConnectivityManager) newsFragment3.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo4 == null || !activeNetworkInfo4.isConnected()) ? false : true) {
                    newsFragment3.loadFirstPage();
                    break;
                } else {
                    Toast.makeText(newsFragment3.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 6:
                GoldFragment goldFragment = (GoldFragment) this.target;
                NetworkInfo activeNetworkInfo5 = ((ConnectivityManager) goldFragment.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo5 == null || !activeNetworkInfo5.isConnected()) ? false : true) {
                    goldFragment.loadNextPage();
                    break;
                } else {
                    Toast.makeText(goldFragment.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 7:
                NewsFragment newsFragment = (NewsFragment) this.target;
                NetworkInfo activeNetworkInfo6 = ((ConnectivityManager) newsFragment.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo6 == null || !activeNetworkInfo6.isConnected()) ? false : true) {
                    newsFragment.loadNextPage();
                    break;
                } else {
                    Toast.makeText(newsFragment.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 8:
                NewsFragment2 newsFragment2 = (NewsFragment2) this.target;
                NetworkInfo activeNetworkInfo7 = ((ConnectivityManager) newsFragment2.requireContext().getSystemService("connectivity")).getActiveNetworkInfo();
                if ((activeNetworkInfo7 == null || !activeNetworkInfo7.isConnected()) ? false : true) {
                    newsFragment2.loadFirstPage();
                    break;
                } else {
                    Toast.makeText(newsFragment2.requireActivity(), "لطفا ارتباط اینترنتی خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                    return;
                }
            // No constructor-made code reaches this, since every value from 0 to 9 has a case; it
            // does nothing.
            default:
        }
    }
}
