package cn.sylarel.xinangou.lib.takephoto;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.List;

/**
 * Receives the photos taken or picked; type is the one the picker was opened with.
 */
public abstract class DefaultCallback {

    public abstract void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type);
}
