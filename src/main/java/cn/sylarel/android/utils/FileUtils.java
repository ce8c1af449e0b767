package cn.sylarel.android.utils;

import java.io.File;
import java.util.Locale;

public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The size of the file in readable units, such as "512B", "1.50KB" or "12.30MB". */
    public static String getFileSize(String path) {
        double size = path == null ? 0 : new File(path).length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /** Deletes a plain file; false when there is none. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes a folder with everything in it, or a single file. */
    public static boolean deleteDir(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
