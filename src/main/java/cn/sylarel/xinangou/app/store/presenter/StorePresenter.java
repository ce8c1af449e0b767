/*
 * Drives the store home screen: it loads two advertisement lists, the shop's basic info, seller
 * notices and share content, and passes each result to a view method. The ShopBasicInfo from
 * getStoreInfo is cached in mShopBasicInfo, and getShareInfo depends on it, so share content
 * appears only after getStoreInfo has succeeded at least once. A mIsLoading flag stops
 * getStoreInfo from starting a second request while one is in flight. Helper methods fill URL
 * placeholders, log analytics events, and fire requests whose results are dropped or only trigger
 * a ShopManager refresh.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.NoticeListResponse;
import cn.sylarel.xinangou.app.store.model.response.ShopBasicInfo;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.manager.AdvManager;
import cn.sylarel.xinangou.lib.base.manager.ShareManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.model.response.HttpResult;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class StorePresenter extends BasePresenter<StoreContract.View> implements StoreContract.Presenter {
    private ApiService mApiService;
    /**
     * Last shop info returned by getStoreInfo; stays null until the first success and is read by
     * getShareInfo and the error path.
     */
    private ShopBasicInfo mShopBasicInfo;
    /**
     * True from the start of a shop-info request until its onNext or onError, and blocks repeat
     * calls in between.
     */
    private boolean mIsLoading = false;

    public StorePresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getAdvResult() {
        // Queries the ad list with id 10013; the items go to showAdvList.
        addSubscribe(AdvManager.getInstance().queryAdvList(10013)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse response) {
                        if (response != null) {
                            mView.showAdvList(response.getItems());
                        } else {
                            // A null response still reaches the view, as a null list, so
                            // showAdvList has to accept null.
                            mView.showAdvList(null);
                        }
                    }
                }));
    }

    @Override
    public void getStoreAdvResult() {
        // Same pattern as getAdvResult, but with id 1009 and showStoreAdv as the target.
        addSubscribe(AdvManager.getInstance().queryAdvList(1009)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<AdvResponse>() {
                    @Override
                    public void onNext(AdvResponse response) {
                        if (response != null) {
                            mView.showStoreAdv(response.getItems());
                        } else {
                            mView.showStoreAdv(null);
                        }
                    }
                }));
    }

    @Override
    public void getStoreInfo() {
        // Calls made while a request is pending return at once, doing nothing, so rapid refreshes
        // cannot stack up.
        if (!mIsLoading) {
            mIsLoading = true;
            Map<String, Object> params = new HashMap<>();
            params.put("factor", 0);
            params = ParamsManager.composeParams("mtop.shop.store.shopHome", params);
            addSubscribe(mApiService.queryShopInfo(params)
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .flatMap(new HttpResultFunc<>())
                    .subscribe(new BaseSubscriber<ShopBasicInfo>() {

                        @Override
                        public void onNext(ShopBasicInfo shopBasicInfoHttpResult) {
                            // The result is cached before it is shown, so a later share request
                            // can use the shop name and icon.
                            mShopBasicInfo = shopBasicInfoHttpResult;
                            mView.showShopBaseInfo(shopBasicInfoHttpResult);
                            mIsLoading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // The full error view is shown only when no shop info has ever loaded;
                            // a failed refresh keeps the earlier content on screen.
                            if (mShopBasicInfo == null && mView != null) {
                                mView.showErrorView();
                            }
                            mIsLoading = false;
                        }
                    }));
        }
    }

    @Override
    public void getShareInfo() {
        // Fetches share template 21 and fills it from the cached shop info and the current shop
        // id.
        addSubscribe(ShareManager.getInstance().getShareInfo(21)
                .map(new Func1<ShareInfoResult, ShareInfo>() {
                    @Override
                    public ShareInfo call(ShareInfoResult result) {
                        ShareInfo shareInfo = null;
                        // Needs both the template and the cached shop info; if either is missing,
                        // null is emitted and onNext skips the dialog.
                        if (result != null && mShopBasicInfo != null) {
                            shareInfo = new ShareInfo();
                            String title = result.getTitle();
                            // For example, a title "Visit {shopName}" with shop name "Tea House"
                            // becomes "Visit Tea House".
                            title = title.replace("{shopName}", mShopBasicInfo.getShopName());
                            shareInfo.setTitle(title);
                            String shareUrl = result.getLink();
                            // The link's "{id}" placeholder is filled with the ShopManager shop
                            // id, not with a value from the cached info.
                            shareUrl = shareUrl.replace("{id}", ShopManager.getInstance().getShopId());
                            shareInfo.setTitleUrl(shareUrl);
                            shareInfo.setText(result.getContent());
                            shareInfo.setImageUrl(mShopBasicInfo.getShopIcon());
                        }
                        return shareInfo;
                    }
                })
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ShareInfo>() {
                    @Override
                    public void onNext(ShareInfo shareInfo) {
                        if (shareInfo != null) {
                            mView.showShareDialog(shareInfo);
                        }
                    }
                }));
    }

    @Override
    public void sendEvent(Context context, String event) {
        // Empty or null event names are dropped rather than sent to AnalyticsManager.
        if (!TextUtils.isEmpty(event)) {
            AnalyticsManager.onEvent(context, event);
        }
    }

    @Override
    public String replaceLinkUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Fills the shopId, token and TTID placeholders, so "page?id={shopId}" with shop id
            // "42" becomes "page?id=42"; a null or empty url is returned as is.
            url = url.replace("{shopId}", ShopManager.getInstance().getShopId())
                    .replace("{token}", AccountManager.getInstance().getToken())
                    .replace("{ttid}", ParamsManager.getTTID());
        }
        return url;
    }

    @Override
    public void clearNewOrderMark() {
        Map<String, Object> params = new HashMap<>();
        // The request has no fields of its own; composeParams adds only the API method envelope.
        params = ParamsManager.composeParams("mtop.shop.store.pruneNewOrderMark", params);
        Observable<HttpResult<Object>> observable = mApiService.clearNewOrderMark(params);
        addSubscribe(observable.compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // After the server clears the mark, ShopManager refreshes its visitor and
                        // fan data.
                        ShopManager.getInstance().refreshVisitorAndFans();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void getMerchantsNotices() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        // Uses the composeParams overload that also takes the "2.0" argument, with type set to 1.
        params = ParamsManager.composeParams("mtop.shop.querySellerMustReads", params, "2.0");
        addSubscribe(mApiService.getMerchantsNotices(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<NoticeListResponse>() {
                    @Override
                    public void onNext(NoticeListResponse noticeListResponse) {
                        mView.showNotices(noticeListResponse);
                    }
                }));
    }

    @Override
    public void flushSubscribe(String userName) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", userName);
        params = ParamsManager.composeParams("mtop.shop.store.flushSubscribe", params);
        // The response is discarded; the only effect is the request itself, and failures go to the
        // default handler.
        addSubscribe(mApiService.flushSubscribe(params)
                .flatMap(new HttpResultFunc<>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {

                    }
                }));
    }

}
