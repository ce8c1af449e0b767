/*
 * Drives the store's product edit screen: it loads the data for a new product or an existing one,
 * adds and updates products, and changes a product's status. It also uploads images (with an
 * optional server watermark) and videos (compressed first when large), and shows a first-use
 * guide. Each network method builds its params with ParamsManager.composeParams from a method name
 * (plus "2.0" for some calls), runs the ApiService call on IO schedulers, flatMaps the HttpResult
 * to its payload with HttpResultFunc, and registers a BaseSubscriber through addSubscribe. The
 * attached view mView is the state all methods share: a call opens its progress dialog, and the
 * subscriber reports the result and closes the dialog on completion or error.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.content.Context;
import android.os.Environment;

import cn.sylarel.android.utils.FileUtils;
import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.AddProductRequest;
import cn.sylarel.xinangou.app.store.model.response.AddProductInit;
import cn.sylarel.xinangou.app.store.model.response.AddProductResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.OSSHelper;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.http.UploadFileType;
import cn.sylarel.xinangou.lib.base.model.ImageInfo;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.videocompress.VideoCompress;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public class AddProductPresenter extends BasePresenter<AddProductContract.View> implements AddProductContract.Presenter {
    /**
     * Preference flag read and written by checkNeedShowGuide; once it is stored as true, the guide
     * is not shown again.
     */
    private static final String KEY_HAS_SHOW_ADD_PRODUCT_GUIDE = "key_has_show_add_product_guide_flag";
    /**
     * Fetched once in the constructor and shared by every request method below.
     */
    private ApiService mApiService;

    /**
     * mView is not set here, and most methods call mView before any null check, so a view must be
     * attached before they run.
     */
    public AddProductPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void initAddProduct() {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        // Empty params with no version argument, unlike the add, get and update calls, which pass
        // "2.0".
        params = ParamsManager.composeParams("mtop.shop.prod.init4new", params);
        addSubscribe(mApiService.getAddProductInit(params)
                .compose(SchedulersCompat.<HttpResult<AddProductInit>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<AddProductInit>())
                .subscribe(new BaseSubscriber<AddProductInit>() {
                    @Override
                    public void onNext(AddProductInit addProductInit) {
                        // Gives the init payload to the view to set up the empty form.
                        mView.initAddProduct(addProductInit);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Checks mView before dismissing, because an error can arrive when no view
                        // is attached.
                        super.onError(e);
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }
                }));
    }

    @Override
    public void addProduct(AddProductRequest request) {
        mView.showProgressDialog();
        // The request object itself goes to composeParams; add and update share the
        // addOrUpdateProduct endpoint and differ only in the method name ("newprod" here, "mdprod"
        // in updateProduct).
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.prod.newprod", request, "2.0");
        Observable<HttpResult<Object>> observable = mApiService.addOrUpdateProduct(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object aLong) {
                        // The payload is ignored; any emitted value counts as success.
                        mView.addProductSuccess();

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.dismissProgressDialog();
                            // Besides closing the dialog, reports the failure so the view can
                            // react to it.
                            mView.addProductFailed();
                        }
                    }
                }));
    }

    @Override
    public void getProduct(String pid) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        params = ParamsManager.composeParams("mtop.shop.prod.get", params, "2.0");
        mView.showProgressDialog();
        Observable<HttpResult<AddProductRequest>> observable = mApiService.getProduct(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<AddProductRequest>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<AddProductRequest>())
                .subscribe(new BaseSubscriber<AddProductRequest>() {
                    @Override
                    public void onNext(AddProductRequest addProductRequest) {
                        mView.showProduct(addProductRequest);

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.dismissProgressDialog();
                        }
                    }
                }));
    }

    @Override
    public void updateProduct(AddProductRequest request) {
        mView.showProgressDialog();
        // Same endpoint as addProduct, called with the "mdprod" method name and version "2.0".
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.prod.mdprod", request, "2.0");
        Observable<HttpResult<Object>> observable = mApiService.addOrUpdateProduct(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object aLong) {
                        mView.updateProductSuccess();

                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.dismissProgressDialog();
                            mView.updateProductFailed();
                        }
                    }
                }));
    }

    @Override
    public void uploadImages(List<String> paths) {
        // Converts the local paths to the array form that uploadMultiFiles takes; the array keeps
        // the list order.
        String[] images = paths.toArray(new String[paths.size()]);
        mView.showProgressDialog("图片上传中");
        addSubscribe(OSSHelper.getInstance().uploadMultiFiles(images, UploadFileType.PRODUCT)
                .compose(SchedulersCompat.<List<ImageInfo>>applyIoSchedulers())
                .flatMap(new Func1<List<ImageInfo>, Observable<List<ImageInfo>>>() {
                    @Override
                    public Observable<List<ImageInfo>> call(List<ImageInfo> imageInfos) {
                        Observable<List<ImageInfo>> observable;
                        // The watermark choice is read from the view when the upload result
                        // arrives, not when the upload starts.
                        if (mView.getWaterMarkState()) {
                            // One watermark request per uploaded image, in the same order as the
                            // uploaded list.
                            List<Observable<ImageInfo>> observableList = new ArrayList<>(imageInfos.size());
                            for (ImageInfo imageInfo : imageInfos) {
                                observableList.add(uploadGetWaterMarkPic(imageInfo));
                            }
                            // zip waits until every watermark request has emitted and then merges
                            // their results; if any one fails, the whole chain goes to onError and
                            // no pictures are delivered.
                            observable = Observable.zip(observableList, new FuncN<List<ImageInfo>>() {

                                @Override
                                public List<ImageInfo> call(Object... imageInfos) {
                                    // zip passes the results in source order, so with three images
                                    // the list holds the three watermarked infos in upload order;
                                    // null or non-ImageInfo entries are dropped.
                                    List<ImageInfo> list = new ArrayList<>();
                                    for (Object o : imageInfos) {
                                        if (o != null && o instanceof ImageInfo) {
                                            list.add((ImageInfo) o);
                                        }
                                    }
                                    return list;
                                }
                            });
                        } else {
                            // Without a watermark, the uploaded list passes through unchanged.
                            observable = Observable.just(imageInfos);
                        }
                        return observable;
                    }
                })
                .subscribe(new BaseSubscriber<List<ImageInfo>>() {
                    @Override
                    public void onNext(List<ImageInfo> imageInfos) {
                        // Each ImageInfo becomes a Picture. When a watermark is used, the URL is
                        // the watermarked one, while width and height still come from the original
                        // upload.
                        List<Picture> pictures = new ArrayList<>();
                        for (ImageInfo imageInfo : imageInfos) {
                            pictures.add(new Picture(imageInfo.getUrl(), imageInfo.getWidth(), imageInfo.getHeight()));
                        }
                        mView.uploadImageSuccess(pictures);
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


    /**
     * 判断是否存在水印
     */
    @Override
    public void queryIsExistWaterMark() {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.shop.prod.queryIsExistWaterMark", params);
        Observable<HttpResult<AddProductResponse>> observable = mApiService.queryIsExistWaterMark(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<AddProductResponse>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<AddProductResponse>() {
                    @Override
                    public void onNext(AddProductResponse isExistWaterMark) {
                        // Only a useWm value of exactly 1 counts as a watermark being present; 0
                        // or any other value gives false.
                        mView.queryIsExistWaterMarkSuccess(isExistWaterMark.getUseWm() == 1);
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

    /**
     * 上传并添加水印
     */
    public Observable<ImageInfo> uploadGetWaterMarkPic(ImageInfo imageInfo) {
        // Runs when the observable is built, so uploadImages opens the dialog once for each image
        // while it prepares the zip.
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        // Sends the already uploaded URL; the server answers with the URL of a watermarked copy.
        params.put("picUrl", imageInfo.getUrl());
        params = ParamsManager.composeParams("mtop.shop.prod.uploadGetWaterMarkPic", params);
        Observable<HttpResult<AddProductResponse>> observable = mApiService.uploadGetWaterMarkPic(params);
        // Returns the chain without subscribing; uploadImages subscribes to it through zip.
        return observable.compose(SchedulersCompat.<HttpResult<AddProductResponse>>applyIoSchedulers())
                .flatMap(new Func1<HttpResult<AddProductResponse>, Observable<ImageInfo>>() {
                    @Override
                    public Observable<ImageInfo> call(HttpResult<AddProductResponse> objectHttpResult) {
                        // The response skips HttpResultFunc and is read directly. The passed
                        // ImageInfo is changed in place, so its URL is replaced by the watermarked
                        // one.
                        imageInfo.setUrl(objectHttpResult.getResult().getData().getWmPicUrl());
                        return Observable.just(imageInfo);
                    }
                });
    }


    /**
     * Bytes in one mebibyte (1,048,576); the size thresholds in compressAndUploadVideo are
     * multiples of it.
     */
    private long mMbUnit = 1024 * 1024;

    @Override
    public void compressAndUploadVideo(final String source, final String target) {
        // Creates the public Downloads directory if it does not exist yet.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File outFile = new File(path);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        // File.length returns 0 for a missing file, so a missing source goes down the
        // no-compression branch.
        long size = new File(source).length();
        // Quality depends on size. Up to 1 MiB the video is uploaded as is; below 10 MiB it is
        // compressed at quality 2; otherwise at 3. A 5 MiB file (5,242,880 bytes) gets 2, while
        // exactly 10 MiB or more gets 3.
        int quality = 3;
        if (size <= mMbUnit) {
            // The source is passed as both arguments, so the original file is the one uploaded.
            uploadVideo(source, source);
        } else {
            if (size < mMbUnit * 10) {
                quality = 2;
            }
            // Final so the listener can use it to log how long compression took.
            final long start = System.currentTimeMillis();
            VideoCompress.CompressListener listener = new VideoCompress.CompressListener() {

                @Override
                public void onStart() {
                    mView.showProgressDialog("视频压缩中");
                }

                @Override
                public void onSuccess() {
                    // Replaces the compression dialog with an upload dialog before handing the
                    // compressed target to uploadVideo.
                    mView.dismissProgressDialog();
                    mView.showProgressDialog("视频上传中");
                    long end = System.currentTimeMillis();
                    // Integer division gives whole seconds; 2,500 ms is logged as 2s.
                    Logger.d("压缩前视频大小：" + FileUtils.getFileSize(source) + "，压缩后视频大小：" + FileUtils.getFileSize(target) + ", 压缩用时：" + (end - start) / 1000 + "s");
                    // Passes the source as well, so the view's Picture keeps the local original
                    // path while the compressed file is uploaded.
                    uploadVideo(source, target);
                }

                @Override
                public void onFail() {
                    // Leaves the dialog open with the failure text; no upload follows this path.
                    mView.showProgressDialog("视频压缩失败");
                }

                @Override
                public void onProgress(float percent) {
                    // The percent is shown with two decimals; 37.5 is shown as "37.50%".
                    mView.showProgressDialog("视频压缩中：" + String.format("%.2f", percent) + "%");
                }
            };
            VideoCompress.compressVideo(source, target, quality, listener);
        }
    }

    /**
     * Uploads the target file as a product video. On success, the view gets a Picture marked as
     * video whose p is the local source path, along with the remote path returned by the upload.
     */
    public void uploadVideo(final String source, String target) {
        final long start = System.currentTimeMillis();
        // start is captured before subscribing, so the logged time covers the whole upload.
        addSubscribe(OSSHelper.getInstance().uploadFile(target, UploadFileType.PRODUCT_VIDEO)
                .compose(SchedulersCompat.<String>applyIoSchedulers())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String filePath) {
                        Picture picture = new Picture();
                        picture.setVideo(true);
                        picture.setP(source);
                        mView.uploadVideoSuccess(picture, filePath);
                        long end = System.currentTimeMillis();
                        Logger.d("上传用时：" + (end - start) / 1000 + "s");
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


    /**
     * 删除商品
     */
    @Override
    public void deleteProduct(String pid) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        // Deletion is a status change through updateProductStatus using the "toinvisible" method
        // name, not a separate delete endpoint.
        params = ParamsManager.composeParams("mtop.shop.prod.toinvisible", params);
        addSubscribe(mApiService.updateProductStatus(params)
                .compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        mView.showDeleteSuccess();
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

    /**
     * 产品下架
     */
    @Override
    public void soldOutProduct(String pid) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        // Same status endpoint as deleteProduct, using the "tounshelve" method name.
        params = ParamsManager.composeParams("mtop.shop.prod.tounshelve", params);
        addSubscribe(mApiService.updateProductStatus(params)
                .compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        mView.showSoldOutSuccess();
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

    @Override
    public void putAwayProduct(String pid) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        // Sends the same "topublic" method name as toPublic; the two differ only in which view
        // callback reports success.
        params = ParamsManager.composeParams("mtop.shop.prod.topublic", params);
        addSubscribe(mApiService.updateProductStatus(params)
                .compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        mView.showPutAwaySuccess();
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

    /**
     * 产品公开
     */
    @Override
    public void toPublic(String pid) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        params = ParamsManager.composeParams("mtop.shop.prod.topublic", params);
        addSubscribe(mApiService.updateProductStatus(params)
                .compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        mView.showToPublicSuccess();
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

    /**
     * 产品私密
     */
    @Override
    public void toPrivate(String pid) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", pid);
        // Same status endpoint, using the "toprotected" method name.
        params = ParamsManager.composeParams("mtop.shop.prod.toprotected", params);
        addSubscribe(mApiService.updateProductStatus(params)
                .compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object result) {
                        mView.showToPrivateSuccess();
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

    @Override
    public void checkNeedShowGuide(Context ctx) {
        // The flag is written before the view check, so the guide is offered at most once: the
        // first call stores true and shows it, and later calls do nothing, even if no view was
        // attached the first time.
        if (!PreferencesUtils.getBoolean(ctx, KEY_HAS_SHOW_ADD_PRODUCT_GUIDE, false)) {
            PreferencesUtils.putBoolean(ctx, KEY_HAS_SHOW_ADD_PRODUCT_GUIDE, true);
            if (mView != null) {
                mView.showGuideView();
            }
        }
    }
}
