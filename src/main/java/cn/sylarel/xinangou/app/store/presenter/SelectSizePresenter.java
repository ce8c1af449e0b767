/*
 * Binds SelectSizeContract to BasePresenter and adds no behaviour of its own.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.BasePresenter;

public class SelectSizePresenter extends BasePresenter<SelectSizeContract.View> implements SelectSizeContract.Presenter {
    public SelectSizePresenter() {
    }
}
