/*
 * Handles toolbar clicks for a Fragment_fa: kind 0 starts SearchActivity, and any other kind shows
 * a new MenuFragment.
 */
package common;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.obbefen.news.Fragment_fa;
import app.obbefen.news.SearchActivity;

import app.news.MenuFragment;

import java.util.Objects;

public final class ToolbarClickListener implements View.OnClickListener {
    // Selects which click action runs
    public final int kind;
    public final Fragment_fa target;

    public ToolbarClickListener(Fragment_fa fragment_fa, int kind) {
        this.kind = kind;
        this.target = fragment_fa;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Fragment fragment = this.target;
                // Fails fast with a NullPointerException if target is null, before requireActivity is called on
                // it.
                Objects.requireNonNull(fragment);
                fragment.startActivity(new Intent(fragment.requireActivity(), SearchActivity.class));
                return;
            }
            default: {
                Fragment fragment = this.target;
                Objects.requireNonNull(fragment);
                // Any kind other than 0 gets a new MenuFragment on each click, shown with an empty
                // tag; requireActivity() throws if the fragment is detached.
                new MenuFragment().show(fragment.requireActivity().getSupportFragmentManager(), "");
                return;
            }
        }
    }
}
