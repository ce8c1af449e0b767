/*
 * Contract for managing the products inside one shop category: the presenter loads a category's
 * products and removes chosen products from it. The view shows the list, an empty state or removal
 * success.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.TypeProduct;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface TypeManageContract {

    interface View extends IView {

        void showProducts(List<TypeProduct> data);

        void showEmptyView();

        void removeSuccess();
    }

    interface Presenter extends IPresenter<View> {

        void loadProductsByType(String shopId, String shopCatgId);

        void removeProductsInType(String id, String prodIds);
    }
}
