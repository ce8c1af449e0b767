/*
 * Defines the view and presenter pair for searching system categories. Searches take a key and
 * group name and a refresh flag. The view shows the results, whether more pages exist, a blank
 * state, and success after a category is marked unsuitable.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.CategoryResponse;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface SearchCategoryContract {

    interface View extends IView {

        /**
         * isRefresh tells the view whether to replace its results or append to them.
         */
        void showCategoryResults(boolean isRefresh, List<CategoryResponse> data);

        void setHasMoreItems(boolean hasMoreItems);

        void refreshComplete();

        void showBlankView();

        void markUnsuitableSuccess();

    }

    interface Presenter extends IPresenter<View> {

        void searchSysCategory(boolean isRefresh, String key, String groupName);

        void autoSearchSysCategory(boolean isRefresh, String key, String groupName);

        void markCategoryUnsuitable(String key, String groupName);
    }
}
