/*
 * Uploads local files by POSTing their bytes to API_URL + "upload/" + folder + "_" + file name and
 * returns the "url" field of the JSON answer. The public methods only wrap the blocking upload in
 * Observable.fromCallable, so nothing runs until subscription and any IOException reaches onError.
 */
package cn.sylarel.xinangou.lib.base.http;

import cn.sylarel.xinangou.appstub.PropertiesManager;
import cn.sylarel.xinangou.lib.base.model.ImageInfo;
import cn.sylarel.xinangou.lib.base.utils.ImageCompress;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.wequick.small.Small;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * Uploads files to the file store beside the API (its "upload/" path) and gives back the address
 * each file is served at. The observables are not scheduled: callers add their own schedulers.
 */
public final class OSSHelper {

    private static final OSSHelper INSTANCE = new OSSHelper();
    /**
     * One OkHttpClient shared by all uploads, so its connections are reused.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    private OSSHelper() {
    }

    public static OSSHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Cold: each subscription uploads the file again.
     */
    public Observable<String> uploadFile(final File file, final UploadFileType type) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return upload(file, type);
            }
        });
    }

    public Observable<String> uploadFile(String path, UploadFileType type) {
        return uploadFile(new File(path), type);
    }

    /** Uploads the files one after another; the list keeps the order of the paths. */
    public Observable<List<ImageInfo>> uploadMultiFiles(final String[] paths, final UploadFileType type) {
        return Observable.fromCallable(new Callable<List<ImageInfo>>() {
            @Override
            public List<ImageInfo> call() throws Exception {
                // Example: paths {a.jpg, b.jpg} give two ImageInfo in that order; if the second
                // upload throws, the first's result is lost and the stream only errors.
                List<ImageInfo> infos = new ArrayList<>();
                for (String path : paths) {
                    // The size comes from ImageCompress; index 0 is passed as width and index 1 as
                    // height.
                    int[] size = ImageCompress.getInstance(Small.getContext()).getImageSize(path);
                    infos.add(new ImageInfo(upload(new File(path), type), size[0], size[1]));
                }
                return infos;
            }
        });
    }

    private String upload(File file, UploadFileType type) throws IOException {
        String baseUrl = PropertiesManager.getInstance().getProperties(Small.getContext(), "API_URL");
        Request request = new Request.Builder()
                .url(baseUrl + "upload/" + type.getFolder() + "_" + file.getName())
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // try-with-resources closes the response and its body on every path, including the thrown
        // IOException.
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("上传失败");
            }
            // body().string() reads the whole answer into memory and may be called only once.
            JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
            return answer.get("url").getAsString();
        }
    }
}
