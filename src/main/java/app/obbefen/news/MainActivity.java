package app.obbefen.news;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import theme.ThemeHelper;

import app.news2.NativeAdListener;
import app.news2.NativeAdViewFactory;
import app.news2.Prefs;

import common.DialogActionListener;
import common.FinishClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds Fragment_fa as its whole screen, asks for the native ads that the news lists show, and
 * asks before leaving the app.
 */
public class MainActivity extends AppCompatActivity {

    public final static  int defaultValue = 0;
    // The native ads delivered so far. NewsListAdapter reads this list when it is built.
    public static List<NativeAd> nativeAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = Prefs.getInt("themez", defaultValue);
        int nightMode = -1;
        switch (theme) {
            case 0:
                nightMode = -1;
                break;
            case 1:
                nightMode = 1;
                break;
            case 2:
                nightMode = 2;
                break;
        }
        ThemeHelper.setNightMode(nightMode);
        Prefs.getInt("language", defaultValue);
        String language = "fa";
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Apply the new configuration to the context
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        setContentView(R.layout.activity_main);

        // Every native ad the loader delivers is kept for the news lists; a failure goes to
        // NativeAdListener, which ignores it.
        nativeAds = new ArrayList<>();
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-3940256099942544/2247696110")
                .forNativeAd(new AdLoader.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        nativeAds.add(nativeAd);
                    }
                })
                .withAdListener(new NativeAdListener(new NativeAdViewFactory()))
                .build();
        adLoader.loadAd();

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new Fragment_fa()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks first. The rate button is offered until the user has rated once.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("خروج");
        builder.setMessage("آیا می‌خواهید از برنامه خارج شوید؟");
        builder.setPositiveButton("خروج", new FinishClickListener(this));
        if (Prefs.getBoolean("RateME", true)) {
            builder.setNegativeButton("امتیاز به برنامه", new DialogActionListener(this));
        }
        builder.create().show();
    }
}
