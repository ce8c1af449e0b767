/*
 * Uploads local image files for a product description and returns their remote URLs to the view.
 * uploadImages hands all paths to OSSHelper in one multi-file upload of type PRODUCT_IMAGE. It
 * then drops empty results, maps each ImageInfo to its URL and passes the list to the view. A
 * progress dialog is shown for the duration.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.OSSHelper;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.http.UploadFileType;
import cn.sylarel.xinangou.lib.base.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ProductDescPresenter extends BasePresenter<ProductDescContract.View> implements ProductDescContract.Presenter {

    @Override
    public void uploadImages(List<String> paths) {
        // The paths are copied into an array because uploadMultiFiles takes a String[]; their
        // order is kept.
        String[] array = paths.toArray(new String[paths.size()]);
        mView.showProgressDialog("图片上传中");
        addSubscribe(OSSHelper.getInstance().uploadMultiFiles(array, UploadFileType.PRODUCT_IMAGE)
                .compose(SchedulersCompat.<List<ImageInfo>>applyIoSchedulers())
                .filter(new Func1<List<ImageInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<ImageInfo> infoList) {
                        // A result that CollectionUtils.valid rejects is dropped, so
                        // uploadImagesSuccess is not called, but onCompleted still runs and
                        // dismisses the dialog.
                        return CollectionUtils.valid(infoList);
                    }
                })
                .map(new Func1<List<ImageInfo>, List<String>>() {
                    @Override
                    public List<String> call(List<ImageInfo> imageInfoList) {
                        // One URL per ImageInfo, in the order the upload returned them.
                        List<String> urlList = new ArrayList<>(imageInfoList.size());
                        for (ImageInfo info : imageInfoList) {
                            urlList.add(info.getUrl());
                        }
                        return urlList;
                    }
                })
                .subscribe(new BaseSubscriber<List<String>>() {
                    @Override
                    public void onNext(List<String> urls) {
                        mView.uploadImagesSuccess(urls);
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
