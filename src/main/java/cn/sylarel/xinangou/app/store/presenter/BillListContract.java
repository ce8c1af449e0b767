/*
 * Defines what the bill list screen and its presenter each provide: the presenter loads bill pages
 * by search URL and page index, manages search history and deletes bills by id and row position.
 * The view shows lists, paging state, refresh completion, errors and renewal data.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.model.response.Bill;
import cn.sylarel.xinangou.app.store.model.response.BillPageData;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;

import java.util.List;

public interface BillListContract {
    interface View extends IView {
        void showError();

        void showHistory(List<String> historyKeywords);

        void showBillList(boolean isRefresh, List<Bill> dataList);

        void setHasMoreItems(boolean hasMore);

        void refreshComplete();

        void deleteBillSuccess(int position);

        void showRenewView(boolean show, BillPageData.Remark remark);
    }

    interface Presenter extends IPresenter<View> {
        //拉取发票列表
        void loadBillList(String searchUrl, String pageIndex, boolean isLoadMore);

        //获取搜索历史关键词
        void getSearchHistory();

        //清除搜索历史
        void clearHistory();

        //删除发票
        void deleteBill(String id, int position);
    }
}
