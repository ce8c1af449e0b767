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
 * Uploads files to the server's file store ("upload/<type>-<name>" beside the API address), which
 * answers with the address the file is served at ({"url": ...}).
 */
public final class OSSHelper {

    private static final OSSHelper INSTANCE = new OSSHelper();
    private final OkHttpClient mClient = new OkHttpClient();

    private OSSHelper() {
    }

    public static OSSHelper getInstance() {
        return INSTANCE;
    }

    public Observable<String> uploadFile(final String path, final UploadFileType type) {
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                try {
                    return Observable.just(upload(new File(path), type));
                } catch (IOException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    public Observable<String> uploadFile(File file, UploadFileType type) {
        return uploadFile(file.getPath(), type);
    }

    /** Uploads the files in order; the images' sizes are read from the local files. */
    public Observable<List<ImageInfo>> uploadMultiFiles(final String[] paths, final UploadFileType type) {
        return Observable.defer(new Func0<Observable<List<ImageInfo>>>() {
            @Override
            public Observable<List<ImageInfo>> call() {
                List<ImageInfo> infos = new ArrayList<>();
                try {
                    for (String path : paths) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        infos.add(new ImageInfo(upload(new File(path), type), options.outWidth, options.outHeight));
                    }
                } catch (IOException e) {
                    return Observable.error(e);
                }
                return Observable.just(infos);
            }
        });
    }

    private String upload(File file, UploadFileType type) throws IOException {
        String base = PropertiesManager.getInstance().getProperties(Small.getContext(), "API_URL");
        Request request = new Request.Builder()
                .url(base + "upload/" + type.name().toLowerCase() + "-" + file.getName())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("上传失败：" + response.code());
            }
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("url").getAsString();
        }
    }
}
