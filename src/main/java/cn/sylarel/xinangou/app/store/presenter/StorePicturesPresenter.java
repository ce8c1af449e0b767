/*
 * Loads a shop's picture set, saves an edited one, and uploads a single local image. The load and
 * save calls go through the HTTP service with composed parameters. The upload is a chain: wait for
 * the file to get content, drop it if it is still empty, compress it, upload it through OSSHelper,
 * then hand the remote path and the caller's viewId to the view. Save and upload show the progress
 * dialog first and close it on either terminal event.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.content.Context;
import android.os.SystemClock;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.StorePicturesRequest;
import cn.sylarel.xinangou.app.store.model.response.StorePictures;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.OSSHelper;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.http.UploadFileType;
import cn.sylarel.xinangou.lib.base.utils.ImageCompress;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.wequick.small.Small;

import rx.Observable;
import rx.functions.Func1;

public class StorePicturesPresenter extends BasePresenter<StorePicturesContract.View> implements StorePicturesContract.Presenter {

    private ApiService mApiService;

    public StorePicturesPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getStorePictures(String shopId) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopId);
        params = ParamsManager.composeParams("mtop.shop.store.getLiveAction", params);
        addSubscribe(mApiService.getStorePictures(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<StorePictures>() {
                    @Override
                    public void onNext(StorePictures storePictures) {
                        // A null payload is ignored, so the view is only called with real data.
                        if (storePictures != null)
                            mView.showStorePictures(storePictures);
                    }
                }));
    }

    @Override
    public void saveStorePictures(StorePicturesRequest requestData, final String type) {
        mView.showProgressDialog();
        // The request object is passed straight to composeParams instead of being copied into a
        // map first.
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.store.addOrUpdateLiveAction", requestData);
        addSubscribe(mApiService.updateStorePictures(params).compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // type is the caller's second argument, passed back unchanged so the view
                        // can tell which save finished.
                        mView.updatePicturesSuccess(type);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike onCompleted, the error path checks that the view is still
                        // attached before closing the dialog.
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }
                }));
    }

    @Override
    public void uploadPictures(Context context,File file, final int viewId) {
        mView.showProgressDialog();
        Logger.d("压缩前原始文件："+file.getAbsolutePath()+"  size:"+file.length()+"  exists:"+file.exists());
        addSubscribe(Observable.just(file).map(new Func1<File, File>() {
            @Override
            public File call(File file) {
                // 等待文件写入完成：文件大小大于0或超过10秒
                long start = System.currentTimeMillis();
                // A missing file skips the wait. Otherwise the loop checks the length every 100 ms
                // for up to 10 s, about 100 checks, so a file that is still being written can
                // finish first.
                if(file.exists()){
                    while (file.length()==0 && System.currentTimeMillis()-start<10*1000){
                        SystemClock.sleep(100);
                    }
                }
                // Logs only the time spent waiting, not the compression or upload time.
                Logger.e("处理图片总耗时："+(System.currentTimeMillis() - start));
                return file;
            }
        }).filter(new Func1<File, Boolean>() {
            @Override
            public Boolean call(File file) {
                // File.length is 0 for a missing or empty file, so such a file is dropped here;
                // the chain then completes with no onNext, onCompleted closes the dialog and
                // uploadPictureSuccess is never called.
                return file.length()>0;
            }
        }).flatMap(new Func1<File, Observable<File>>() {
            @Override
            public Observable<File> call(File file) {
                // Compresses with gear 3, using Small.getContext() for the compressor, and emits
                // the compressed file.
                return ImageCompress.getInstance(Small.getContext()).load(file).putGear(3).asObservable();
            }
        }).flatMap(new Func1<File, Observable<String>>() {
            @Override
            public Observable<String> call(File file) {
                // Emits the remote path of the uploaded file, which becomes the String passed to
                // onNext.
                return OSSHelper.getInstance().uploadFile(file, UploadFileType.SHOP_IMAGE);
            }
        }).compose(SchedulersCompat.applyIoSchedulers())//线程调度放在最后
           .subscribe(new BaseSubscriber<String>() {
            @Override
            public void onNext(String remotePath) {
                // viewId is final so this anonymous subscriber can capture it and send it back
                // with the path.
                mView.uploadPictureSuccess(remotePath, viewId);

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.dismissProgressDialog();
            }
        }));
    }

}
