/*
 * Builds a fresh object per use through getInstance, which is configured with load and putGear and
 * then run through asObservable. asObservable captures the file and gear at call time and
 * compresses only when subscribed. compress first reads only the image bounds, then decodes with a
 * power-of-two sample size that keeps the longer side at or above the limit. It then scales the
 * image exactly down to the limit and writes a new JPEG with a random name, leaving the source
 * file as it was.
 */
package cn.sylarel.xinangou.lib.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sylarel.xinangou.lib.base.manager.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Shrinks a photo before upload: the longer side is scaled down to the gear's limit and the image
 * is saved again as JPEG in the image cache. Gear 1 keeps the most, gear 3 the least.
 */
public final class ImageCompress {

    /**
     * Both tables are indexed by gear minus one: gear 2 means a longer side of at most 1600 px and
     * JPEG quality 80.
     */
    private static final int[] MAX_SIDE = {1920, 1600, 1280};
    private static final int[] QUALITY = {90, 80, 70};

    private final Context mContext;
    private File mFile;
    private int mGear = 3;

    private ImageCompress(Context context) {
        mContext = context;
    }

    public static ImageCompress getInstance(Context context) {
        return new ImageCompress(context.getApplicationContext());
    }

    public ImageCompress load(File file) {
        mFile = file;
        return this;
    }

    public ImageCompress putGear(int gear) {
        // Gears outside 1 to 3 are clamped, so 0 becomes 1 and 7 becomes 3.
        mGear = Math.max(1, Math.min(3, gear));
        return this;
    }

    public Observable<File> asObservable() {
        // Copies are taken here, so later load or putGear calls don't change an observable already
        // made. A null file fails only once the observable is subscribed.
        final File source = mFile;
        final int gear = mGear;
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress(source, gear);
            }
        });
    }

    /** Width and height of an image file, {0, 0} when it is no image. */
    public int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Bounds-only decoding leaves outWidth and outHeight at -1 for a file it can't read, and
        // max turns that into 0.
        return new int[]{Math.max(0, options.outWidth), Math.max(0, options.outHeight)};
    }

    private File compress(File source, int gear) throws Exception {
        int[] size = getImageSize(source.getAbsolutePath());
        int maxSide = MAX_SIDE[gear - 1];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving would still leave the longer side at or
        // above the limit. A 5000 px side at gear 3 (1280) goes from 1 to 2 and stops, because
        // 5000 / 4 = 1250, so it decodes at 2500.
        while (Math.max(size[0], size[1]) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IllegalArgumentException("不是图片：" + source.getName());
        }
        // Continuing that case, 1280 / 2500 = 0.512 scales the 2500 px side down to 1280. Images
        // already within the limit keep scale 1 and are not resized.
        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // Each call writes a new, uniquely named file in the image cache, and nothing here deletes
        // it.
        File target = new File(FileManager.getInstance().getCacheImageDir(), UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY[gear - 1], out);
        }
        return target;
    }
}
