/*
 * Builds a native ad view by inflating the ad layout, filling its text, icon and media slots from
 * the ad, registering the views the SDK tracks, and then binding the ad. The layout must contain
 * every id looked up here. The returned view has no parent.
 */
package app.news2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.obbefen.news.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class NativeAdViewFactory {
    public NativeAdView createNativeAdView(NativeAd nativeAd, Context context) {
        // Inflating with a null root attaches nothing and applies no parent layout params.
        NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.admob_native, null);
        TextView headlineView = nativeAdView.findViewById(R.id.ad_headline);
        headlineView.setText(nativeAd.getHeadline());
        nativeAdView.setHeadlineView(headlineView);
        ((TextView) nativeAdView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
        ImageView iconView = nativeAdView.findViewById(R.id.ad_app_icon);
        RelativeLayout iconContainer = nativeAdView.findViewById(R.id.ad_app_icon_z);
        if (nativeAd.getIcon() != null) {
            // Loads the app icon with cropping and rounded corners.
            Drawable icon = nativeAd.getIcon().getDrawable();
            // Disk caching keeps both the source and the transformed images. CenterCrop runs
            // before RoundedCorners, so the 35 pixel radius rounds the cropped image. The icon
            // view is never registered with setIconView.
            Glide.with(context).asDrawable().load(icon).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).transform(new CenterCrop(), new RoundedCorners(35)).into(iconView);
        } else {
            // The whole icon container stops taking up space when the ad has no icon.
            iconContainer.setVisibility(View.GONE);
        }
        TextView advertiserView = nativeAdView.findViewById(R.id.ad_advertiser);
        if (nativeAd.getAdvertiser() != null) {
            advertiserView.setText(nativeAd.getAdvertiser());
            nativeAdView.setAdvertiserView(advertiserView);
        } else {
            // The advertiser slot keeps its space, and it is never registered as the advertiser
            // view.
            advertiserView.setVisibility(View.INVISIBLE);
        }
        // The whole card is registered as the call-to-action view, so a tap anywhere on it counts
        // as an ad click.
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.card));
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media);
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        nativeAdView.setMediaView(mediaView);
        // setNativeAd runs after every asset view is registered, so the SDK sees them all when
        // binding.
        nativeAdView.setNativeAd(nativeAd);
        return nativeAdView;
    }
}
