package cn.sylarel.xinangou.lib.base.http;

import com.google.gson.JsonParser;

import java.io.File;
import java.util.concurrent.Callable;

import cn.sylarel.xinangou.appstub.PropertiesManager;
import net.wequick.small.Small;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * Uploads files to the file store beside the API ("upload/<name>", which answers {"url": ...}) and
 * emits the address the file is served at. Unscheduled: callers pick the threads.
 */
public final class OSSHelper {

    private static final OSSHelper INSTANCE = new OSSHelper();
    private final OkHttpClient mClient = new OkHttpClient();

    private OSSHelper() {
    }

    public static OSSHelper getInstance() {
        return INSTANCE;
    }

    public Observable<String> uploadFile(final File file, final UploadFileType type) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String base = PropertiesManager.getInstance().getProperties(Small.getContext(), "API_URL");
                String name = type.name().toLowerCase() + "-" + file.getName();
                Request request = new Request.Builder().url(base + "upload/" + name)
                        .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
                try (Response response = mClient.newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new java.io.IOException("upload failed: " + response.code());
                    }
                    return JsonParser.parseString(response.body().string()).getAsJsonObject().get("url").getAsString();
                }
            }
        });
    }
}
