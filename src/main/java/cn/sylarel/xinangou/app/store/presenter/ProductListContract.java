/*
 * Contract for a paged product list. Its presenter toggles the sort type and the main-product
 * flag, changes a product's status with a ProductAction, promotes a product, and loads pages with
 * a refresh flag. Besides list updates, the view receives status-change success, sort updates, a
 * limit message dialog, and share info paired with its product.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.ProductAction;
import cn.sylarel.xinangou.app.store.model.response.Product;
import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

public interface ProductListContract {
    interface View extends IListView {
        void updateProductStatusSuccess(ProductAction action);

        void updateSort();

        void showLimitDialog(String messages);

        void showShareDialog(ShareInfoResult infoResult, Product product);
    }
    interface Presenter extends IPresenter<View> {
        void toggleSortType();

        void toggleIsMainProduct(boolean isManual);

        void updateProductStatus(Product product, ProductAction action);

        void promoteProduct(Product product);

        void requestData(boolean isRefresh);
    }
}
