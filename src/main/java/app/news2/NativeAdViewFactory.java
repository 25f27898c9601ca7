package app.news2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.obbefen.news.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import y5.wx;

public class NativeAdViewFactory {
    public NativeAdView createNativeAdView(c5.b_2 nativeAd, Context context) {
        // With a null parent, the layout parameters on the root element of the XML layout are not
        // applied.
        NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_native, null);
        TextView textView = (TextView) nativeAdView.findViewById(R.id.ad_headline);
        textView.setText(nativeAd.c());
        nativeAdView.setHeadlineView(textView);
        ((TextView) nativeAdView.findViewById(R.id.ad_body)).setText(nativeAd.b());
        ImageView imageView = (ImageView) nativeAdView.findViewById(R.id.ad_app_icon);
        RelativeLayout relativeLayout = (RelativeLayout) nativeAdView.findViewById(R.id.ad_app_icon_z);
        if (nativeAd.d() != null) {
            // Loads the app icon with cropping and rounded corners.
            Drawable icon = ((wx) nativeAd.d()).b;
            ((RequestBuilder) Glide.with(context).asDrawable().load(icon).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).transform(new CenterCrop(), new RoundedCorners(35))).into(imageView);
        } else {
            // 8 is View.GONE, so the whole icon container stops taking up space when the ad has no
            // icon.
            relativeLayout.setVisibility(8);
        }
        TextView textView2 = (TextView) nativeAdView.findViewById(R.id.ad_advertiser);
        if (nativeAd.a() != null) {
            textView2.setText(nativeAd.a());
            nativeAdView.setAdvertiserView(textView2);
        } else {
            // 4 is View.INVISIBLE, so the advertiser slot keeps its space, and it is never
            // registered as the advertiser view.
            textView2.setVisibility(4);
        }
        // The whole card is the call-to-action view rather than a single button.
        nativeAdView.setCallToActionView((CardView) nativeAdView.findViewById(R.id.card));
        MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_media);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        nativeAdView.setMediaView(mediaView);
        // This comes after every asset view is registered, because the ad view binds to whatever
        // views are set at this point.
        nativeAdView.setNativeAd(nativeAd);
        return nativeAdView;
    }
}
