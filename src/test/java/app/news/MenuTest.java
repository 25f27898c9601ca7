/*
 * Opens the menu sheet from the main screen's menu button and taps its buttons. It checks the
 * intent each starts, the sheet each opens, the theme choice stored in Prefs with its night mode
 * and recreated screen, and the cache-size label with its clear dialog. Every test starts from
 * AppRun.freshApp and opens the screen through MainScreenTest.open. Because fragment transactions
 * are posted, menu and top idle the main looper before taking the newest fragment. start reads the
 * next intent the application shadow recorded, so each tap is checked against exactly the intent
 * it produced, in order.
 */
package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import app.news2.Prefs;
import app.obbefen.news.AppRun;
import app.obbefen.news.Fragment_fa;
import app.obbefen.news.MainActivity;
import app.obbefen.news.MainScreenTest;
import app.obbefen.news.NotifActivity;
import app.obbefen.news.R;
import app.obbefen.news.SearchActivity;
import app.news.ui.NewsRowsTest;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Every button of the menu sheet, opened from the main screen's menu button. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Resets the app before every test, so theme and cache state from one test cannot reach the
     * next.
     */
    @Before
    public void freshApp() {
        AppRun.freshApp();
    }

    /**
     * The controller is returned instead of the activity, because the theme tests need
     * controller.get() after recreation to reach the new screen.
     */
    private static ActivityController<MainActivity> main() throws Exception {
        return MainScreenTest.open();
    }

    private static Fragment top(MainActivity main) {
        // Idling commits pending fragment transactions; the last fragment in the list is the one
        // added most recently.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> all = main.getSupportFragmentManager().getFragments();
        return all.get(all.size() - 1);
    }

    /** Opens the menu with the main screen's menu button. */
    private static MenuFragment menu(MainActivity main) {
        // If the button added anything but the menu on top, the cast throws ClassCastException.
        main.findViewById(R.id.menu).performClick();
        return (MenuFragment) top(main);
    }

    /** Taps the menu button and returns what it started. */
    private static Intent start(MenuFragment menu, int button) {
        menu.rootView.findViewById(button).performClick();
        // getNextStartedActivity consumes the recorded intent and gives null if the tap started
        // nothing, which then fails at the caller's first accessor.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void view(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /**
     * A chooser wraps the real intent in EXTRA_INTENT, so the share and mail checks unwrap it
     * first.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void buttonsStartTheirActivitiesAndIntents() throws Exception {
        MenuFragment menu = menu(main().get());
        assertEquals(SearchActivity.class.getName(), start(menu, R.id.btn_search).getComponent().getClassName());
        assertEquals(NotifActivity.class.getName(), start(menu, R.id.btn_notif).getComponent().getClassName());
        Intent share = chosen(start(menu, R.id.shareme));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the app's share string, two newlines, then the download line with the
        // store address.
        assertEquals(menu.getString(R.string.share_massage) + "\n\nDownload: https://play.google.com/store/apps/details?id=app.obbefen.news",
                share.getStringExtra(Intent.EXTRA_TEXT));
        view("market://search?q=pub:ExampleNews", start(menu, R.id.getapp));
        view("https://newsapp.example/privacy-policy-roman", start(menu, R.id.privacy));
        Intent rate = start(menu, R.id.rateme);
        view("market://details?id=app.obbefen.news", rate);
        // The whole flag set is compared, so any added or missing flag fails.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, rate.getFlags());
        Intent mail = chosen(start(menu, R.id.mail_me));
        assertEquals("mailto:", mail.getDataString());
        // Only the first address of the EXTRA_EMAIL array is checked.
        assertEquals("contact@newsapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(menu.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        view("https://www.facebook.com/ExampleNewsApp", start(menu, R.id.btn0));
        view("https://twitter.com/example_news_app", start(menu, R.id.btn1));
        view("https://www.instagram.com/example_news_app", start(menu, R.id.btn2));
        view("https://t.me/ExampleNewsApp", start(menu, R.id.btn3));
        view("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", start(menu, R.id.btn4));
        view("https://newsapp.example/", start(menu, R.id.btn5));
        // The menu is still added after all these taps, so none of these buttons closes it.
        assertTrue(menu.isAdded());
    }

    @Test
    public void buttonsOpenTheirSheets() throws Exception {
        MainActivity main = main().get();
        MenuFragment menu = menu(main);
        // Home closes the menu, so the top fragment is no longer a MenuFragment.
        menu.rootView.findViewById(R.id.btn_home).performClick();
        assertFalse(top(main) instanceof MenuFragment);

        menu(main).rootView.findViewById(R.id.btn_coin).performClick();
        // The currency button opens GoldFeedFragment with feedname 0 and its name argument; the
        // gold button passes feedname 1.
        GoldFeedFragment currency = (GoldFeedFragment) top(main);
        assertEquals(0, currency.getArguments().getInt("feedname", -1));
        assertEquals("نرخ ارز", currency.getArguments().getString("name"));
        menu(main).rootView.findViewById(R.id.btn_gold).performClick();
        assertEquals(1, top(main).getArguments().getInt("feedname", -1));
        menu(main).rootView.findViewById(R.id.btn_weather).performClick();
        assertTrue(top(main) instanceof WeatherFragment);
        menu(main).rootView.findViewById(R.id.btn_cal).performClick();
        assertTrue(top(main) instanceof CalendarFragment);
        // Each of these buttons closed its menu, so no MenuFragment is left added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof MenuFragment && f.isAdded());
        }

        menu = menu(main);
        // Bookmark and licence are tapped on the same menu instance, which is still reachable
        // after the bookmark sheet goes on top.
        menu.rootView.findViewById(R.id.btn_bookmark).performClick();
        assertTrue(top(main) instanceof BookmarkSheet);
        menu.rootView.findViewById(R.id.licence).performClick();
        LicenceFragment licence = (LicenceFragment) top(main);
        // The licence sheet must show the asset file's text exactly, read as UTF-8.
        try (InputStream in = main.getAssets().open("licence.txt")) {
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    ((TextView) licence.rootView.findViewById(R.id.textz)).getText().toString());
        }
        menu.rootView.findViewById(R.id.btn_language).performClick();
        // The language button only shows a toast; it opens nothing.
        assertEquals("زبان های بیشتر در اپدیت بعدی اضافه خواهد شد", ShadowToast.getTextOfLatestToast());
    }

    /** The screen once its feed request has gone out (posted 100 ms after the screen is built). */
    private static MainActivity settled(ActivityController<MainActivity> controller) {
        Fragment_fa screen = (Fragment_fa) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // Waiting until the screen's feed request has gone out ensures the recreation that follows
        // does not cut off a load not yet sent.
        AppRun.waitFor(() -> screen.request != null);
        return controller.get();
    }

    /** Picks a radio in the theme sheet opened from the menu; checks the preselection, "themez", the night mode and the recreated screen. */
    private static void choose(ActivityController<MainActivity> controller, int checked, int radio, int themez, int nightMode) {
        // Checks, in order, the preselected radio, the stored "themez", the closed sheet, the
        // destroyed old screen, a new instance from the controller and the default night mode.
        MainActivity before = settled(controller);
        menu(before).rootView.findViewById(R.id.btn_theme).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals(checked, ((RadioGroup) sheet.findViewById(R.id.radio_group)).getCheckedRadioButtonId());
        ((RadioButton) sheet.findViewById(radio)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(themez, Prefs.getInt("themez", -1));
        assertFalse(sheet.isShowing());
        assertTrue(before.isDestroyed());
        assertNotSame(before, controller.get());
        assertEquals(nightMode, AppCompatDelegate.getDefaultNightMode());
    }

    /** ThemeRadioListener's radio -> "themez" mapping and the night mode RecreateOnCancelListener and the prologue set. */
    @Test
    public void themeSheetStoresChoiceSetsNightModeAndRecreates() throws Exception {
        ActivityController<MainActivity> controller = main();
        // Two choices in turn; the second expects radio_1 preselected, which proves the first
        // choice outlived the recreation. radio_1 stores 1 and MODE_NIGHT_NO, and radio_0 stores 0
        // and MODE_NIGHT_FOLLOW_SYSTEM.
        choose(controller, R.id.radio_0, R.id.radio_1, 1, AppCompatDelegate.MODE_NIGHT_NO);
        choose(controller, R.id.radio_1, R.id.radio_0, 0, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Whether the screen shows the night look. */
    private static boolean night(MainActivity main) {
        // Only the night bits of uiMode are compared, so other mode bits do not matter.
        return (main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * A choice that changes the look: AppCompat recreates the screen, and so does the sheet's cancel
     * listener; the screen in between goes before the first loads it posted run. The new screen
     * shows the look and its current tab fills from the server; the screen after the choice of the
     * system's look again fills too (its look is not checked: under Robolectric a screen shares the
     * application's resources, so AppCompat's night override stays in what it reads as the system).
     */
    @Test
    public void darkThemeOnLightSystemRecreatesInNightModeAndLoads() throws Exception {
        ActivityController<MainActivity> controller = main();
        assertFalse(night(controller.get()));
        // radio_2 stores 2 and MODE_NIGHT_YES, and the recreated screen must both look night and
        // fill its tab.
        choose(controller, R.id.radio_0, R.id.radio_2, 2, AppCompatDelegate.MODE_NIGHT_YES);
        assertTrue(night(controller.get()));
        assertFalse(NewsRowsTest.tab(controller.get()).items.isEmpty());

        // Back to the system look, radio_2 is now preselected and the tab fills again.
        choose(controller, R.id.radio_2, R.id.radio_0, 0, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        assertFalse(NewsRowsTest.tab(controller.get()).items.isEmpty());
    }

    @Test
    public void cacheSizeShownAndClearedThroughTheDialog() throws Exception {
        MainActivity main = main().get();
        // The test writes a file into the image cache folder that the menu measures.
        File glideCache = new File(main.getCacheDir(), "image_manager_disk_cache");
        glideCache.mkdirs();
        File image = new File(glideCache, "cached.0");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // 5 × 1024 × 1024 zero bytes, which the menu must label as exactly "5 MB".
            out.write(new byte[5 * 1024 * 1024]);
        }
        MenuFragment menu = menu(main);
        TextView size = menu.rootView.findViewById(R.id.txt_cached);
        assertEquals("5 MB", size.getText().toString());

        menu.rootView.findViewById(R.id.btn_cache).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog hides the size label; the file goes away asynchronously, hence the
        // wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, size.getVisibility());
        AppRun.waitFor(() -> !image.exists());
    }
}
