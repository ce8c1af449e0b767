package cn.sylarel.xinangou.lib.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide. The overloads that return the request leave options and target to
 * the caller.
 */
public final class ImageHelper {

    private ImageHelper() {
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Loads into imageView, showing the placeholder while loading and error on failure (0: none). */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(error)).into(imageView);
    }

    public static RequestBuilder<Drawable> loadImage(Context context, String url) {
        return Glide.with(context).load(url);
    }

    /** The image cropped to fill its view, with corners rounded by radius pixels. */
    public static RequestBuilder<Drawable> loadImage(Context context, String url, int radius) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (radius <= 0) {
            return request.apply(RequestOptions.centerCropTransform());
        }
        return request.apply(RequestOptions.bitmapTransform(
                new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius))));
    }
}
