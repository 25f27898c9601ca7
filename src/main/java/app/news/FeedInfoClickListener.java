/*
 * Builds a NewsFeedFragment whose argument Bundle holds the feed's name and feedname. It shows
 * that fragment through the host activity's support fragment manager, then dismisses the bottom
 * sheet. The stored context must be a FragmentActivity, since onClick casts it without a check.
 */
package app.news;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Opens a NewsFeedFragment for the chosen feed, then dismisses the bottom sheet.
 */
public final class FeedInfoClickListener implements View.OnClickListener {
  public final String name;
  public final String feedName;
  public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;
  public final Context context;

  public FeedInfoClickListener(String name, String feedname, Context context, com.google.android.material.bottomsheet.BottomSheetDialog sheet){
    this.name=name;
    this.feedName=feedname;
    this.context=context;
    this.sheet=sheet;
  }
  @Override
  public final void onClick(View it) {
    String name=this.name;
    String feedName=this.feedName;
    Context context=this.context;
    com.google.android.material.bottomsheet.BottomSheetDialog dialog=this.sheet;

    NewsFeedFragment feedFragment=new NewsFeedFragment();
    Bundle args=new Bundle();
    // NewsFeedFragment has to read these values back under the same keys, name and feedname.
    args.putString("name",name);
    args.putString("feedname",feedName);
    feedFragment.setArguments(args);
    // Shown with an empty tag, so the fragment manager cannot tell this fragment apart by tag.
    feedFragment.show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), "");
    dialog.dismiss();
  }
}
