/*
 * Serves as a Glide BitmapTransformation: transform cuts the centred square out of the source and
 * paints it through a shader as a circle onto a bitmap taken from Glide's pool. Glide identifies
 * transformations for caching, so updateDiskCacheKey, equals and hashCode all derive from the
 * constant ID, and every instance counts as the same transformation. The Context given to the
 * constructor is not kept.
 */
package cn.sylarel.xinangou.lib.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to the circle inscribed in its centred square.
 */
public class GlideCircleTransform extends BitmapTransformation {

    private static final String ID = "cn.sylarel.xinangou.lib.base.utils.GlideCircleTransform";

    public GlideCircleTransform(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The offsets centre the square: a 400x300 image gives size 300, x 50 and y 0.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        // The output is size by size whatever outWidth and outHeight ask for, and nothing is drawn
        // outside the circle.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // Detaches the canvas from the result before the result is handed back.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
