/*
 * Loads either a URL or a resource id into an ImageView through Glide with a 300 ms cross-fade,
 * applying the request options the caller passes in; getOptions builds a shared default set.
 */
package com.bramelix.efairy.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramelix.efairy.R;

public class ImageLoadUtils {
    /**
     * Serves both as the cross-fade time in milliseconds and as the override width and height in
     * pixels in getOptions, so changing it changes both.
     */
    public static final int FADE_DURING = 300;

    public static void displayImage(Context mContext, ImageView imageView, String url, RequestOptions options) {
        Glide.with(mContext).load(url).transition(DrawableTransitionOptions.withCrossFade(FADE_DURING)).apply(options).into(imageView);
    }

    public static void displayImage(Context mContext, ImageView imageView, int resId, int pic, RequestOptions options) {
        // The same drawable pic is used as both the placeholder and the error image.
        Glide.with(mContext).load(resId).transition(DrawableTransitionOptions.withCrossFade(FADE_DURING)).apply(options.placeholder(pic).error(pic)).into(imageView);
    }

    public static RequestOptions getOptions() {
        // Later calls decide the outcome: dontTransform, coming after centerCrop and fitCenter,
        // clears those transformations, and override asks Glide for a 300 by 300 load.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.image_default_pic)
                .error(R.drawable.dm_img_forpic_normal)
                .priority(Priority.HIGH)
                .fitCenter()
                .dontAnimate()
                .dontTransform()
                .override(FADE_DURING, FADE_DURING)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }
}
