package cn.sylarel.xinangou.lib.takephoto;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * Hears the photos EasyImage picked.
 */
public abstract class DefaultCallback {

    public abstract void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type);
}
