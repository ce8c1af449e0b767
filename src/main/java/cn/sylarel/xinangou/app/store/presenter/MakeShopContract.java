/*
 * Contract in which the presenter fetches a list of company names and the view receives it as
 * strings.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface MakeShopContract {
    interface Presenter extends IPresenter<View> {
        void getCompanyList();
    }

    interface View extends IView {
        void showCompany(List<String> companies);
    }
}
