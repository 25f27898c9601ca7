/*
 * Handles menu clicks by the action code set through MenuLinkBinder. Codes 0, 2, 3 and 4 open a
 * web page and fall back to a toast when that fails. Codes 1, 5, 8 and 9 show a sheet, 6 shows a
 * toast, 7 opens SearchActivity, and any other code shares a text about the app. Only 8 and 9
 * dismiss the menu after opening their sheet.
 */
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

public final class MenuLinkClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick; it is fixed per button when the menu is built.
     */
    public final int action;
    public final MenuFragment fragment;

    public MenuLinkClickListener(MenuFragment menuFragment, int i) {
        this.action = i;
        this.fragment = menuFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                try {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://newsapp.example/privacy-policy-roman")));
                    return;
                } catch (ActivityNotFoundException e) {
                    // The toast replaces the page when no app can open the link.
                    Toast.makeText(fragment.requireActivity(), "newsapp.example", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                LicenceFragment licenceFragment = new LicenceFragment();
                licenceFragment.setArguments(new Bundle());
                // Casts the fragment's context to FragmentActivity to reach its fragment manager;
                // the menu stays open underneath the licence sheet.
                licenceFragment.show(((FragmentActivity) fragment.requireContext()).getSupportFragmentManager(), "");
                return;
            case 2:
                try {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/ExampleNewsApp")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(fragment.requireActivity(), "newsapp.example", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                try {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.instagram.com/example_news_app")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(fragment.requireActivity(), "newsapp.example", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                try {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(fragment.requireActivity(), "newsapp.example", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5:
                new BookmarkSheet().show(fragment.requireActivity().getSupportFragmentManager(), "");
                return;
            case 6:
                // Shows only a notice; no language setting is changed.
                Toast.makeText(fragment.requireActivity(), "زبان های بیشتر در اپدیت بعدی اضافه خواهد شد", Toast.LENGTH_SHORT).show();
                return;
            case 7:
                fragment.startActivity(new Intent(fragment.requireActivity(), SearchActivity.class));
                return;
            case 8:
                GoldFeedFragment goldFeedFragment = new GoldFeedFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", "نرخ ارز");
                // The currency sheet and the gold sheet both use GoldFeedFragment and differ by
                // this int: 0 here, 1 in MenuRateClickListener's case 9.
                bundle.putInt("feedname", 0);
                goldFeedFragment.setArguments(bundle);
                goldFeedFragment.show(((FragmentActivity) fragment.requireContext()).getSupportFragmentManager(), "");
                // Dismisses the menu after showing the new sheet, so only the sheet remains.
                fragment.dismiss();
                return;
            case 9:
                WeatherFragment weatherFragment = new WeatherFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("name", "آب و هوا");
                // "feedname" is put as a String here, whereas the GoldFeedFragment sheets receive
                // an int under the same key.
                bundle2.putString("feedname", "0");
                weatherFragment.setArguments(bundle2);
                weatherFragment.show(((FragmentActivity) fragment.requireContext()).getSupportFragmentManager(), "");
                fragment.dismiss();
                return;
            default:
                // Joins the share_massage text, a blank line and a store link built from the
                // package name, then offers it through a chooser so the user picks the target app
                // each time.
                String str = fragment.getString(R.string.share_massage) + "\n\nDownload: https://play.google.com/store/apps/details?id=" + fragment.requireActivity().getPackageName();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", str);
                intent.putExtra("android.intent.extra.SUBJECT", "share");
                fragment.startActivity(Intent.createChooser(intent, "share"));
                return;
        }
    }
}
