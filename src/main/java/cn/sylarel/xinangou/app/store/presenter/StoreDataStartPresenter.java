/*
 * Drives the open-a-shop flow for StoreDataStartContract.View: category loading, icon crop and
 * upload, shop creation and seller info refresh. Each request composes its parameters with
 * ParamsManager.composeParams, calls ApiService, unwraps the HttpResult with HttpResultFunc and
 * hands the Subscription to addSubscribe. Shop creation chains a second step: after the create
 * call succeeds it asks ShopManager to query the shop id, and only that query's emission reports
 * success to the view. Icon upload keeps the returned URL in mShopIconUrl between the upload and
 * the modify request.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.GetSysLabelRequest;
import cn.sylarel.xinangou.app.store.model.request.MyRequest;
import cn.sylarel.xinangou.app.store.model.request.StartShopRequest;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.OSSHelper;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.http.UploadFileType;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.manager.FileManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.MyResponse;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class StoreDataStartPresenter extends BasePresenter<StoreDataStartContract.View> implements StoreDataStartContract.Presenter {

    ApiService mApiService;
    /**
     * Last uploaded icon URL, set inside the upload flatMap before the modify request and read by
     * onNext after it succeeds.
     */
    private String mShopIconUrl;

    public StoreDataStartPresenter(){
        mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);
    }


    @Override
    public void getSysLabel(GetSysLabelRequest request) {
        // The request object supplies the fields for the category query.
        Map<String, Object> params = ParamsManager.composeParams("mtop.cat.sysCates", request);
        Observable<HttpResult<List<GetSysLabelResponse>>> observable = mApiService.getSysLabels(params);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<List<GetSysLabelResponse>>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<List<GetSysLabelResponse>>() {
                    @Override
                    public void onNext(List<GetSysLabelResponse> sysLabels) {
                        // The category list is passed to the view unchanged.
                        mView.getSuccess(sysLabels);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


    @Override
    public void beginCrop(Activity activity, Uri source) {
        // A UUID file name in the cache image directory gives each crop a fresh output file.
        Uri destination = Uri.fromFile(new File(FileManager.getInstance().getCacheImageDir(), UUID.randomUUID().toString() + ".jpg"));
        // Only a 1:1 aspect is requested here; unlike StoreDataPresenter.beginCrop, no maximum
        // size is passed to Crop.
        Crop.of(source, destination).withAspect(1, 1).start(activity);
    }


    @Override
    public String getRealFilePath(Context context, Uri uri) {
        // Path resolution is left entirely to FileManager.getFileRealPath.
        return FileManager.getFileRealPath(context, uri);
    }


    @Override
    public void updateShopIcon(File file){
        mView.showProgressDialog();
        Observable<HttpResult<Object>> observable = OSSHelper.getInstance().uploadFile(file, UploadFileType.AVATAR).flatMap(new Func1<String, Observable<HttpResult<Object>>>() {
            @Override
            public Observable<HttpResult<Object>> call(String s) {
                // Defaults to an error so that a null or empty URL fails the chain and reaches
                // onError rather than sending an empty icon.
                Observable<HttpResult<Object>> observable = Observable.<HttpResult<Object>>error(new IllegalStateException("Empty upload URL"));
                if (!TextUtils.isEmpty(s)){
                    // Saved before the request so onNext can report it; a later upload replaces
                    // it.
                    mShopIconUrl = s;
                    Map<String, Object> param = new HashMap<>();
                    param.put("icon", s);
                    param = ParamsManager.composeParams("mtop.shop.store.modifyShopIcon", param);
                    observable = mApiService.updateShopInfo(param);
                }
                return observable;
            }
        });
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>(){

                    @Override
                    public void onNext(Object o) {
                        mView.updateShopIconSuccess(mShopIconUrl);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The null check lets this error path run even when no view is attached.
                        if (null != mView){
                            mView.dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }
                }));
    }

    /**
     * 开通店铺
     * @param request 提交资质认证的信息
     */
    @Override
    public void startStore(StartShopRequest request){
        // The dialog is shown before the request and dismissed in onCompleted or onError.
        mView.showProgressDialog();
        Map<String, Object> param = ParamsManager.composeParams("mtop.shop.store.createShopInfo", request);
        Observable<HttpResult<Object>> observable = mApiService.startStore(param);
        // The create call is subscribed on Schedulers.io() directly; SchedulersCompat's
        // transformer is composed only after the shop-id step, so it wraps the whole chain
        // including that query.
        addSubscribe(observable.subscribeOn(Schedulers.io())
                .flatMap(new HttpResultFunc<>())
                .flatMap(new Func1<Object, Observable<String>>(){

                    @Override
                    public Observable<String> call(Object o){
                        // Runs only after the create call yields its unwrapped result; the String
                        // from queryShopId is what onNext receives.
                        return ShopManager.getInstance().queryShopId();
                    }
                }).compose(SchedulersCompat.<String>applyIoSchedulers())
                .subscribe(new BaseSubscriber<String>(){

                    @Override
                    public void onNext(String s){
                        // The queried id itself is not used here; its emission alone signals
                        // success.
                        mView.getStartStoreSuccess();
                    }

                    @Override
                    public void onCompleted(){
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e){
                        super.onError(e);
                        if (null != mView){
                            mView.dismissProgressDialog();
                        }
                    }
                }));
    }

    /**
     * 刷新用户信息
     */
    @Override
    public void getMyInfo(MyRequest request){
        Map<String, Object> param = ParamsManager.composeParams("mtop.user.getSellerInfo", request);
        Observable<HttpResult<MyResponse>> observable = mApiService.getMyInformation(param);
        addSubscribe(observable.compose(SchedulersCompat.<HttpResult<MyResponse>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<MyResponse>())
                .subscribe(new BaseSubscriber<MyResponse>(){
                    @Override
                    public void onNext(MyResponse myResponse){
                        // User info is saved before the view refreshes, so anything the view reads
                        // from AccountManager during ReFreshData already holds the new data.
                        AccountManager.getInstance().saveUserInfo(myResponse);
                        mView.ReFreshData(myResponse);
                    }

                   @Override
                    public void onError(Throwable e){
                       super.onError(e);
                       // Failure reaches the view as the exception's message, which may be null.
                       mView.getFailed(e.getMessage());
                   }
                }));
    }
}
