/*
 * Declares the store address contract. The presenter fetches the address and submits an
 * UpdateAddressRequest. The view shows the fetched StoreAddress or reports a successful update.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.request.UpdateAddressRequest;
import cn.sylarel.xinangou.app.store.model.response.StoreAddress;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface StoreAddressContract {
    interface View extends IView {
        void showStoreAddress(StoreAddress storeAddress);

        void updateAddressSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void getStoreAddress();

        void updateStoreAddress(UpdateAddressRequest request);
    }
}
