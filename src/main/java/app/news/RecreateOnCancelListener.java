/*
 * When a dialog is cancelled, reapplies the night mode stored under "themez" and recreates the
 * owner's activity so its views are rebuilt in that mode.
 */
package app.news;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDelegate;
import java.util.Objects;

import app.news2.Prefs;

public final class RecreateOnCancelListener implements DialogInterface.OnCancelListener {

    public final MenuFragment owner;

    public RecreateOnCancelListener(MenuFragment owner) { this.owner = owner; }

    @Override
    public final void onCancel(DialogInterface dialog) {
        final MenuFragment owner = this.owner;
        Objects.requireNonNull(owner);
        // Stays -1, following the system, for 0 or any unknown stored value. 1 selects light and 2
        // dark.
        byte b = -1;

        switch (Prefs.getInt("themez", 0)) {
            case 0:
                b = -1;
                break;
            case 1:
                b = 1;
                break;
            case 2:
                b = 2;
                break;
        }

        AppCompatDelegate.setDefaultNightMode(b);

        owner.requireActivity().recreate();
    }
}
