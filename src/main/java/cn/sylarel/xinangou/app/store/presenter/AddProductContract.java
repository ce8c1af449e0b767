/*
 * Declares the view and presenter sides of a product add and edit screen. The presenter takes
 * product ids, local image paths, a video path and AddProductRequest objects. The view receives
 * init data, loaded products and uploaded Picture results, along with success, failure and dialog
 * callbacks.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.content.Context;

import cn.sylarel.xinangou.app.store.model.request.AddProductRequest;
import cn.sylarel.xinangou.app.store.model.response.AddProductInit;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.Picture;

import java.util.List;

public interface AddProductContract {
    interface View extends IView {

        void uploadImageSuccess(List<Picture> pictures);

        /**
         * Gets both the uploaded Picture and the local path it was made from.
         */
        void uploadVideoSuccess(Picture picture, String originPath);

        void initAddProduct(AddProductInit productInit);

        void showProduct(AddProductRequest product);

        void addProductSuccess();

        void addProductFailed();

        void updateProductSuccess();

        void updateProductFailed();

        void showGuideView();

        void queryIsExistWaterMarkSuccess(boolean isExistWater);

        /**
         * Unlike the other View methods, this one returns a value, letting the presenter read the
         * current watermark state from the view.
         */
        boolean getWaterMarkState();

        void chooseImage();

        void showDeleteDialog();

        void showSoldOutDialog();

        void showSoldOutSuccess();

        void showDeleteSuccess();

        void showPutAwaySuccess();

        void showToPrivateDialog();

        void showCancelDialog();

        void showToPublicDialog();

        void showToPublicSuccess();

        void showToPrivateSuccess();
    }

    interface Presenter extends IPresenter<AddProductContract.View> {
        void initAddProduct();

        void getProduct(String productId);

        void uploadImages(List<String> localPaths);

        void putAwayProduct(String pid);

        void toPrivate(String productId);

        void deleteProduct(String pid);

        void soldOutProduct(String pid);

        /**
         * The only presenter method that takes a Context.
         */
        void checkNeedShowGuide(Context context);

        void addProduct(AddProductRequest request);

        void updateProduct(AddProductRequest request);

        void queryIsExistWaterMark();

        void compressAndUploadVideo(String videoPath, String from);

        void toPublic(String productId);
    }
}
