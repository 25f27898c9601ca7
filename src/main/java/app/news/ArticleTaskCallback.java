package app.news;

import android.app.Activity;

import network.Network;
import network.VolleyError;

public final class ArticleTaskCallback implements Network.ErrorListener {
  public final GoldFragment fragment;
  public final int action;

  public ArticleTaskCallback(GoldFragment fragment,int action) {
    this.action=action;
    this.fragment=fragment;
  }

  @Override
  public final void onErrorResponse(VolleyError volleyError) {
    // Action 0 handles a paging failure; any other action handles a failure of the initial load.
    switch (action) {
      case 0:
        // Nothing is updated once the hosting activity is finishing.
        if ( !((Activity) fragment.d0()).isFinishing()) {
          fragment.hasNextPage=true;
          // 8 is View.GONE and 0 is View.VISIBLE.
          fragment.progressBar.setVisibility(8);
          fragment.footerView.setVisibility(8);
          fragment.reachedEnd=true;
          fragment.pendingLoads--;
        }
        break;
      default:
        if ( !((Activity) fragment.d0()).isFinishing()) {
          fragment.loadingView.setVisibility(8);
          fragment.errorView.setVisibility(0);
          fragment.isRefreshing= Boolean.FALSE;
        }
        break;
    }
  }
}
