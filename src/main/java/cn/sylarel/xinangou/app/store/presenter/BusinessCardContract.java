/*
 * Declares the business card screen's contract: the presenter loads the card, its QR code,
 * background choices and share data, saves the card view as an image and caches a background,
 * while the view receives each result or a failure signal.
 */
package cn.sylarel.xinangou.app.store.presenter;

import android.app.Activity;
import android.content.Context;

import cn.sylarel.xinangou.app.store.model.response.BusinessCard;
import cn.sylarel.xinangou.lib.base.IPresenter;
import cn.sylarel.xinangou.lib.base.IView;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;

public interface BusinessCardContract {
    interface View extends IView {
        void showErrorView();

        void showQrCode(String qrCodeUrl);

        void showBusinessCard(BusinessCard businessCard);

        void loadQrBgList(AdvResponse advResponse);

        void loadQrBgListFail();

        void showShareDialog(ShareInfoResult shareInfo);
    }

    interface Presenter extends IPresenter<View> {
        void getBusinessCard();

        void getBusinessCardQrBgList();

        void getBusinessCardQr();

        /**
         * The view parameter is fully qualified because the nested View interface shadows
         * android.view.View inside this contract.
         */
        void saveBusinessCard(Context context, android.view.View view);

        void getShareInfo();

        void saveBusinessCardBg(Activity activity, String url);
    }
}
