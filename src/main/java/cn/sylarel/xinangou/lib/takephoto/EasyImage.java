package cn.sylarel.xinangou.lib.takephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import cn.sylarel.xinangou.lib.base.manager.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;

/**
 * Takes a photo with the camera or picks one from the gallery through the device's own apps, and
 * turns their answer into a file. The picker's type and the camera's target file are kept in
 * preferences, so they survive the activity being recreated meanwhile.
 */
public final class EasyImage {

    public enum ImageSource {
        GALLERY, CAMERA
    }

    static final int REQUEST_GALLERY = 0x3441;
    static final int REQUEST_CAMERA = 0x3442;
    private static final String PREFS = "easy_image";
    private static final String KEY_TYPE = "type";
    private static final String KEY_CAMERA_FILE = "camera_file";

    private EasyImage() {
    }

    static void openGallery(Activity activity, int type) {
        prefs(activity).edit().putInt(KEY_TYPE, type).apply();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    static void openCamera(Activity activity, int type) {
        File file = new File(FileManager.getInstance().getCacheImageDir(), UUID.randomUUID() + ".jpg");
        prefs(activity).edit().putInt(KEY_TYPE, type).putString(KEY_CAMERA_FILE, file.getAbsolutePath()).apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Hands a picker's or camera's answer to the callback; other results are left alone. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            DefaultCallback callback) {
        if ((requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) || resultCode != Activity.RESULT_OK) {
            return;
        }
        SharedPreferences prefs = prefs(activity);
        int type = prefs.getInt(KEY_TYPE, 0);
        File picked = null;
        ImageSource source = ImageSource.CAMERA;
        try {
            if (requestCode == REQUEST_CAMERA) {
                File file = new File(prefs.getString(KEY_CAMERA_FILE, ""));
                if (file.length() > 0) {
                    picked = file;
                }
            } else if (data != null && data.getData() != null) {
                source = ImageSource.GALLERY;
                picked = copy(activity, data.getData());
            }
        } catch (Exception e) {
            // an unreadable picture is dropped, as if none was picked
        }
        if (picked != null) {
            callback.onImagesPicked(Collections.singletonList(picked), source, type);
        }
    }

    /** A picked picture is copied into the image cache, so it can be read whatever it came from. */
    private static File copy(Context context, Uri uri) throws Exception {
        File file = new File(FileManager.getInstance().getCacheImageDir(), UUID.randomUUID() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            file.delete();
            throw e;
        }
        return file;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
