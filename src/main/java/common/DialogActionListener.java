/*
 * A dialog button listener whose behavior is picked by the constructor. For a MainActivity it
 * opens the app's store page, shows a toast and stores RateME as false. For a MenuFragment it
 * starts LoadRunnable on a new thread and hides the txt_cached view. The which argument is
 * ignored, so every button this listener is attached to does the same thing.
 */
package common;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.obbefen.news.MainActivity;
import app.obbefen.news.R;

import app.news.MenuFragment;

import app.news2.Prefs;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogActionListener(MainActivity activity) {
        action = 0;
        target = activity;
    }

    public DialogActionListener(MenuFragment fragment) {
        action = 1;
        target = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                String appPackageName = mainActivity.getPackageName();
                Uri str = Uri.parse("market://details?id=" + appPackageName);
                Intent intent = new Intent("android.intent.action.VIEW", str);
                // NO_HISTORY keeps the store page out of the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    mainActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                Toast.makeText(mainActivity, "نظر خودتون رو در مورد برنامه از طریق پلی استور ثبت کنید",Toast.LENGTH_LONG).show();
                Prefs.putBoolean("RateME", false);
                break;
            case 1:
                MenuFragment menuFragment = (MenuFragment) target;
                try {
                    // The thread is not joined; txt_cached is hidden right away on the dialog's
                    // thread, before the load has necessarily run.
                    new Thread(new LoadRunnable(menuFragment)).start();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                menuFragment.rootView.findViewById(R.id.txt_cached).setVisibility(View.INVISIBLE);
                break;
        }
    }
}
