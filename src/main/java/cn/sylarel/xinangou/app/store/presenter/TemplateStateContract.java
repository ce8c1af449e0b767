/*
 * Contract for the freight template status check: the presenter fetches the freight list, and the
 * view learns whether any template exists and receives the first one.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.TransportTemplate;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

/**
 * 更新运费模板状态Contract
 */
public interface TemplateStateContract {

    interface View extends IView {
        /**
         * 获取数据结果
         * @param status 是否存在运费模板
         * @param vos 第一个运费模板，不存在时为null
         */
        void getDataSuccess(boolean status, TransportTemplate vos);
    }

    interface Presenter extends IPresenter<View> {
        /**
         * 获取数据
         * @param isEdit 作为appendMore参数提交
         */
        void getListData(boolean isEdit);
    }
}
