/*
 * Loads the customer groups that match a stored search keyword and passes the returned list to the
 * view. setKeyWords sets the keyword separately, and getAllCustomer reads it only when it builds
 * its request, so the keyword must be set before the call. Until then it holds the initial empty
 * string.
 */
package cn.sylarel.xinangou.app.store.presenter;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.CustomerGroup;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.model.response.PageData;

import java.util.HashMap;
import java.util.Map;

public class CustomerPresenter extends BasePresenter<CustomerContract.View> implements CustomerContract.Presenter {

    private String mKeyWords = "";

    public CustomerPresenter() {

    }

    public void setKeyWords(String keyWords) {
        this.mKeyWords = keyWords;
    }

    public String getSearchKeyWords() {
        return mKeyWords;
    }

    @Override
    public void getAllCustomer() {
        Map<String, Object> body = new HashMap<>();
        // Sends whatever keyword is current at this moment, including null if setKeyWords was
        // given null, since HashMap accepts null values.
        body.put("keyword", mKeyWords);
        body = ParamsManager.composeParams("mtop.bill.queryContacts", body);
        addSubscribe(HttpClientManager.getInstance().getApiService(ApiService.class).getCustomerGroup(body)
                .flatMap(new HttpResultFunc<PageData<CustomerGroup>>())
                .compose(SchedulersCompat.<PageData<CustomerGroup>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<PageData<CustomerGroup>>() {
                    @Override
                    public void onNext(PageData<CustomerGroup> customerGroupPageData) {
                        // Only the page's list is passed on; any paging information in PageData is
                        // ignored here.
                        mView.showCustomer(customerGroupPageData.getList());
                    }
                }));
    }
}
