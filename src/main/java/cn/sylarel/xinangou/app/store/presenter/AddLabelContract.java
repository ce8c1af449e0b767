/*
 * Defines a view that displays a list of label strings and a presenter that fetches them with no
 * arguments.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface AddLabelContract {
    interface View extends IView {
        void showLabels(List<String> labels);
    }

    interface Presenter extends IPresenter<AddLabelContract.View> {
        void getLabels();
    }
}
