/*
 * Contract for system labels: the presenter fetches them in two ways, and the view takes each
 * result through a separate callback. getSuccess answers getSysLabel, and getChildSuccess answers
 * getSysChildLabel.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.request.GetSysLabelRequest;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface StoreDataLabelContract {
    interface View extends IView {
        void getSuccess(List<GetSysLabelResponse> labels);
        void getChildSuccess(List<GetSysLabelResponse> labels);
    }

    interface Presenter extends IPresenter<View> {
        void getSysLabel(GetSysLabelRequest request);
        void getSysChildLabel(GetSysLabelRequest request);
    }
}
