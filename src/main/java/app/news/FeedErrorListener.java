/*
 * Handles a failed feed request for a GoldFeedFragment by switching its views to an error state.
 * Mode 0 serves the first-page request: the full-screen spinner gives way to the main error card.
 * Any other mode serves a next-page request: the top spinner gives way to the retry card, and
 * paging is allowed again.
 */
package app.news;

import android.app.Activity;
import android.view.View;

public final class FeedErrorListener implements com.android.volley.Response.ErrorListener {

    public final int mode;
    public final GoldFeedFragment owner;

    public FeedErrorListener(GoldFeedFragment owner, int mode) { this.mode = mode; this.owner = owner; }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        switch (mode) {
            case 0: {
                final GoldFeedFragment owner = this.owner;
                // Nothing is changed once the host activity is finishing. The cast requires the
                // fragment's context to be an Activity.
                if (!((Activity) owner.requireContext()).isFinishing()) {
                    owner.loadingBar.setVisibility(View.GONE);
                    owner.errorCard.setVisibility(View.VISIBLE);
                    owner.loading = false;
                    break;
                } else break;
            }
            default: {
                final GoldFeedFragment owner = this.owner;
                if (!((Activity) owner.requireContext()).isFinishing()) {
                    owner.canLoadMore = true;
                    owner.loadingBarTop.setVisibility(View.GONE);
                    owner.moreErrorCard.setVisibility(View.VISIBLE);
                    owner.pageFailed = true;
                    // Undoes the increment from loadNextPage so a retry asks for the same page.
                    // Setting pageFailed makes the bottom scroll show moreErrorCard.
                    owner.page--;
                }
                break;
            }
        }
    }
}
