/*
 * Contract for a product screen whose view switches fragments by index and shows a ProductCount
 * and an upload URL that the presenter fetches.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.ProductCount;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface ProductContract {
    interface View extends IView {
        void switchFragment(int index);

        void showProductCount(ProductCount model);

        void showUploadUrl(String url);
    }

    interface Presenter extends IPresenter<View> {
        void getProductCount();

        void getUploadProductUrl();
    }
}
