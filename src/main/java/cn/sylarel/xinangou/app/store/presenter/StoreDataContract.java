/*
 * Contract for the shop-detail screen: the presenter loads ShopDetailInfo, crops a picked image
 * and resolves a content Uri to a file path. It also uploads a new shop icon, whose URL comes back
 * through updateShopIconSuccess.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.sylarel.xinangou.app.store.model.response.ShopDetailInfo;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.io.File;

public interface StoreDataContract {
    interface View extends IView {
        void showShopDetail(ShopDetailInfo shopDetail);

        void updateShopIconSuccess(String iconUrl);

        void showPickPhotoDialog();
    }

    interface Presenter extends IPresenter<View> {

        void getShopDetail();

        void beginCrop(Activity activity, Uri source);

        /**
         * Returns the path directly from a Context and a Uri, while the other methods report back
         * through the view.
         */
        String getRealFilePath(Context context, final Uri uri);

        void updateShopIcon(File file);
    }
}
