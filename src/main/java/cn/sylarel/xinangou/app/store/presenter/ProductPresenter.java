/*
 * Serves the product overview screen with two independent requests. getProductCount asks for
 * product counts grouped by status and folds them into one ProductCount. getUploadProductUrl
 * fetches a URL for uploading products and hands it to the view. Both build their parameters
 * through ParamsManager with an empty map, so only the method name differs, and both register
 * their subscription with the base presenter.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.text.TextUtils;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.response.ProductCount;
import cn.sylarel.xinangou.app.store.model.response.ProductCountResult;
import cn.sylarel.xinangou.app.store.model.response.UploadProductUrl;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class ProductPresenter extends BasePresenter<ProductContract.View> implements ProductContract.Presenter {

    /**
     * Created once in the constructor and shared by both requests.
     */
    private ApiService mApiService;

    public ProductPresenter() {
        mApiService = (ApiService) HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getProductCount() {
        Map<String, Object> map = new HashMap<>();
        // No arguments are sent; the method name alone selects the grouped count query.
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.groupCountProdByStatus", map);
        addSubscribe(mApiService.getProductCount(params)
                                .flatMap(new HttpResultFunc<List<ProductCountResult>>())
                                .map(new Func1<List<ProductCountResult>, ProductCount>() {
                                    @Override
                                    public ProductCount call(
                                            List<ProductCountResult> productCountResults) {

                                        // Stays null when CollectionUtils.valid rejects the list,
                                        // and the view then receives null.
                                        ProductCount productCount = null;
                                        if (CollectionUtils.valid(productCountResults)) {
                                            productCount = new ProductCount();
                                            for (ProductCountResult result : productCountResults) {
                                                // Status 0 fills the sold-out count, 1 the public
                                                // count and 2 the private count. Other statuses are
                                                // ignored, and a repeated status overwrites the
                                                // earlier value. For example, entries {1, 5} and {2,
                                                // 3} give public 5 and private 3, with the sold-out
                                                // count left at its default.
                                                switch (result.getStatus()) {
                                                    case 0:
                                                        productCount.setSoldOutCount(result.getCount());
                                                        break;
                                                    case 1:
                                                        productCount.setPublicCount(result.getCount());
                                                        break;
                                                    case 2:
                                                        productCount.setPrivateCount(result.getCount());
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                        return productCount;
                                    }
                                })
                                .compose(SchedulersCompat.<ProductCount>applyIoSchedulers())
                                .subscribe(new BaseSubscriber<ProductCount>() {
                                    @Override
                                    public void onNext(ProductCount productCount) {
                                        mView.showProductCount(productCount);
                                    }
                                }));
    }

    @Override
    public void getUploadProductUrl() {
        // Dismissed in onCompleted or onError.
        mView.showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> params = ParamsManager.composeParams("mtop.shop.prod.uploadByComputer", map);
        addSubscribe(mApiService.getUploadProductUrl(params)
                .flatMap(new HttpResultFunc<UploadProductUrl>())
                .compose(SchedulersCompat.<UploadProductUrl>applyIoSchedulers())
                .filter(new Func1<UploadProductUrl, Boolean>() {
                    @Override
                    public Boolean call(UploadProductUrl urlResult) {
                        return urlResult != null && !TextUtils.isEmpty(urlResult.getUrl());
                    }
                })
                .subscribe(new BaseSubscriber<UploadProductUrl>() {
                    @Override
                    public void onNext(UploadProductUrl urlResult) {
                        mView.showUploadUrl(urlResult.getUrl());
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mView.dismissProgressDialog();
                    }
                }));
    }
}
