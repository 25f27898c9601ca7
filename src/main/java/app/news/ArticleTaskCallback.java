/*
 * Error listener for a GoldFragment's Volley requests. Action 0 marks a failed later page, and any
 * other action a failed first load. Both branches change the fragment only while its activity is
 * not finishing.
 */
package app.news;

import android.app.Activity;
import android.view.View;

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
    switch (action) {
      case 0:
        // requireContext throws when the fragment is detached, and the cast needs the context to
        // be an Activity.
        if ( !((Activity) fragment.requireContext()).isFinishing()) {
          fragment.canLoadMore=true;
          fragment.pageProgress.setVisibility(View.GONE);
          fragment.errorViewAlt.setVisibility(View.VISIBLE);
          fragment.failed=true;
          // Decrements page, for example from 3 to 2, so the count excludes the page that failed,
          // and the alternate error view shows.
          fragment.page--;
        }
        break;
      default:
        if ( !((Activity) fragment.requireContext()).isFinishing()) {
          fragment.mainProgress.setVisibility(View.GONE);
          fragment.errorView.setVisibility(View.VISIBLE);
          fragment.loading= Boolean.FALSE;
        }
        break;
    }
  }
}
