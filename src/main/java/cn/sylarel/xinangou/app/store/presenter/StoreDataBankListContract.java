/*
 * Contract for the bank list: the presenter fetches banks from a GetBankListRequest, and the view
 * takes either the list through getSuccess or a message through getFailed.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.request.GetBankListRequest;
import cn.sylarel.xinangou.app.store.model.response.GetBankListResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface StoreDataBankListContract {
    interface View extends IView {
        void getFailed(String msg);
        void getSuccess(List<GetBankListResponse> bankList);
    }

    interface Presenter extends IPresenter<View> {
        void getBankList(GetBankListRequest request);
    }
}
