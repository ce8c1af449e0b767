package cn.sylarel.xinangou.lib.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.functions.Func0;

/**
 * Shrinks an image before upload: gear 1 keeps up to 1920 px on the long side, 2 up to 1280,
 * 3 up to 800; the result is a JPEG in the app's cache.
 */
public final class ImageCompress {

    private static ImageCompress sInstance;
    private final Context mContext;
    private File mFile;
    private int mGear = 3;

    private ImageCompress(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ImageCompress getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageCompress(context);
        }
        return sInstance;
    }

    public ImageCompress load(File file) {
        mFile = file;
        return this;
    }

    public ImageCompress putGear(int gear) {
        mGear = gear;
        return this;
    }

    public Observable<File> asObservable() {
        final File source = mFile;
        final int longSide = mGear == 1 ? 1920 : mGear == 2 ? 1280 : 800;
        return Observable.defer(new Func0<Observable<File>>() {
            @Override
            public Observable<File> call() {
                int[] size = getImageSize(source.getPath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                while (Math.max(size[0], size[1]) / (options.inSampleSize * 2) >= longSide) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
                if (bitmap == null) {
                    return Observable.error(new IOException("不是图片：" + source));
                }
                File out = new File(mContext.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
                try (OutputStream os = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                } catch (IOException e) {
                    return Observable.error(e);
                }
                return Observable.just(out);
            }
        });
    }

    /** {width, height} of the image file. */
    public int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
