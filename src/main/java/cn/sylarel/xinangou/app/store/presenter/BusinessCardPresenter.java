/*
 * Loads and saves the store's business card. getBusinessCard fetches the card and, when it has no
 * QR URL, starts getBusinessCardQr, which waits and then asks for the QR picture separately so the
 * code can appear after the card is already shown. Background options and share data come from
 * AdvManager and ShareManager under fixed codes. The two save methods run Rx chains: one downloads
 * a background with Glide into a fixed cache file, the other renders the card view to a bitmap,
 * writes a JPEG to the download directory, registers it with the media store and reports the
 * outcome by toast.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.sylarel.android.utils.FileUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.BusinessCard;
import cn.sylarel.xinangou.app.store.uitls.BitmapUtils;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.AdvManager;
import cn.sylarel.xinangou.lib.base.manager.FileManager;
import cn.sylarel.xinangou.lib.base.manager.ShareManager;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BusinessCardPresenter extends BasePresenter<BusinessCardContract.View> implements BusinessCardContract.Presenter {

    @Override
    public void getBusinessCard() {
        // An empty map; only the method name composed in below identifies the request.
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.shop.store.getShopQrInfo", params);

        Observable<HttpResult<BusinessCard>> observable = HttpClientManager.getInstance().getApiService(ApiService.class).getBusinessCard(params);
        addSubscribe(observable
                .compose(SchedulersCompat.<BusinessCard>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BusinessCard>())
                .subscribe(new BaseSubscriber<BusinessCard>() {
                    @Override
                    public void onNext(BusinessCard businessCard) {
                        if (businessCard != null) {
                            // A missing QR URL starts the delayed QR request, but the card is
                            // still shown straight away; the QR arrives later through showQrCode.
                            if (TextUtils.isEmpty(businessCard.getQrCodeUrl())) {
                                getBusinessCardQr();
                            }
                            mView.showBusinessCard(businessCard);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorView();
                    }
                }));
    }

    @Override
    public void getBusinessCardQr() {
        // Request the QR picture after a 3 second delay
        Observable<HttpResult<BusinessCard>> observable = Observable.timer(3, TimeUnit.SECONDS).flatMap(new Func1<Long, Observable<HttpResult<BusinessCard>>>() {
            @Override
            public Observable<HttpResult<BusinessCard>> call(Long aLong) {
                Map<String, Object> params = new HashMap<>();
                params = ParamsManager.composeParams("mtop.shop.store.getShopQrPic", params);
                // Reuses the getBusinessCard endpoint with a different method name, so the reply
                // is parsed as a BusinessCard carrying the QR URL.
                return HttpClientManager.getInstance().getApiService(ApiService.class).getBusinessCard(params);
            }
        });
        addSubscribe(observable
                .compose(SchedulersCompat.<BusinessCard>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BusinessCard>())
                .subscribe(new BaseSubscriber<BusinessCard>() {
                    @Override
                    public void onNext(BusinessCard businessCard) {
                        // A null card and an empty URL are both ignored; with no onError override,
                        // a failed QR request leaves the card without a code and never calls
                        // showErrorView.
                        if (businessCard != null && !TextUtils.isEmpty(businessCard.getQrCodeUrl())) {
                            mView.showQrCode(businessCard.getQrCodeUrl());
                        }
                    }
                }));
    }

    @Override
    public void getBusinessCardQrBgList() {
        // 1013 is the fixed code passed to queryAdvList; the whole AdvResponse goes to the view as
        // it is.
        addSubscribe(AdvManager.getInstance().queryAdvList(1013)
                .compose(SchedulersCompat.<AdvResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse advResponse) {
                        mView.loadQrBgList(advResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.loadQrBgListFail();
                    }
                }));
    }

    @Override
    public void saveBusinessCardBg(final Activity activity, String url) {
        Observable.just(url)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        Bitmap bitmap = null;
                        try {
                            // Integer.MIN_VALUE for both sizes is Glide's SIZE_ORIGINAL, so the
                            // image loads at its source dimensions; get() blocks until the load
                            // ends, and any failure leaves bitmap null for the next step.
                            bitmap = Glide.with(activity).asBitmap().load(s).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        } catch (Exception e) {
                        }
                        return bitmap;
                    }
                })
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        // The file name is always the same, so each call replaces the previous
                        // background; the old file is removed first.
                        String cacheFile = FileManager.getInstance().getCacheImageDir() + "/cardBg.jpg";
                        if (FileUtils.isFileExists(cacheFile)) {
                            FileUtils.deleteDir(cacheFile);
                        }
                        File file = new File(FileManager.getInstance().getCacheImageDir(), "cardBg.jpg");
                        // The path of the written file is the chain's result; if saving fails, the
                        // partial file is deleted, the bitmap is recycled if present and null is
                        // returned.
                        if (BitmapUtils.saveBitmap(bitmap, file)) {
                            return file.getAbsolutePath();
                        } else {
                            file.delete();
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                        return null;
                    }
                })
                .compose(SchedulersCompat.<String>applyIoSchedulers())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                    }
                });

    }

    @Override
    public void saveBusinessCard(final Context context, final android.view.View view) {
        mView.showProgressDialog();
        // Set before capture so transparent areas of the card come out white in the JPEG;
        // onCompleted sets it back to transparent.
        view.setBackgroundColor(Color.WHITE);
        addSubscribe(Observable.just(view)
                .map(new Func1<android.view.View, Bitmap>() {
                    @Override
                    public Bitmap call(android.view.View view) {
                        view.setDrawingCacheEnabled(true);
                        // The drawing cache is copied because disabling the cache on the next line
                        // releases it; a null cache makes createBitmap throw, ending the chain in
                        // onError.
                        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(true));
                        view.setDrawingCacheEnabled(false);
                        return bitmap;
                    }
                })
                // The view is captured on the main thread; the file is written on the io thread.
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, Boolean>() {
                    @Override
                    public Boolean call(Bitmap bitmap) {
                        File imageFile;
                        try {
                            // A random UUID name gives every saved card its own file, so earlier
                            // saves are kept.
                            imageFile = new File(FileManager.getInstance().getDownloadDir(), UUID.randomUUID().toString()
                                    + ".jpg");
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            FileOutputStream fos = new FileOutputStream(imageFile);
                            // Quality 100 is the highest JPEG setting; the bitmap is recycled
                            // right after because only the file is needed from here on.
                            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            bitmap.recycle();
                            // Errors while flushing or closing are ignored, so the result rests on
                            // compress alone.
                            try {
                                fos.flush();
                                fos.close();
                            } catch (Exception e) {
                            }
                            if (isSuccess) {
                                // The image is inserted into the media store and a scan broadcast
                                // is sent so the gallery lists the new file.
                                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                        imageFile.getAbsolutePath(), imageFile.getName(), null);
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(new File(imageFile.getPath()))));
                                return true;
                            }
                        } catch (Exception e) {
                        }
                        // Reached when compression fails or any step above throws, which the
                        // subscriber shows as the failure toast.
                        return false;
                    }
                })
                .compose(SchedulersCompat.<Boolean>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // True shows the saved toast and false the failed toast.
                        if (aBoolean) {
                            ToastUtils.showShortToast(context, "名片保存成功");
                        } else {
                            ToastUtils.showShortToast(context, "名片保存失败");
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The background is restored only here; onError dismisses the dialog but
                        // leaves the view white.
                        view.setBackgroundColor(Color.TRANSPARENT);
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
    public void getShareInfo() {
        // 22 is the fixed code passed to ShareManager; a null result opens no share dialog.
        addSubscribe(ShareManager.getInstance().getShareInfo(22)
                .compose(SchedulersCompat.<ShareInfoResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ShareInfoResult>() {
                    @Override
                    public void onNext(ShareInfoResult shareInfoResult) {
                        if (shareInfoResult != null) {
                            mView.showShareDialog(shareInfoResult);
                        }
                    }
                }));
    }
}
