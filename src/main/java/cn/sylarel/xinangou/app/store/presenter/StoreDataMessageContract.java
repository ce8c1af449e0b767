/*
 * Pairs the shop basic-information screen with its presenter in a view/presenter split. The
 * Presenter side starts three requests: load the info, submit a modification, and upload pictures.
 * The View side receives their outcomes as callbacks. StoreDataMessagePresenter reports failures
 * of both the load and the modify request through the one getFailed method, so a view cannot tell
 * from the callback which of the two failed.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.request.PostStoreMessageRequest;
import cn.sylarel.xinangou.app.store.model.request.getStoreMessageRequest;
import cn.sylarel.xinangou.app.store.model.response.getStoreMessageResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.Picture;

import java.util.List;

public interface StoreDataMessageContract {
    interface View extends IView {
        /**
         * 修改店铺基本信息成功
         */
        void postMessageSuccess();

        /**
         * 得到店铺基本信息
         *
         * @param response 店铺信息
         */
        void getMessageSuccess(getStoreMessageResponse response);

        /**
         * 拿数据失败
         */
        void getFailed(String msg);

        /**
         * 图片上传成功
         */
        void uploadImageSuccess(List<Picture> list);
    }

    interface Presenter extends IPresenter<View> {

        /**
         * 发送修改店铺基本信息请求
         *
         * @param request 请求
         */
        void PostStoreMessage(PostStoreMessageRequest request);

        /**
         * 得到店铺基本信息
         *
         * @param request 请求
         */
        void getStoreMessage(getStoreMessageRequest request);

        /**
         * 上传一系列图片
         *
         * @param picturesPath 路径
         */
        void uploadPictures(List<String> picturesPath);
    }
}
