package app.news;

import android.app.Activity;

/**
 * Mode 0 handles a failed first load, and any other mode handles a failed next-page load. Nothing
 * is touched once the Activity is finishing.
 */
public final class FeedErrorListener implements l2.p_2.a_2 {

    public final int mode;
    public final GoldFeedFragment owner;

    public FeedErrorListener(GoldFeedFragment owner_, int mode_) { mode = mode_; owner = owner_; }

    @Override
    public final void f(l2.t_2 error) {
        switch (mode) {
            case 0: {
                final GoldFeedFragment owner = this.owner;
                if (!((Activity) owner.d0()).isFinishing()) {
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    owner.loadingBar.setVisibility(8);
                    owner.errorCard.setVisibility(0);
                    owner.loading = false;
                    break;
                } else break;
            }
            default: {
                final GoldFeedFragment owner = this.owner;
                if (!((Activity) owner.d0()).isFinishing()) {
                    owner.canLoadMore = true;
                    owner.loadingBarTop.setVisibility(8);
                    owner.moreErrorCard.setVisibility(0);
                    owner.hasMore = true;
                    // Undoes the increment from loadNextPage so a retry asks for the same page.
                    // Setting hasMore makes the bottom scroll show moreErrorCard.
                    owner.page--;
                }
                break;
            }
        }
    }
}
