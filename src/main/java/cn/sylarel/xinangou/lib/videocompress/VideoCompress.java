/*
 * Stand-in for the video compressor: a whole video codec is not rebuilt here and no served
 * package does the work, so the file is copied unchanged to the target, with progress reported
 * as it goes. The listener is called on the main thread.
 */
package cn.sylarel.xinangou.lib.videocompress;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    private VideoCompress() {
    }

    /** quality (1 high to 3 low) would pick the bit rate of a real compression. */
    public static void compressVideo(final String source, final String target, int quality, final CompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                File in = new File(source);
                long total = Math.max(1, in.length());
                long done = 0;
                float reported = -1;
                File out = new File(target);
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = is.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                        done += n;
                        final float percent = done * 100f / total;
                        if (percent - reported >= 10 || done == total) {
                            reported = percent;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(percent);
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    ok = false;
                }
                final boolean success = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "video-compress").start();
    }
}
