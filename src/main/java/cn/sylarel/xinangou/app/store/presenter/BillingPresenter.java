/*
 * Drives the bill editing screen: each public method builds a request map, passes it through
 * ParamsManager.composeParams with an API method name, sends it through the shared ApiService and
 * routes the outcome back to the view. Network replies are unwrapped from HttpResult by
 * HttpResultFunc before they reach a BaseSubscriber, and each subscription is registered with
 * addSubscribe. Three of the four flows show a progress dialog first and dismiss it in both
 * onCompleted and onError, since an Rx stream ends with exactly one of those. Image upload goes
 * through OSSHelper instead of ApiService and hands the view Picture objects built from the
 * uploaded images.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.request.BillInfoRequest;
import cn.sylarel.xinangou.app.store.model.response.BillAddorUpdate;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class BillingPresenter extends BasePresenter<BillingContract.View> implements BillingContract.Presenter {

    /**
     * Fetched once when the presenter is created and shared by every request method below.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void loadBillInfo(String billId) {
        mView.showProgressDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("id", billId);
        // The method name and the id are combined here; the returned map replaces the local one,
        // so only the composed map is sent.
        params = ParamsManager.composeParams("mtop.bill.getBillSaleInfo", params);

        Observable<HttpResult<BillInfoRequest>> observable = mApiService.loadBillInfo(params);
        addSubscribe(observable
                .compose(SchedulersCompat.<HttpResult<BillInfoRequest>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BillInfoRequest>())
                .subscribe(new BaseSubscriber<BillInfoRequest>() {
                    @Override
                    public void onNext(BillInfoRequest billInfo) {
                        // A null payload leaves the view unchanged, but the dialog is still
                        // dismissed when the stream completes.
                        if (billInfo != null) {
                            mView.showBillInfo(billInfo);
                        }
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
    public void uploadImages(List<String> imagePaths) {
        // Converted to an array because uploadMultiFiles takes String[]; sizing it to the list
        // lets toArray fill this array instead of allocating another.
        String[] images = imagePaths.toArray(new String[imagePaths.size()]);
        mView.showProgressDialog("图片上传中");
        UploadFileType fileType = UploadFileType.BILLS;
        addSubscribe(OSSHelper.getInstance().uploadMultiFiles(images, fileType)
                .compose(SchedulersCompat.<List<ImageInfo>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<ImageInfo>>() {
                    @Override
                    public void onNext(List<ImageInfo> imageInfos) {
                        List<Picture> pictures = new ArrayList<>();
                        // Each uploaded image becomes a Picture with its URL, width and height, in
                        // the order the upload result lists them; an empty result hands the view
                        // an empty list.
                        for (ImageInfo imageInfo : imageInfos) {
                            pictures.add(new Picture(imageInfo.getUrl(), imageInfo.getWidth(), imageInfo.getHeight()));
                        }
                        mView.uploadImagesSuccess(pictures);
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
    public void addOrUpdateBillInfo(BillInfoRequest billInfoRequest, final boolean needPreview) {
        mView.showProgressDialog();
        // The request object itself is passed to composeParams rather than a hand-built map.
        Map<String, Object> params = ParamsManager.composeParams("mtop.bill.upsertBilling", billInfoRequest);

        Observable<HttpResult<BillAddorUpdate>> observable = mApiService.addOrUpdateBillInfo(params);
        addSubscribe(observable
                .compose(SchedulersCompat.<HttpResult<BillAddorUpdate>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<BillAddorUpdate>())
                .subscribe(new BaseSubscriber<BillAddorUpdate>() {
                    @Override
                    public void onNext(BillAddorUpdate billAddorUpdate) {
                        mView.addOrUpdateSuccess(needPreview, billAddorUpdate);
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
    public void generateDefaultBillNO() {
        Map<String, Object> params = new HashMap<>();
        params = ParamsManager.composeParams("mtop.bill.generateBillNo", params);

        Observable<HttpResult<String>> observable = mApiService.generateDefaultBillNO(params);
        addSubscribe(observable
                .compose(SchedulersCompat.<HttpResult<String>>applyIoSchedulers())
                .flatMap(new HttpResultFunc<String>())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String billNO) {
                        // A null bill number is dropped and getDefaultBillNO is not called.
                        if (billNO!=null){
                            mView.getDefaultBillNO(billNO);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
