/*
 * Defines the view and presenter pair for managing product groups. The presenter loads a shop's
 * groups, creates a new group and moves products between groups, and the view shows the list, an
 * empty state or a success notice.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.ProductType;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface ProductTypeContract {
    interface View extends IView {
        void showProductTypeList(List<ProductType> productTypeList);
        void showEmptyView();
        void createNewTypeSuccess();
        void batchMoveSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void loadProductTypeList(String shopCode, boolean appendNoGroup);
        void createNewProductType(String newTypeName);
        void moveProductsInType(String fromGroupId, String toGroupId, String productInfo);

    }
}
