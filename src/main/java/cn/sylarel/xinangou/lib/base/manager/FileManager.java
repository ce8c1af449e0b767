/*
 * Creates on demand and returns the app's image-cache and download folders, and maps a file: or
 * content: Uri to a filesystem path.
 */
package cn.sylarel.xinangou.lib.base.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import net.wequick.small.Small;

import java.io.File;

/**
 * The app's own folders for cached images and downloads.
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
        // getExternalFilesDir returns null when shared storage is unavailable, so the download
        // folder falls back to internal files storage.
        File external = Small.getContext().getExternalFilesDir("download");
        return dir(external != null ? external : new File(Small.getContext().getFilesDir(), "download"));
    }

    /** The file path a file: or content: address stands for, or null. */
    public static String getFileRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // The path stays null when the cursor has no row or the provider lacks the DATA
            // column.
            if (cursor.moveToFirst() && index > -1) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * mkdirs also creates any missing parent folders.
     */
    private static File dir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
