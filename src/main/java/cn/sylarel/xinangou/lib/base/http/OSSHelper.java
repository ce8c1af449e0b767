package cn.sylarel.xinangou.lib.base.http;

import android.graphics.BitmapFactory;

import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.sylarel.xinangou.appstub.PropertiesManager;
import cn.sylarel.xinangou.lib.base.model.ImageInfo;
import net.wequick.small.Small;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Func0;

/**
 * Uploads files to the file store next to the API (its "upload/" path) and hands back where each
 * one is served.
 */
public class OSSHelper {
    private static final OSSHelper INSTANCE = new OSSHelper();
    private final OkHttpClient mClient = new OkHttpClient();

    public static OSSHelper getInstance() {
        return INSTANCE;
    }

    /** Uploads the files in order; the list holds each file's URL and picture size. */
    public Observable<List<ImageInfo>> uploadMultiFiles(final String[] paths, final UploadFileType type) {
        return Observable.defer(new Func0<Observable<List<ImageInfo>>>() {
            @Override
            public Observable<List<ImageInfo>> call() {
                try {
                    List<ImageInfo> infos = new ArrayList<>();
                    for (String path : paths) {
                        infos.add(upload(new File(path), type));
                    }
                    return Observable.just(infos);
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    private ImageInfo upload(File file, UploadFileType type) throws IOException {
        String base = PropertiesManager.getInstance().getProperties(Small.getContext(), "API_URL");
        Request request = new Request.Builder()
                .url(base + "upload/" + type.name().toLowerCase() + "-" + file.getName())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("upload failed: " + response.code());
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            ImageInfo info = new ImageInfo();
            info.setUrl(JsonParser.parseString(response.body().string()).getAsJsonObject().get("url").getAsString());
            info.setSize(options.outWidth, options.outHeight);
            return info;
        }
    }
}
