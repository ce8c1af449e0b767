/*
 * Pairs a view that shows store pictures, is told a save finished and receives uploaded image URLs
 * with a presenter that loads, saves and uploads those pictures.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.content.Context;

import cn.sylarel.xinangou.app.store.model.request.StorePicturesRequest;
import cn.sylarel.xinangou.app.store.model.response.StorePictures;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.io.File;

public interface StorePicturesContract {

    interface View extends IView {

        void showStorePictures(StorePictures storePictures);

        void updatePicturesSuccess(String type);

        /**
         * The viewId given to uploadPictures is passed back here unchanged, so the view knows
         * which slot the returned URL belongs to.
         */
        void uploadPictureSuccess(String url, int viewId);

    }

    interface Presenter extends IPresenter<View> {

        void getStorePictures(String shopId);

        /**
         * The implementation passes this second argument back unchanged as updatePicturesSuccess's
         * type.
         */
        void saveStorePictures(StorePicturesRequest requestData, String storeActionId);

        void uploadPictures(Context context,File file, int viewId);

    }

}
