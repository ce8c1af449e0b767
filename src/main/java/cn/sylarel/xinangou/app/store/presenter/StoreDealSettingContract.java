/*
 * Declares the trade-setting contract: the Presenter submits a DealSetting's status, and the View
 * gets either the status that was sent, on success, or a failure message.
 * StoreDealSettingPresenter implements the Presenter side.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.response.DealSetting;

public interface StoreDealSettingContract {
    interface View extends IView{
        /**
         * 修改店铺交易设置状态成功
         */
        void postDealSettingSuccess(int status);


        /**
         * 发送请求失败
         */
        void getFailed(String message);
    }

    interface Presenter extends IPresenter<StoreDealSettingContract.View>{

        /**
         * 提交店铺交易设置状态
         * @param dealSetting 设置状态
         */
        void PostDealSetting(DealSetting dealSetting);
    }
}
