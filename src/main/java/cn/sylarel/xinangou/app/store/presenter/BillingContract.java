/*
 * Billing screen contract: the presenter loads bill info from buyer info, uploads image paths,
 * saves a new or edited bill and requests a default bill number. The view receives the bill info,
 * the uploaded pictures, the save result with isGoback, and that number.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.request.BillInfoRequest;
import cn.sylarel.xinangou.app.store.model.response.BillAddorUpdate;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.Picture;

import java.util.List;

public interface BillingContract {
    interface Presenter extends IPresenter<View> {
        void loadBillInfo(String buyerInfo);

        void uploadImages(List<String> images);

        void addOrUpdateBillInfo(BillInfoRequest request, boolean isGoBack);

        void generateDefaultBillNO();
    }

    interface View extends IView {
        void showBillInfo(BillInfoRequest request);

        void uploadImagesSuccess(List<Picture> images);

        void addOrUpdateSuccess(boolean isGoback, BillAddorUpdate billId);

        void getDefaultBillNO(String data);
    }
}
