/*
 * Drives the shop details screen: it loads the current shop's details, lets the user crop a new
 * square shop icon, resolves picked image URIs to file paths, and uploads and saves the icon. Icon
 * update is a two-step chain: the file goes to OSSHelper first, and the returned URL is then sent
 * as the icon parameter of a modify request. The uploaded URL is kept in mShopIconUrl between
 * those steps so the success callback can hand it to the view. The progress dialog shown at the
 * start of updateShopIcon is dismissed by whichever terminal event arrives.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.ShopDetailInfo;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.OSSHelper;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.http.UploadFileType;
import cn.sylarel.xinangou.lib.base.manager.FileManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class StoreDataPresenter extends BasePresenter<StoreDataContract.View> implements StoreDataContract.Presenter {

    ApiService mApiService;
    /**
     * URL of the most recent successful upload; written inside the upload flatMap and read in
     * onNext, which only runs after that write.
     */
    private String mShopIconUrl;


    public StoreDataPresenter(){
        mApiService = (ApiService)HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    /**
     * 拿到店铺信息
     */
    @Override
    public void getShopDetail(){
        Map<String, Object> param = new HashMap<>();
        // The shop id is read from ShopManager at call time, so the details follow whichever shop
        // it holds then.
        param.put("id", ShopManager.getInstance().getShopId());
        param = ParamsManager.composeParams("mtop.shop.store.getShopDetail", param);
        addSubscribe(mApiService.getShopDetailInfo(param)
                .compose(SchedulersCompat.<HttpResult<ShopDetailInfo>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<ShopDetailInfo>())
                .subscribe(new BaseSubscriber<ShopDetailInfo>(){
                    @Override
                    public void onNext(ShopDetailInfo shopDetailInfo) {
                        mView.showShopDetail(shopDetailInfo);
                    }
                }));

    }

    @Override
    public void beginCrop(Activity activity, Uri source){
        // A random UUID name in the image cache directory gives each crop its own output file, so
        // a new crop does not overwrite an earlier one.
        Uri destination = Uri.fromFile(new File(FileManager.getInstance().getCacheImageDir(), UUID.randomUUID().toString() + ".jpg"));
        // The crop is limited to 800 by 800 pixels with a 1:1 aspect; Crop starts its screen from
        // the given activity, which receives the result.
        Crop.of(source, destination).withMaxSize(800, 800).withAspect(1, 1).start(activity);
    }


    @Override
    public String getRealFilePath(Context context, Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null){
            data = uri.getPath();
        }else if (ContentResolver.SCHEME_FILE.equals(scheme)){
            data = uri.getPath();
        }else if (ContentResolver.SCHEME_CONTENT.equals(scheme)){
            // Only the first row is read; a null cursor, an empty result or a missing DATA column
            // (index -1) all leave data null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null){
                if (cursor.moveToFirst()){
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > - 1) data = cursor.getString(index);
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public void updateShopIcon(File file){
        mView.showProgressDialog();
        Observable<HttpResult<Object>> observable = OSSHelper.getInstance().uploadFile(file, UploadFileType.AVATAR).flatMap(new Func1<String, Observable<HttpResult<Object>>>() {
            @Override
            public Observable<HttpResult<Object>> call(String s) {
                // Starts as an error so that a null or empty URL ends the chain in onError instead
                // of sending an empty icon.
                Observable<HttpResult<Object>> observable = Observable.error(new IllegalStateException("Upload returned an empty URL"));
                if (!TextUtils.isEmpty(s)){
                    // Stored before the modify request is built so onNext can read it once the
                    // server confirms.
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
                    if (null != mView){
                        mView.dismissProgressDialog();
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // Together with the dismissal in onError, this takes the dialog down on both
                    // success and failure.
                    mView.dismissProgressDialog();
                }
            }));


    }
}
