/*
 * Drives the shop settings screen: loading the shop info, cropping a picked image, turning a
 * content or file Uri into a file path, uploading a new shop icon and saving its URL, and sending
 * a subscription name. Each network call puts its fields in a map and wraps them with
 * ParamsManager.composeParams under an API method name. It then unwraps the HttpResult payload
 * with HttpResultFunc, applies applyIoSchedulers and registers the subscription with addSubscribe.
 * Results go back to mView, and the icon flow shares mShopIconUrl between its upload step and its
 * success callback.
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
import cn.sylarel.xinangou.app.store.model.response.ShopSetting;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.OSSHelper;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.http.UploadFileType;
import cn.sylarel.xinangou.lib.base.manager.FileManager;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class StoreSettingPresenter extends BasePresenter<StoreSettingContract.View> implements StoreSettingContract.Presenter {
    /**
     * URL returned by the most recent non-empty icon upload. It is written inside the upload chain
     * before the modify request is sent and read in onNext to tell the view which URL is now in
     * use.
     */
    private String mShopIconUrl;

    @Override
    public void getSetting() {
        // The map starts empty, so the request carries only what composeParams adds around the
        // method name.
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.shop.store.getShopInfoNew", params);
        Observable<HttpResult<ShopSetting>> observable = HttpClientManager.getInstance()
                .getApiService(ApiService.class).getShopSetting(params);
        addSubscribe(observable.flatMap(new HttpResultFunc<ShopSetting>()).compose(SchedulersCompat.<ShopSetting>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ShopSetting>() {
                    // Only onNext is overridden, so errors and completion fall to BaseSubscriber's
                    // own handling and no progress dialog is involved.
                    @Override
                    public void onNext(ShopSetting shopSetting) {
                        mView.showShopSetting(shopSetting);
                    }
                }));
    }


    @Override
    public void beginCrop(Activity activity, Uri source) {
        // Each crop writes to a new .jpg named by a random UUID in the cache image directory, so
        // repeated crops do not overwrite each other's output.
        Uri destination = Uri.fromFile(new File(FileManager.getInstance().getCacheImageDir(), UUID.randomUUID().toString() + ".jpg"));
        // The crop is capped at 800 x 800 pixels with a 1:1 aspect, so the result is square. The
        // library starts its crop screen from the given activity, and that activity receives the
        // result.
        Crop.of(source, destination).withMaxSize(800, 800).withAspect(1, 1).start(activity);
    }

    @Override
    public String getRealFilePath(Context context, Uri contentUri) {
        String filePath = null;
        Uri returnUri = contentUri;
        if (returnUri == null) {
            return null;
        }
        /*
      * Try to get the file path by using a ContentResolver
      */
        String scheme = contentUri.getScheme();
        if (scheme == null) {
            filePath = returnUri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            //uri就是file_path
            filePath = returnUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks only for the MediaStore DATA column. The query can return null, which leaves
            // filePath null.
            Cursor cursor = context.getContentResolver().query(returnUri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (null != cursor) {
                // Only the first row is read, and an empty cursor leaves the path null.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a path was found.
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Shows a progress dialog, uploads the file as AVATAR through OSSHelper, then sends the
     * returned URL to the modify-icon API within the same chain. On success the view gets the
     * stored URL, and the dialog is dismissed when the stream completes or fails.
     */
    @Override
    public void updateShopIcon(File file) {
        mView.showProgressDialog();
        Observable<HttpResult<Object>> observable = OSSHelper.getInstance()
                .uploadFile(file, UploadFileType.AVATAR)
                .flatMap(new Func1<String, Observable<HttpResult<Object>>>() {
                    @Override
                    public Observable<HttpResult<Object>> call(String s) {
                        // The default is an error observable, so a null or empty URL from the
                        // upload ends the chain in onError and no blank icon is sent.
                        Observable<HttpResult<Object>> observable = Observable.error(new IllegalStateException("Icon upload returned an empty URL"));
                        if (!TextUtils.isEmpty(s)) {
                            // Stored before the request is built so onNext can report it
                            // afterwards.
                            mShopIconUrl = s;
                            Map<String, Object> params = new HashMap<>();
                            params.put("icon", s);
                            params = ParamsManager.composeParams("mtop.shop.store.modifyShopIcon", params);
                            observable = HttpClientManager.getInstance()
                                    .getApiService(ApiService.class).updateShopInfo(params);
                        }
                        return observable;
                    }
                });

        addSubscribe(observable
                .compose(SchedulersCompat.<HttpResult<Object>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The response payload itself is ignored; success is reported with the URL
                        // saved in the upload step.
                        mView.updateShopIconSuccess(mShopIconUrl);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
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
     * Sends the given name to the flushSubscribe API. onNext is empty, so nothing is shown to the
     * view, and errors go to BaseSubscriber's default handling.
     */
    @Override
    public void flushSubscribe(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params = ParamsManager.composeParams("mtop.shop.store.flushSubscribe", params);
        Observable<HttpResult<Object>> observable = HttpClientManager.getInstance()
                .getApiService(ApiService.class).flushSubscribe(params);
        addSubscribe(observable.flatMap(new HttpResultFunc<>()).compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>(){
                    @Override
                    public void onNext(Object o) {

                    }
                }));
    }
}
