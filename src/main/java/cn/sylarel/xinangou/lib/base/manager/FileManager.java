package cn.sylarel.xinangou.lib.base.manager;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import net.wequick.small.Small;

/**
 * The app's folders for cached images and downloads, and the file behind a file Uri.
 */
public final class FileManager {

    private static final FileManager INSTANCE = new FileManager();

    private FileManager() {
    }

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public File getCacheImageDir() {
        return dir(new File(Small.getContext().getCacheDir(), "images"));
    }

    public File getDownloadDir() {
        File external = Small.getContext().getExternalFilesDir(null);
        return dir(new File(external != null ? external : Small.getContext().getFilesDir(), "download"));
    }

    /** The path of a file Uri (the cropper writes to one). */
    public static String getFileRealPath(Context context, Uri uri) {
        return uri.getPath();
    }

    private static File dir(File dir) {
        dir.mkdirs();
        return dir;
    }
}
