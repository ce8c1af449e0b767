/*
 * Sends shop basic-information requests and uploads pictures for StoreDataMessageContract.View,
 * turning each asynchronous result into one view callback. Each request builds a parameter map
 * with ParamsManager.composeParams from an operation name and the request object, then calls the
 * matching ApiService method. It unwraps the HttpResult with HttpResultFunc and hands the
 * Subscription to addSubscribe. Picture upload goes through OSSHelper instead and converts the
 * returned ImageInfo list to Picture objects. Every callback goes straight to mView from
 * BasePresenter.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.PostStoreMessageRequest;
import cn.sylarel.xinangou.app.store.model.request.getStoreMessageRequest;
import cn.sylarel.xinangou.app.store.model.response.getStoreMessageResponse;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class StoreDataMessagePresenter extends BasePresenter<StoreDataMessageContract.View> implements StoreDataMessageContract.Presenter {

    /**
     * Service obtained once in the constructor from HttpClientManager and shared by both request
     * methods.
     */
    ApiService mApiService;

    public StoreDataMessagePresenter(){
        mApiService = (ApiService)HttpClientManager.getInstance().getApiService(ApiService.class);
    }


    @Override
    public void getStoreMessage(getStoreMessageRequest request) {
        // composeParams combines the operation name with the request's contents into the map the
        // API call takes.
        Map<String, Object> param = ParamsManager.composeParams("mtop.shop.store.getShopManagerInfo", request);
        Observable<HttpResult<getStoreMessageResponse>> observable = mApiService.getShopMessage(param);
        // flatMap with HttpResultFunc turns the HttpResult<getStoreMessageResponse> stream into a
        // stream of the bare response, so onNext receives the payload rather than the wrapper.
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<getStoreMessageResponse>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<getStoreMessageResponse>())
                .subscribe(new BaseSubscriber<getStoreMessageResponse>(){
                    @Override
                    public void onNext(getStoreMessageResponse getStoreMessageResponse) {
                        mView.getMessageSuccess(getStoreMessageResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // super.onError runs the shared BaseSubscriber error handling first; the
                        // view then gets the exception's message, which is null for exceptions
                        // created without one.
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

    //发送店铺信息修改请求
    @Override
    public void PostStoreMessage(PostStoreMessageRequest request) {
        // Same shape as getStoreMessage, but the payload type is Object because onNext ignores the
        // value and only signals postMessageSuccess.
        Map<String, Object> param = ParamsManager.composeParams("mtop.shop.store.modifyShopManagerInfo", request);
        Observable<HttpResult<Object>> observable = mApiService.postShopMessage(param);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>(){

                    @Override
                    public void onNext(Object o) {
                        mView.postMessageSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

    @Override
    public void uploadPictures(List<String> picturesPath) {
        // Null or empty input returns before the progress dialog is shown, so no upload starts and
        // nothing needs dismissing.
        if ((null == picturesPath) || picturesPath.isEmpty()) {
            return;
        }
        // uploadMultiFiles takes an array, so the list is copied into one sized to match; three
        // paths give a String[3] in the same order.
        String[] paths = picturesPath.toArray(new String[picturesPath.size()]);
        mView.showProgressDialog("图片上传中");
        // Files go up as UploadFileType.FACTORY; the dialog shown just above stays up until
        // onCompleted or onError dismisses it.
        addSubscribe(OSSHelper.getInstance().uploadMultiFiles(paths,
                UploadFileType.FACTORY)
                .compose(SchedulersCompat.<List<ImageInfo>>applyIoSchedulers())
                .compose(SchedulersCompat.<List<ImageInfo>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<ImageInfo>>() {
                    @Override
                    public void onNext(List<ImageInfo> imageInfos) {
                        // Builds one Picture per ImageInfo from its URL, width and height, in the
                        // order the upload reported them, and hands the whole list to the view in
                        // one call.
                        List<Picture> list = new ArrayList<>();
                        for (ImageInfo imageInfo : imageInfos) {
                            list.add(new Picture(imageInfo.getUrl(), imageInfo.getWidth(), imageInfo
                                    .getHeight()));
                        }
                        mView.uploadImageSuccess(list);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // A stream ends with either onCompleted or onError, so dismissing in both
                        // takes the dialog down on success and on failure.
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure only dismisses the dialog here; no failure callback is sent to
                        // the view.
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
