/*
 * Shows the text of the licence.txt asset in a bottom sheet, after applying the stored night-mode
 * choice and locale the same way the feed fragments do.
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

import androidx.appcompat.app.AppCompatDelegate;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import app.obbefen.news.R;
import common.LocaleConfigApplier;
import common.LocaleSetter;
import app.news2.Prefs;

public class LicenceFragment extends BottomSheetDialogFragment {

    public View rootView;

    public LicenceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int theme;
        theme = Prefs.getInt("themez", 0);
        // Value 1 selects light and 2 dark. Case 0 and any unknown value follow the system.
        switch (theme) {
            default:
            case 0:
                AppCompatDelegate.setDefaultNightMode(-1);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(2);
                break;
        }

        Context context = requireActivity();
        Prefs.getInt("language", 0);

        Locale myLocale = LocaleSetter.setDefaultLocale("fa");

        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        LocaleConfigApplier.applyLocale(conf, myLocale, res, conf);


        rootView = inflater.inflate(R.layout.bottom_licence, container, false);
        TextView licenceText = rootView.findViewById(R.id.textz);

        // readLine strips line endings, so a newline is appended after each line. A three-line
        // file therefore ends with a trailing newline.
        StringBuilder buf = new StringBuilder();
        try {
            InputStream json = requireActivity().getAssets().open("licence.txt");
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(json));
            String str;
            while ((str = in.readLine()) != null) {
                buf.append(str).append('\n');
            }
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        licenceText.setText(buf.toString());

        return rootView;
    }
}
