/*
 * A dialog button listener that finishes the MainActivity it was given, whichever button was
 * pressed.
 */
package common;

import android.content.DialogInterface;

import app.obbefen.news.MainActivity;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public FinishClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
