/*
 * Declares the callbacks the store screen's view exposes and the operations its presenter offers.
 * The presenter fetches adverts, notices, shop info and share data, and each result goes to the
 * matching show method on the view.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.content.Context;

import cn.sylarel.xinangou.app.store.model.response.NoticeListResponse;
import cn.sylarel.xinangou.app.store.model.response.ShopBasicInfo;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.model.response.ShopBaseInfo;
import cn.sylarel.xinangou.lib.share.ShareInfo;

import java.util.List;

public interface StoreContract {
    interface View extends IView{
        void showErrorView();
        void showStoreAdv(List<AdvResponse.AdvItemEntity> advList);
        void showAdvList(List<AdvResponse.AdvItemEntity> advList);
        void showShareDialog(ShareInfo shareInfo);
        void showNotices(NoticeListResponse noticeList);
        /**
         * There are two showShopBaseInfo overloads, taking ShopBaseInfo and ShopBasicInfo, so the
         * argument type decides which one runs.
         */
        void showShopBaseInfo(ShopBaseInfo merchantsBaseInfo);
        void showShopBaseInfo(ShopBasicInfo responseList);
        void updateVisitorFlag();
    }

    interface Presenter extends IPresenter<View>{
        void getAdvResult();
        void getStoreAdvResult();
        void flushSubscribe(String marketIds);
        void getStoreInfo();
        void clearNewOrderMark();
        void getMerchantsNotices();
        void getShareInfo();
        /**
         * Unlike the other presenter methods, this returns its result directly instead of
         * reporting through the view.
         */
        String replaceLinkUrl(String originUrl);
        void sendEvent(Context context, String eventId);
    }
}
