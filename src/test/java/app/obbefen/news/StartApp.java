/*
 * Starts the app from its launcher entry, then waits until the main screen's feed list and the
 * page at the pager's current position have content. It prints the tabs, feed texts and page rows
 * to standard output. It then draws the whole window into a bitmap and writes it as a PNG, which
 * needs layout to have run by then.
 */
package app.obbefen.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.news.CategoryNewsFragment;

import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app under Robolectric against the news server
 * stand-in, lets the splash go on to the main screen, prints what it shows and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = AppRun.launch(null);
        System.out.println("splash: " + splash.getClass().getSimpleName() + " " + AppRun.texts(splash.getWindow().getDecorView()));
        MainActivity main = AppRun.next();
        Fragment_fa screen = (Fragment_fa) main.getSupportFragmentManager().getFragments().get(0);
        // Looks the page up by the tag "f" followed by the pager's current position.
        Fragment page = AppRun.fragment(main, "f" + screen.viewPager.getCurrentItem());
        // A category page must also have its own items; any other page type only waits on the feed
        // list.
        AppRun.waitFor(() -> !screen.newsItems.isEmpty()
                && !(page instanceof CategoryNewsFragment && ((CategoryNewsFragment) page).items.isEmpty()));
        AppRun.waitFor(() -> screen.recyclerView.getChildCount() > 0);

        System.out.println("screen: " + main.getClass().getSimpleName());
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < screen.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = screen.tabLayout.getTabAt(i);
            // Brackets mark the selected tab, giving for instance "[A] | B | ".
            tabs.append(tab.isSelected() ? "[" + tab.getText() + "]" : tab.getText()).append(" | ");
        }
        System.out.println("tabs: " + tabs);
        System.out.println("feeds: " + AppRun.texts(screen.recyclerView));
        for (String row : AppRun.texts(page.getView())) {
            System.out.println("  " + row);
        }

        View root = main.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, so the waits
        // above must have let layout run.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}
