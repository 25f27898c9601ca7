/*
 * Shows a single article passed in through the launching intent. The title, feed name and
 * publication time come from string extras, and the image extra is loaded by Glide as a bitmap
 * into a zoomable SubsamplingScaleImageView while a progress bar shows. The stored night mode and
 * the "fa" locale are applied before the layout is set, and onConfigurationChanged repeats those
 * steps. The publication time is then replaced by a relative time span when it parses. The read
 * and share buttons go to listeners that receive this activity.
 */
package app.obbefen.news;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import com.bumptech.glide.request.target.CustomTarget;

import theme.ThemeHelper;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.transition.Transition;

import common.ActionClickListener;
import common.LocaleConfigApplier;
import common.NavigationClickListener;

import app.news2.Prefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class NewspaperActivity extends AppCompatActivity {
public final static  int defaultValue = 0;

    /**
     * Holds the launching intent once onCreate has read it.
     */
    public Intent intent;
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Same mapping as onCreate: 1 gives 1, 2 gives 2, and 0 or any unknown index gives -1.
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
        // The locale is built here and made the default directly, then applied to this activity's
        // resources configuration.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);

    }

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
        LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);

        // Set only after theme and locale are applied, so the layout is inflated with both in
        // place.
        setContentView(R.layout.activity_newspaper);

        intent = getIntent();
        intent.getIntExtra("number", 0);
        TextView titleTextView = findViewById(R.id.textTitle);
        TextView author = findViewById(R.id.txtauthor);
        TextView time = findViewById(R.id.txttime);
        final SubsamplingScaleImageView imageView = findViewById(R.id.image);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // The three text views first show the raw extras; a missing extra gives null, which
        // TextView shows as empty text.
        titleTextView.setText(intent.getStringExtra("title"));
        author.setText(intent.getStringExtra("feedname"));
        time.setText(intent.getStringExtra("pubDate"));
        // The "image" extra must be present, since replace() is called on it directly. A "_s.jpg"
        // suffix becomes ".jpg", so "x/pic_s.jpg" loads "x/pic.jpg"; a string without that suffix
        // loads unchanged.
        RequestBuilder<Bitmap> requestBuilder = Glide
                .with(this)
                .asBitmap()
                .load(intent.getStringExtra("image").replace("_s.jpg", ".jpg"))
                .placeholder(R.color.light);
        requestBuilder
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImage(ImageSource.bitmap(resource));
                        // The progress bar is hidden only here, once the bitmap has arrived.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

        findViewById(R.id.read).setOnClickListener(new NavigationClickListener(this));

        try {
            // pubDate is read as a UTC time in "yyyy-MM-dd HH:mm:ss". Locale.ENGLISH keeps parsing
            // independent of the "fa" default locale set above.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // Parse the date string and get the date object
                Date date = inputFormat.parse(intent.getStringExtra("pubDate"));
                // Get the time in milliseconds
                long millis = Objects.requireNonNull(date).getTime();
                // Set the input date format to the default time zone
                inputFormat.setTimeZone(TimeZone.getDefault());
                // Convert the time in milliseconds to relative time string
                String relativeTime = DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
                time.setText(relativeTime);
            } catch (ParseException e) {
                // On a parse failure the raw pubDate text set earlier stays on screen.
                e.printStackTrace();
            }
        }catch(Exception ignored){
        }
        findViewById(R.id.share).setOnClickListener(new ActionClickListener(this));
    }
}
