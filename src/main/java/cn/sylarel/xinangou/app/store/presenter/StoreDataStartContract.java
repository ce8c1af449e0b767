/*
 * Declares the open-a-shop contract. The Presenter loads the system business categories, crops and
 * uploads a shop icon, resolves picked image paths, submits the shop creation request and
 * refreshes the seller's info. The View is told of each outcome, shows the photo-picking dialog
 * and receives the refreshed MyResponse. StoreDataStartPresenter implements the Presenter side.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.sylarel.xinangou.app.store.model.request.GetSysLabelRequest;
import cn.sylarel.xinangou.app.store.model.request.MyRequest;
import cn.sylarel.xinangou.app.store.model.request.StartShopRequest;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.response.MyResponse;

import java.io.File;
import java.util.List;

public interface StoreDataStartContract {
    interface View extends IView{
        /**
         * 显示选择拍照窗口
         */
        void showPickPhotoDialog();

        /**
         * 拿到经营类别成功
         */
        void getSuccess(List<GetSysLabelResponse> sysLabels);

        /**
         * Called by StoreDataStartPresenter when refreshing the seller's info fails, with the
         * exception's message.
         */
        void getFailed(String msg);

        /**
         * 更新店铺信息成功
         */
        void updateShopIconSuccess(String shopIconUrl);

        /**
         * 刷新用户信息
         */
        void ReFreshData(MyResponse myResponse);

        /**
         * Called once the shop is created and the follow-up shop-id query has emitted a value.
         */
        void getStartStoreSuccess();
    }
    interface Presenter extends IPresenter<StoreDataStartContract.View>{
        /**
         * 拿到系统经营类别列表
         * @param request 发送请求条件
         */
        void getSysLabel(GetSysLabelRequest request);

        /**
         * init 界面更换头像
         * @param activity 上下文
         * @param source   更换头像的来源
         */
        void beginCrop(Activity activity, Uri source);

        /**
         * 尝试拿到图像文件真实的路径
         */
        String getRealFilePath(Context context, Uri uri);

        /**
         * 更新店铺头像
         * @param file 头像文件
         */
        void updateShopIcon(File file);

        /**
         * 开通店铺
         * @param request 提交资质认证的信息
         */
        void startStore(StartShopRequest request);

        /**
         * 刷新用户信息
         */
        void getMyInfo(MyRequest request);
    }
}
