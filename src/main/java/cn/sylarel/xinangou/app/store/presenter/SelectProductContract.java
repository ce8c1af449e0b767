/*
 * Declares the product picker contract. The presenter loads a category list and paged product
 * lists filtered by category and name. The view shows the products, an error, or the categories.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.CategorySelectResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.response.Product;

import java.util.List;

public interface SelectProductContract {
    interface Presenter extends IPresenter<View> {
        void getProductList();

        void getProductList(String Category, String key, boolean delayLoadMore);

        void getCategoryList();
    }

    interface View extends IView {
        void showProductList(List<Product> product, boolean delayLoadMore, String Category, String Productname);

        void showError();

        void showCateList(CategorySelectResponse categorySelectResponse);
    }
}
