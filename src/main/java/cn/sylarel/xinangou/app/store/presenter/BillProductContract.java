/*
 * Contract for adding a product to a bill: the presenter loads past goods names, one name's stored
 * details, or submits a product; the view receives names, a BillGoodsRequest, and a success
 * carrying isGoBack.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.request.BillGoodsRequest;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface BillProductContract {
    interface Presenter extends IPresenter<View> {
        void loadHistoryGoodsNameList();

        void loadHistoryProductByGoodsName(String goodsName);

        void addBillProduct(BillGoodsRequest request, boolean isGoBack);
    }

    interface View extends IView {
        void showHistoryGoodsNameList(List<String> goodsNameList);

        void showHistoryProductInfo(BillGoodsRequest billGoods);

        void addProductSuccess(boolean isGoBack);
    }
}
