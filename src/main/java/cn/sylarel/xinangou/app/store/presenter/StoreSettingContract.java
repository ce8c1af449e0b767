/*
 * Pairs a view that shows a ShopSetting, offers a photo picker and receives a shop icon's remote
 * path with a presenter that loads settings, crops a picked image Uri, resolves a Uri to a file
 * path, uploads an icon file and flushes a subscription by shop name.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.sylarel.xinangou.app.store.model.response.ShopSetting;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.io.File;

public interface StoreSettingContract {

    interface View extends IView {

        void showShopSetting(ShopSetting shopSetting);

        void showPickPhotoDialog();

        void updateShopIconSuccess(String remotePath);
    }

    interface Presenter extends IPresenter<View> {

        void getSetting();

        void beginCrop(Activity activity, Uri source);

        String getRealFilePath(Context context, Uri uri);

        void updateShopIcon(File file);

        void flushSubscribe(String shopName);
    }

}
