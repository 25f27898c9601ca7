/*
 * Saves the picked theme under "themez", the key MenuFragment and MenuRateClickListener read, then
 * cancels the dialog so its cancel listener runs.
 */
package app.news;

import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.obbefen.news.R;

import app.news2.Prefs;

public final class ThemeRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final BottomSheetDialog dialog;

    public ThemeRadioListener(BottomSheetDialog bottomSheetDialog) {
        this.dialog = bottomSheetDialog;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps radio_0 to 0, radio_1 to 1, radio_2 to 2, and any other id to 0.
        Prefs.putInt("themez", i != R.id.radio_0 ? i != R.id.radio_1 ? i != R.id.radio_2 ? 0 : 2 : 1 : 0);
        this.dialog.cancel();
    }
}
