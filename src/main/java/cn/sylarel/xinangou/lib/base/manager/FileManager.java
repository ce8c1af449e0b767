package cn.sylarel.xinangou.lib.base.manager;

import android.os.Environment;

import java.io.File;

import net.wequick.small.Small;

/**
 * Folders the app keeps its files in.
 */
public class FileManager {
    private static final FileManager INSTANCE = new FileManager();

    public static FileManager getInstance() {
        return INSTANCE;
    }

    /** The public pictures folder, where saved images show in the album. */
    public File getDownloadDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(Small.getContext().getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }
}
