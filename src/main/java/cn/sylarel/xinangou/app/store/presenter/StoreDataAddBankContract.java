/*
 * Contract for the bank-account form: the presenter adds, updates or deletes an account and
 * reports each outcome through its own success callback on the view.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.request.AddBankRequest;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

public interface StoreDataAddBankContract {
    interface View extends IView {
        void addSuccess();

        void modifySuccess();

        /**
         * Takes a string id, the same form of id that deleteBank accepts.
         */
        void showDeleteDialog(String id);

        void deleteSuccess();
    }

    interface Presenter extends IPresenter<View> {
        void addBank(AddBankRequest request);

        void updateBank(AddBankRequest request);

        void deleteBank(String id);
    }
}
