/*
 * Opens the system content picker for images, videos or both, then turns the returned Intent into
 * LocalMedia entries with local file paths. A PictureSelectionModel collects the options and calls
 * start, which stores the count cap and the video-length limit in static fields before launching.
 * obtainMultipleResult is called later with only the result Intent and reads those statics, so it
 * follows whichever start ran last. Picked items with a file scheme or no scheme keep their path;
 * any other item is streamed into a new file in the cache directory of Small.getContext().
 */
package cn.sylarel.android.picture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.sylarel.android.picture.config.PictureMimeType;
import cn.sylarel.android.picture.entity.LocalMedia;

/**
 * The picture picker: opens Android's own picker for images or videos and reads its answer back
 * as local files (content the picker hands out is copied into the app's cache).
 */
public final class PictureSelector {

    /**
     * Static so that obtainMultipleResult, which has no instance, can read what start stored; the
     * Integer.MAX_VALUE default means no cap when start has not run in this process.
     */
    private static int sMaxSelectNum = Integer.MAX_VALUE;
    /**
     * Zero or less turns the video length check off.
     */
    private static int sLimitSeconds;
    private static String sLimitMessage;
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** Plays a video with the device's player. */
    public void externalPictureVideo(String path) {
        // Strings starting with "http" or "content" are parsed as URIs; anything else, such as
        // "/sdcard/a.mp4", is treated as a file path and wrapped as a file URI.
        Uri uri = path.startsWith("http") || path.startsWith("content") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        mActivity.startActivity(intent);
    }

    void start(int mimeType, int maxSelectNum, boolean multiple, int limitSeconds, String limitMessage, int requestCode) {
        // Stored for obtainMultipleResult, which only gets the result Intent.
        sMaxSelectNum = maxSelectNum;
        sLimitSeconds = limitSeconds;
        sLimitMessage = limitMessage;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType == PictureMimeType.ofImage() ? "image/*" : mimeType == PictureMimeType.ofVideo() ? "video/*" : "*/*");
        if (mimeType == PictureMimeType.ofAll()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        // Multiple selection is requested only when the model allows it and the cap is above one,
        // so a maxSelectNum of 1 gives a single pick even in mode 2.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple && maxSelectNum > 1);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * The items the picker answered with, at most as many as were asked for. A video longer than
     * the set limit is left out, with the limit's message.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // ClipData is checked first because a multi-select answer carries its items there, while a
        // single pick arrives through getData; a null Intent yields an empty list.
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        ContentResolver resolver = net.wequick.small.Small.getContext().getContentResolver();
        for (Uri uri : uris) {
            // Only added items count toward the cap, so skipped ones don't use it up: with a cap
            // of 2 and URIs a, b, c where b fails to copy, the result is a and c.
            if (result.size() >= sMaxSelectNum) {
                break;
            }
            String type = resolver.getType(uri);
            if (type == null) {
                // When the resolver knows no type, the type is guessed from the URI's file
                // extension; it can still be null, and such an item is kept with a null type.
                String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }
            String path = localPath(resolver, uri, type);
            if (path == null) {
                continue;
            }
            // Compares whole seconds: a 30.9 s video counts as 30 and passes a 30-second limit,
            // and a duration that can't be read gives 0 and also passes.
            if (PictureMimeType.isVideo(type) && sLimitSeconds > 0 && seconds(path) > sLimitSeconds) {
                Toast.makeText(net.wequick.small.Small.getContext(), sLimitMessage, Toast.LENGTH_SHORT).show();
                continue;
            }
            result.add(new LocalMedia(path, type));
        }
        return result;
    }

    /**
     * Duration in whole seconds from the file's metadata, truncated by integer division (45999 ms
     * gives 45); returns 0 when the key is absent or a runtime exception is thrown.
     */
    private static long seconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private static String localPath(ContentResolver resolver, Uri uri, String type) {
        // File URIs and URIs without a scheme are used as they are, with no copy.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        // System.nanoTime in the name keeps copies made in one run from overwriting each other;
        // when the MIME type maps to an extension it is appended, so "image/jpeg" gives a name
        // like pick_<time>.jpg.
        File out = new File(net.wequick.small.Small.getContext().getCacheDir(),
                "pick_" + System.nanoTime() + (ext == null ? "" : "." + ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            // openInputStream can return null; the empty file that FileOutputStream already
            // created is removed so nothing is left behind.
            if (in == null) {
                out.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream; the loop also stops on a 0 return.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getPath();
        } catch (IOException e) {
            Log.w("PictureSelector", "Could not copy picked content " + uri, e);
            out.delete();
            return null;
        }
    }
}
