package app.news;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.obbefen.news.R;
import app.obbefen.news.SearchActivity;

/**
 * Click handler for the menu's link-style entries. `action` picks the switch branch;
 * MenuLinkBinder supplies it, and any value above 9 falls to the share branch.
 */
public final class MenuLinkClickListener implements View.OnClickListener {
    public final int action;
    public final MenuFragment fragment;

    public MenuLinkClickListener(MenuFragment menuFragment, int i) {
        this.action = i;
        this.fragment = menuFragment;
    }

    @Override
    public final void onClick(View view) {
        // These numbers share nothing with MenuRateClickListener's: the same code means a
        // different entry in each class.
        switch (this.action) {
            case 0:
                MenuFragment menuFragment = this.fragment;
                try {
                    menuFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://newsapp.example/privacy-policy-roman")));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(menuFragment.requireActivity(), "newsapp.example", 0).show();
                    return;
                }
            case 1:
                MenuFragment menuFragment2 = this.fragment;
                LicenceFragment licenceFragment = new LicenceFragment();
                licenceFragment.setArguments(new Bundle());
                licenceFragment.show(((FragmentActivity) menuFragment2.requireContext()).getSupportFragmentManager(), "");
                return;
            case 2:
                MenuFragment menuFragment3 = this.fragment;
                try {
                    // Any failure to open the page, not only a missing handler app, ends in a
                    // short toast instead of an exception.
                    menuFragment3.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/ExampleNewsApp")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(menuFragment3.requireActivity(), "newsapp.example", 0).show();
                    return;
                }
            case 3:
                MenuFragment menuFragment4 = this.fragment;
                try {
                    menuFragment4.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.instagram.com/example_news_app")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(menuFragment4.requireActivity(), "newsapp.example", 0).show();
                    return;
                }
            case 4:
                MenuFragment menuFragment5 = this.fragment;
                try {
                    menuFragment5.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(menuFragment5.requireActivity(), "newsapp.example", 0).show();
                    return;
                }
            case 5:
                MenuFragment menuFragment6 = this.fragment;
                // The sheet is shown through the activity's fragment manager, so it does not
                // depend on this menu's own child fragments.
                new BookmarkSheet().show(menuFragment6.requireActivity().getSupportFragmentManager(), "");
                return;
            case 6:
                MenuFragment menuFragment7 = this.fragment;
                // Language is fixed by MenuFragment, so this entry only informs the user.
                Toast.makeText(menuFragment7.requireActivity(), "زبان های بیشتر در اپدیت بعدی اضافه خواهد شد", 0).show();
                return;
            case 7:
                MenuFragment menuFragment8 = this.fragment;
                menuFragment8.startActivity(new Intent(menuFragment8.requireActivity(), SearchActivity.class));
                return;
            case 8:
                MenuFragment menuFragment9 = this.fragment;
                GoldFeedFragment goldFeedFragment = new GoldFeedFragment();
                Bundle bundle = new Bundle();
                // This currency feed passes "feedname" as int 0; MenuRateClickListener's gold feed
                // passes 1 under the same key.
                bundle.putString("name", "نرخ ارز");
                bundle.putInt("feedname", 0);
                goldFeedFragment.setArguments(bundle);
                // The new sheet is shown before this menu is dismissed, while requireContext()
                // still resolves through the fragment.
                goldFeedFragment.show(((FragmentActivity) menuFragment9.requireContext()).getSupportFragmentManager(), "");
                menuFragment9.dismiss();
                return;
            case 9:
                MenuFragment menuFragment10 = this.fragment;
                WeatherFragment weatherFragment = new WeatherFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("name", "آب و هوا");
                // Unlike the GoldFeedFragment branches, "feedname" is a String here.
                bundle2.putString("feedname", "0");
                weatherFragment.setArguments(bundle2);
                weatherFragment.show(((FragmentActivity) menuFragment10.requireContext()).getSupportFragmentManager(), "");
                menuFragment10.dismiss();
                return;
            default:
                MenuFragment menuFragment11 = this.fragment;
                // The store link is built from the running package name, so it follows whatever
                // applicationId the build uses.
                String str = menuFragment11.getString(R.string.share_massage) + "\n\nDownload: https://play.google.com/store/apps/details?id=" + menuFragment11.requireActivity().getPackageName();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", str);
                intent.putExtra("android.intent.extra.SUBJECT", "share");
                // A chooser is shown even when one app could take the share.
                menuFragment11.startActivity(Intent.createChooser(intent, "share"));
                return;
        }
    }
}
