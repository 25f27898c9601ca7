package common;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.o_2;

import app.obbefen.news.Fragment_fa;
import app.obbefen.news.NotifActivity;

import app.news.BookmarkSheet;
import app.news.MenuFragment;

import java.util.Objects;

public final class HeaderClickListener implements View.OnClickListener {
    // Selects which click action runs
    public final int kind;
    public final Fragment_fa target;

    public HeaderClickListener(Fragment_fa fragment_fa, int kind) {
        this.kind = kind;
        this.target = fragment_fa;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 shows a BookmarkSheet, kind 1 builds an Intent for NotifActivity, and any other
        // value, including negatives, falls to the MenuFragment branch.
        switch (this.kind) {
            case 0: {
                o_2 fragment = this.target;
                int defaultIndex = Fragment_fa.defaultIndex;
                Objects.requireNonNull(fragment);
                // A new sheet instance is created on every click, so repeated taps each pass a
                // fresh one to u0 with an empty string.
                new BookmarkSheet().u0(fragment.c0().o(), "");
                return;
            }
            case 1: {
                o_2 fragment = this.target;
                int defaultIndex = Fragment_fa.defaultIndex;
                Objects.requireNonNull(fragment);
                fragment.o0(new Intent(fragment.c0(), NotifActivity.class));
                return;
            }
            default: {
                o_2 fragment = this.target;
                int defaultIndex = Fragment_fa.defaultIndex;
                Objects.requireNonNull(fragment);
                new MenuFragment().u0(fragment.c0().o(), "");
                return;
            }
        }
    }
}
