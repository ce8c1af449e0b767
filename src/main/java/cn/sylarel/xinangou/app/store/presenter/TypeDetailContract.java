/*
 * Contract for the screen listing the products in one shop category. The presenter pages through
 * those products, fetches share info to promote one, and changes one product's status. The view
 * shows pages, whether more remain, a share dialog and the status-change success.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.TypeProduct;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

import java.util.List;

public interface TypeDetailContract {
    interface View extends IView {

        void showTypeProductsDetail(boolean isRefresh, List<TypeProduct> products);

        void setHasMoreItems(boolean hasMoreItems);

        void refreshComplete();

        void showShareDialog(ShareInfoResult shareInfo, TypeProduct typeProduct);

        void showPutAwaySuccess();
    }

    interface Presenter extends IPresenter<View> {

        void loadProductListByType(String accountId, String typeId, boolean isRefresh);

        void promoteProduct(TypeProduct typeProduct);

        void putAwayProduct(String prodId);
    }
}
