/*
 * Handles header button clicks for a Fragment_fa, with the kind chosen by the caller: 0 shows a
 * new BookmarkSheet, 1 starts NotifActivity, and any other value shows a new MenuFragment.
 */
package common;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.obbefen.news.Fragment_fa;
import app.obbefen.news.NotifActivity;

import app.news.BookmarkSheet;
import app.news.MenuFragment;

import java.util.Objects;

public final class HeaderClickListener implements View.OnClickListener {
    // Selects which click action runs
    public final int kind;
    /**
     * Every action reaches the activity through requireActivity(), which throws
     * IllegalStateException if the fragment is no longer attached when the click arrives.
     */
    public final Fragment_fa target;

    public HeaderClickListener(Fragment_fa fragment_fa, int kind) {
        this.kind = kind;
        this.target = fragment_fa;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Fragment fragment = this.target;
                Objects.requireNonNull(fragment);
                // A new sheet instance is created on every click, so repeated taps each pass a
                // fresh one to show with an empty tag.
                new BookmarkSheet().show(fragment.requireActivity().getSupportFragmentManager(), "");
                return;
            }
            case 1: {
                Fragment fragment = this.target;
                Objects.requireNonNull(fragment);
                // The Intent is built from the host activity, and the fragment's own startActivity
                // launches it.
                fragment.startActivity(new Intent(fragment.requireActivity(), NotifActivity.class));
                return;
            }
            default: {
                Fragment fragment = this.target;
                Objects.requireNonNull(fragment);
                // Any kind other than 0 or 1 lands here, negative values included, and gets a new
                // menu sheet on every click.
                new MenuFragment().show(fragment.requireActivity().getSupportFragmentManager(), "");
                return;
            }
        }
    }
}
