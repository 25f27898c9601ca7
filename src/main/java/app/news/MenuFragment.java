/*
 * Builds the app's bottom-sheet menu. onCreateView applies the saved theme and sets an "fa" locale
 * on the activity's resources before inflating. It then gives each button a listener through
 * MenuActionBinder or MenuLinkBinder, each carrying a numeric code. The two binders feed separate
 * switches, so equal codes mean different actions: 8 opens NotifActivity through MenuActionBinder
 * but the currency sheet through MenuLinkBinder. Finally the combined size of the cache
 * directories is shown in txt_cached.
 */
package app.news;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.obbefen.news.R;

import common.LocaleConfigApplier;
import common.LocaleSetter;
import theme.ThemeHelper;
import app.news2.StatisticsReporter;
import app.news2.Prefs;

import java.util.Locale;

public class MenuFragment extends BottomSheetDialogFragment {
    public static final int ZERO_CODE = 0;
    /**
     * The inflated menu layout; every button lookup below goes through it.
     */
    public View rootView;

    /**
     * Adds the internal and external cache directory sizes, then divides by 1024 up to twice and
     * picks the unit to match. For example, 5,242,880,000 bytes becomes 5,120,000 and then 5000,
     * and is shown as "5,000 MB".
     */
    public final void updateCacheSize(Context context, TextView textView) {
        String str;
        long directorySize = new StatisticsReporter().directorySize(context.getCacheDir()) + 0 + new StatisticsReporter().directorySize(context.getExternalCacheDir());
        try {
            if (directorySize >= 1024) {
                directorySize /= 1024;
                if (directorySize >= 1024) {
                    directorySize /= 1024;
                    str = " MB";
                } else {
                    str = " KB";
                }
            } else {
                // Below 1024 the raw byte count is shown with no unit, for example "512".
                str = null;
            }
            StringBuilder sb = new StringBuilder(Long.toString(directorySize));
            // Inserts a comma every three digits from the right: "12345" gets one at index 2,
            // giving "12,345"; three digits or fewer get none.
            for (int length = sb.length() - 3; length > 0; length -= 3) {
                sb.insert(length, ',');
            }
            if (str != null) {
                sb.append(str);
            }
            textView.setText(sb.toString());
            textView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        int i = Prefs.getInt("themez", 0);
        // night mode: -1 follows the system, 1 is light, 2 is dark
        int i2 = -1;
        // Any stored value other than 1 or 2, including 0, keeps -1.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    i2 = 2;
                }
            } else {
                i2 = 1;
            }
        }
        ThemeHelper.setNightMode(i2);
        Context requireActivity = requireActivity();
        Prefs.getInt("language", 0);
        // Builds the "fa" locale and hands it, with the activity's resources and configuration, to
        // LocaleConfigApplier before the layout is inflated.
        Locale locale = LocaleSetter.setDefaultLocale("fa");
        Resources resources = requireActivity.getResources();
        Configuration configuration = resources.getConfiguration();
        LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);
        this.rootView = layoutInflater.inflate(R.layout.fragment_menu, viewGroup, true);
        MenuActionBinder.bind(this, 0, this.rootView.findViewById(R.id.btn_home));
        MenuLinkBinder.bind(this, 5, this.rootView.findViewById(R.id.btn_bookmark));
        MenuLinkBinder.bind(this, 7, this.rootView.findViewById(R.id.btn_search));
        MenuActionBinder.bind(this, 8, this.rootView.findViewById(R.id.btn_notif));
        MenuLinkBinder.bind(this, 8, this.rootView.findViewById(R.id.btn_coin));
        MenuActionBinder.bind(this, 9, this.rootView.findViewById(R.id.btn_gold));
        MenuLinkBinder.bind(this, 9, this.rootView.findViewById(R.id.btn_weather));
        MenuActionBinder.bind(this, 10, this.rootView.findViewById(R.id.btn_cal));
        // Code 10 has no case in MenuLinkClickListener, so this button reaches its default branch
        // and shares the app text.
        MenuLinkBinder.bind(this, 10, this.rootView.findViewById(R.id.shareme));
        // Code 11 likewise falls to MenuRateClickListener's default branch, which opens the store
        // listing of the publisher's apps.
        MenuActionBinder.bind(this, 11, this.rootView.findViewById(R.id.getapp));
        MenuLinkBinder.bind(this, 0, this.rootView.findViewById(R.id.privacy));
        MenuActionBinder.bind(this, 1, this.rootView.findViewById(R.id.rateme));
        MenuLinkBinder.bind(this, 1, this.rootView.findViewById(R.id.licence));
        MenuActionBinder.bind(this, 2, this.rootView.findViewById(R.id.mail_me));
        MenuLinkBinder.bind(this, 2, this.rootView.findViewById(R.id.btn0));
        MenuActionBinder.bind(this, 3, this.rootView.findViewById(R.id.btn1));
        MenuLinkBinder.bind(this, 3, this.rootView.findViewById(R.id.btn2));
        MenuActionBinder.bind(this, 4, this.rootView.findViewById(R.id.btn3));
        MenuLinkBinder.bind(this, 4, this.rootView.findViewById(R.id.btn4));
        MenuActionBinder.bind(this, 5, this.rootView.findViewById(R.id.btn5));
        MenuActionBinder.bind(this, 6, this.rootView.findViewById(R.id.btn_theme));
        MenuLinkBinder.bind(this, 6, this.rootView.findViewById(R.id.btn_language));
        MenuActionBinder.bind(this, 7, this.rootView.findViewById(R.id.btn_cache));
        // updateCacheSize sums the directory sizes before its own try, so a failure while
        // measuring is caught here and the menu still opens.
        try {
            updateCacheSize(requireContext(), (TextView) this.rootView.findViewById(R.id.txt_cached));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.rootView;
    }
}
