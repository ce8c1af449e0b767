/*
 * Contract for the bill preview settings screen: the presenter loads or saves the clause settings,
 * and the view is told when a ClauseSet arrives or a save succeeds.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.ClauseSet;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public class BillPreviewSettingContract {
    /**
     * Presenter has package access, while View is public.
     */
    interface Presenter extends IPresenter<View> {
        void initClause();

        void saveClause(String showAll, String clauseContent, String show);
    }

    public interface View extends IView {
        void initSuccess(ClauseSet clauseSet);

        void saveSuccess();
    }
}
