package cn.sylarel.xinangou.lib.base.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import net.wequick.small.Small;

/**
 * The app's folders: cached images and downloads.
 */
public final class FileManager {

    private static final FileManager INSTANCE = new FileManager();

    private FileManager() {
    }

    public static FileManager getInstance() {
        return INSTANCE;
    }

    public File getCacheImageDir() {
        return dir(new File(Small.getContext().getCacheDir(), "image"));
    }

    public File getDownloadDir() {
        File pictures = Small.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir(pictures != null ? pictures : new File(Small.getContext().getFilesDir(), "download"));
    }

    /** The file path a file or media Uri names; null when it names none. */
    public static String getFileRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA) > -1) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private static File dir(File dir) {
        dir.mkdirs();
        return dir;
    }
}
