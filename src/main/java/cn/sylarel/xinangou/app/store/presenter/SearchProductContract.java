/*
 * Defines what the product search screen and its presenter exchange. The view is a list view that
 * receives paged results plus share, status-change and limit callbacks. The presenter offers
 * immediate and delayed searches, promotion and status changes.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.ProductAction;
import cn.sylarel.xinangou.app.store.model.response.ProductSearch;
import cn.sylarel.xinangou.lib.base.IListView;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

public interface SearchProductContract {
    interface View extends IListView {
        void showShareDialog(ShareInfoResult shareInfo, ProductSearch productSearch);

        void updateProductStatusSuccess(ProductAction action);

        /**
         * Called when the server rejects a status change with the main-product limit code, passing
         * the server's message.
         */
        void showLimitDialog(String message);
    }

    interface Presenter extends IPresenter<View> {
        void requestData(String name, boolean isRefresh);

        void promoteProduct(ProductSearch productSearch);

        void requestDataDelay(String name);

        void updateProductStatus(ProductSearch productSearch, ProductAction action);
    }
}
