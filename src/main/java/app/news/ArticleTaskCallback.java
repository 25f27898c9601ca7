package app.news;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ArticleTaskCallback implements Response.ErrorListener {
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
        if ( !((Activity) fragment.requireContext()).isFinishing()) {
          fragment.canLoadMore=true;
          // 8 is View.GONE and 0 is View.VISIBLE.
          fragment.pageProgress.setVisibility(8);
          fragment.errorViewAlt.setVisibility(0);
          fragment.failed=true;
          fragment.page--;
        }
        break;
      default:
        if ( !((Activity) fragment.requireContext()).isFinishing()) {
          fragment.mainProgress.setVisibility(8);
          fragment.errorView.setVisibility(0);
          fragment.loading= Boolean.FALSE;
        }
        break;
    }
  }
}
