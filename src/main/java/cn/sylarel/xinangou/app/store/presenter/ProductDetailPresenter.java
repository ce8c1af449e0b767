/*
 * Presenter for the detail contract that adds no behaviour beyond BasePresenter; its constructor
 * does nothing.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.BasePresenter;

public class ProductDetailPresenter extends BasePresenter<ProductDetailContract.View> implements ProductDetailContract.Presenter {
    public ProductDetailPresenter() {
    }
}
