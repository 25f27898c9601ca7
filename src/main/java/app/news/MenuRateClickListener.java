/*
 * Handles the other menu clicks by the action code set through MenuActionBinder. 0 closes the
 * menu; 1 and the default branch open the app store, falling back to its web page when no app
 * handles the market link. 2 starts an email, and 3 to 5 open web pages with a toast on failure. 6
 * shows a theme picker whose choice ThemeRadioListener saves, 7 asks before clearing the cache, 8
 * opens NotifActivity, and 9 and 10 show a sheet and then dismiss the menu.
 */
package app.news;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.obbefen.news.NotifActivity;
import app.obbefen.news.R;

import common.DialogActionListener;
import app.news2.Prefs;

public final class MenuRateClickListener implements View.OnClickListener {
    public final int action;
    public final MenuFragment fragment;

    public MenuRateClickListener(MenuFragment menuFragment, int i) {
        this.action = i;
        this.fragment = menuFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                fragment.dismiss();
                return;
            case 1:
                // Builds the market link from the running package name, so it always points at the
                // installed app's own listing.
                Uri parse = Uri.parse("market://details?id=" + fragment.requireActivity().getPackageName());
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    fragment.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // If no app handles the market scheme, the same listing is opened as an https
                    // page.
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.requireActivity().getPackageName())));
                    return;
                }
            case 2:
                String[] toAddresses = {"contact@newsapp.example"};
                String[] ccAddresses = {"contact@newsapp.example"};
                Intent intent2 = new Intent("android.intent.action.SENDTO");
                // SENDTO with a bare mailto: URI limits handlers to email apps; the recipients, CC
                // and subject (the app name) travel as extras.
                intent2.setData(Uri.parse("mailto:"));
                intent2.putExtra("android.intent.extra.EMAIL", toAddresses);
                intent2.putExtra("android.intent.extra.CC", ccAddresses);
                intent2.putExtra("android.intent.extra.SUBJECT", fragment.getString(R.string.app_name));
                intent2.putExtra("android.intent.extra.TEXT", "");
                try {
                    // If no email app can take the intent, the catch below shows a toast instead.
                    fragment.startActivity(Intent.createChooser(intent2, "ارسال ایمیل برای ما"));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.requireActivity(), "نرم افزار جیمیل نصب نیست", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                try {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://twitter.com/example_news_app")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(fragment.requireActivity(), "newsapp.example", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4:
                try {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/ExampleNewsApp")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(fragment.requireActivity(), "newsapp.example", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5:
                try {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://newsapp.example/")));
                    return;
                } catch (Exception e) {
                    Toast.makeText(fragment.requireActivity(), "newsapp.example", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 6:
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(fragment.requireActivity());
                bottomSheetDialog.setContentView(R.layout.bottom_theme);
                RadioGroup radioGroup = (RadioGroup) bottomSheetDialog.findViewById(R.id.radio_group);
                RadioButton radioButton = (RadioButton) bottomSheetDialog.findViewById(R.id.radio_0);
                RadioButton radioButton2 = (RadioButton) bottomSheetDialog.findViewById(R.id.radio_1);
                RadioButton radioButton3 = (RadioButton) bottomSheetDialog.findViewById(R.id.radio_2);
                radioButton.setVisibility(View.VISIBLE);
                radioButton2.setVisibility(View.VISIBLE);
                radioButton3.setVisibility(View.VISIBLE);
                // Preselects the stored theme: 1 checks radio_1, 2 checks radio_2, and 0 or any
                // other value checks radio_0.
                int i = Prefs.getInt("themez", 0);
                if (i == 0) {
                    radioGroup.check(R.id.radio_0);
                } else if (i != 1) {
                    if (i == 2) {
                        radioGroup.check(R.id.radio_2);
                    } else {
                        radioGroup.check(R.id.radio_0);
                    }
                } else {
                    radioGroup.check(R.id.radio_1);
                }
                // The listener is attached only after the preselection above. Otherwise check()
                // would fire it, save the value and close the sheet at once.
                radioGroup.setOnCheckedChangeListener(new ThemeRadioListener(bottomSheetDialog));
                // ThemeRadioListener cancels the dialog after saving, which runs this listener;
                // cancelling the sheet by hand runs it too.
                bottomSheetDialog.setOnCancelListener(new RecreateOnCancelListener(fragment));
                bottomSheetDialog.show();
                return;
            case 7:
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
                builder.setTitle("پاک کردن کش نرم افزار");
                builder.setMessage("با این کار تمامی عکس های لود شده پاک خواهد شد");
                // Cancel uses the shared NoOpClickListener instance; the confirm button's work
                // goes to DialogActionListener, built on the menu fragment.
                NoOpClickListener noOpClickListener = NoOpClickListener.instance;
                builder.setNegativeButton("انصراف", noOpClickListener);
                DialogActionListener dialogActionListener = new DialogActionListener(fragment);
                builder.setPositiveButton("پاک کردن", dialogActionListener);
                builder.create().show();
                return;
            case 8:
                fragment.startActivity(new Intent(fragment.requireActivity(), NotifActivity.class));
                return;
            case 9:
                GoldFeedFragment goldFeedFragment = new GoldFeedFragment();
                Bundle bundle = new Bundle();
                bundle.putString("name", "طلا و سکه");
                // Same GoldFeedFragment as the currency sheet, told apart by feedname 1.
                bundle.putInt("feedname", 1);
                goldFeedFragment.setArguments(bundle);
                goldFeedFragment.show(((FragmentActivity) fragment.requireContext()).getSupportFragmentManager(), "");
                fragment.dismiss();
                return;
            case 10:
                CalendarFragment calendarFragment = new CalendarFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("name", "تقویم");
                calendarFragment.setArguments(bundle2);
                calendarFragment.show(((FragmentActivity) fragment.requireContext()).getSupportFragmentManager(), "");
                fragment.dismiss();
                return;
            // Reached by code 11 from MenuFragment; it searches the store for the publisher's
            // apps, with the web developer page as fallback.
            default:
                Uri uri = Uri.parse("market://search?q=pub:ExampleNews");
                Intent intent3 = new Intent("android.intent.action.VIEW", uri);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    fragment.startActivity(intent3);
                    return;
                } catch (ActivityNotFoundException e) {
                    fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=ExampleNews")));
                    return;
                }
        }
    }
}
