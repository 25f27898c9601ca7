/*
 * Dialog click listener that does nothing. Its single shared instance can be passed wherever a
 * button needs no action.
 */
package app.news;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
