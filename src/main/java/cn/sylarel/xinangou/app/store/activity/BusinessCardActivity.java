/*
 * Shows a shop's business card: shop name, icon, seller badges, a QR code over a background
 * picture that can be swapped, and an optional tip line. The presenter fills the screen through
 * the view callbacks. doAction asks for the background list, and onResume fetches the card again
 * on every resume. showBusinessCard stores the card, and the share, review and save actions read
 * it. loadQrBgList sets up background cycling, a throttled button steps through the pictures, and
 * each picture shown is passed to the presenter's saveBusinessCardBg.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.FileUtils;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.BusinessCard;
import cn.sylarel.xinangou.app.store.presenter.BusinessCardContract;
import cn.sylarel.xinangou.app.store.presenter.BusinessCardPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.manager.AdvManager;
import cn.sylarel.xinangou.lib.base.manager.FileManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.AspectRatioBezelImageView;
import cn.sylarel.xinangou.lib.base.widgets.AspectRatioImageView;
import cn.sylarel.xinangou.lib.base.widgets.FlowIconLayout;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class BusinessCardActivity extends BaseActivity<BusinessCardPresenter> implements BusinessCardContract.View, View.OnClickListener {

    private LoadingLayout mLoadingLayout;
    private MaterialToolBar mToolBar;
    private ImageButton mBtnShare;
    private AspectRatioBezelImageView mIvStorePic;
    private TextView mTvStoreCompany;
    private AspectRatioImageView mIvStoreQrcode;
    private FrameLayout mFlQrcodeSave;
    private Button mBtnQrcodeReview;
    private TextView mTvStoreCardAdv;
    private View mRlStoreCard;
    private FlowIconLayout mLlStoreAuth;
    private ImageView mIvQrcodeBg;

    /**
     * Last card given to showBusinessCard. It is null until the first load, and while it is null
     * the review, share and save actions do nothing.
     */
    private BusinessCard mBusinessCard;
    /**
     * Background pictures from the last non-empty list response. Entry 0 is shown on load, and the
     * change button walks through the rest in order.
     */
    private List<AdvResponse.AdvItemEntity> mQrBgList = new ArrayList<>();
    /**
     * Set true only when the list holds more than one picture, so a single background never
     * enables cycling.
     */
    private boolean mHasBgForChange = false;
    /**
     * Index of the background currently shown. It wraps back to 0 after the last entry.
     */
    private int mCurQrBgIndex = 0;
    /**
     * Time in ms of the last accepted change-background click, used by the 1000 ms throttle below.
     */
    private long mLastClick = 0;

    public static void start(Context context) {
        Intent starter = new Intent(context, BusinessCardActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected BusinessCardPresenter initPresenter() {
        return new BusinessCardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_business_card_new;
    }

    @Override
    protected void assignViews() {
        mLoadingLayout = findViewById(R.id.loading_layout);
        mToolBar = findViewById(R.id.toolbar);
        mBtnShare = findViewById(R.id.btn_share);
        mIvStorePic = findViewById(R.id.iv_store_pic);
        mTvStoreCompany = findViewById(R.id.tv_store_company);
        mIvStoreQrcode = findViewById(R.id.iv_store_qrcode);
        mFlQrcodeSave = findViewById(R.id.fl_qrcode_save);
        mBtnQrcodeReview = findViewById(R.id.btn_qrcode_review);
        mTvStoreCardAdv = findViewById(R.id.tv_store_card_adv);
        mRlStoreCard = findViewById(R.id.rl_store_card);
        mLlStoreAuth = findViewById(R.id.ll_store_auth);
        mIvQrcodeBg = findViewById(R.id.iv_qrcode_bg);
        // Both the shop icon and the QR code are kept square.
        mIvStorePic.setAspectRatio(1);
        mIvStoreQrcode.setAspectRatio(1);

        // If a cached cardBg.jpg exists it is shown at once, before the background list arrives.
        // Placeholder and error are 0 and animation is off, so nothing extra is drawn in the
        // meantime.
        String localBgPath = FileManager.getInstance().getCacheImageDir() + "/cardBg.jpg";
        if(FileUtils.isFileExists(localBgPath)) {
            RequestOptions options = new RequestOptions().placeholder(0).error(0).dontAnimate();
            Glide.with(mActivity).load(localBgPath).apply(options).into(mIvQrcodeBg);
        }
    }

    @Override
    protected void registerListeners() {
        // Retry fetches only the card again, not the background list.
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getBusinessCard();
            }
        });
        mBtnShare.setOnClickListener(this);
        // Clicks within 1000 ms of the last accepted click are dropped with a toast. Only accepted
        // clicks update mLastClick, so clicks at 0, 600 and 1100 ms are accepted, rejected, then
        // accepted.
        RxView.clicks(findViewById(R.id.tv_shop_change_bg)).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                boolean isValid;
                if (System.currentTimeMillis() - mLastClick < 1000) {
                    ToastUtils.showShortToast(mContext, "请不要频繁点击哦~");
                    isValid = false;
                } else {
                    mLastClick = System.currentTimeMillis();
                    isValid = true;
                }
                return isValid;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Step forward and wrap. With 3 pictures at index 2, the index becomes 3, which is
                // not below the size, so it resets to 0.
                if (mHasBgForChange) {
                    mCurQrBgIndex++;
                    mCurQrBgIndex = mCurQrBgIndex >= mQrBgList.size() ? 0 : mCurQrBgIndex;
                    final String bgUrl = mQrBgList.get(mCurQrBgIndex).getPic();
                    // The drawable is set straight on the view when ready. The save call below
                    // runs right away and does not wait for this load.
                    Glide.with(mActivity)
                            .load(bgUrl)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    mIvQrcodeBg.setImageDrawable(drawable);
                                }
                            });
                    mPresenter.saveBusinessCardBg(mActivity, bgUrl);
                } else {
                    ToastUtils.showShortToast(mContext, "哎呀，没有图片可以换诶，换个时间再来试试吧～");
                }
            }
        });
        findViewById(R.id.tv_shop_edit).setOnClickListener(this);
        // Storage write permission is requested through RxPermissions. The save click handler only
        // receives true once permission is granted.
        RxPermissions rxPermissions = new RxPermissions(BusinessCardActivity.this);
        RxView.clicks(mFlQrcodeSave).compose(rxPermissions.ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE)).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Nothing happens if permission was denied or no card has loaded yet. The
                // presenter gets the whole card container mRlStoreCard, not just the QR image
                // view.
                if (aBoolean && mBusinessCard != null) {
                    AnalyticsManager.onEvent(BusinessCardActivity.this, "b_qrcodesave");
                    mPresenter.saveBusinessCard(BusinessCardActivity.this, mRlStoreCard);
                }
            }
        });
        mBtnQrcodeReview.setOnClickListener(this);
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        // Content is shown immediately here, while the card itself is requested from onResume.
        mLoadingLayout.showContent();
        mPresenter.getBusinessCardQrBgList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on every resume means the card is current after returning from
        // StoreSettingActivity, which the edit button opens.
        mPresenter.getBusinessCard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qrcode_review:
                // The card's {shopId}, {token} and {ttid} placeholders are filled in before
                // routing. The step is skipped when there is no card or the URL is empty.
                if (mBusinessCard != null && !TextUtils.isEmpty(mBusinessCard.getShopInfoUrl())) {
                    String linkUrl = mBusinessCard.getShopInfoUrl();
                    linkUrl = linkUrl.replace("{shopId}", ShopManager.getInstance().getShopId())
                            .replace("{token}", AccountManager.getInstance().getToken())
                            .replace("{ttid}", ParamsManager.getTTID());
                    AnalyticsManager.onEvent(BusinessCardActivity.this, "b_viewcard");
                    Routers.open(linkUrl, BusinessCardActivity.this);
                }
                break;
            case R.id.tv_shop_edit:
                AnalyticsManager.onEvent(BusinessCardActivity.this, "b_editcard");
                StoreSettingActivity.start(BusinessCardActivity.this);
                break;
            case R.id.btn_share:
                AnalyticsManager.onEvent(BusinessCardActivity.this, "b_qrcodeshare");
                // The dialog is opened later, when the presenter calls showShareDialog.
                mPresenter.getShareInfo();
                break;
        }
    }

    @Override
    public void showErrorView() {
        mLoadingLayout.showError();
    }

    @Override
    public void showShareDialog(ShareInfoResult shareInfo) {
        // The dialog is built only after a card has loaded. The title gets the shop name, the link
        // gets the shop id, and the shop icon becomes the image.
        if (mBusinessCard != null) {
            ShareInfo info = new ShareInfo();
            info.setTitle(shareInfo.getTitle().replace("{shopName}", mBusinessCard.getShopName()));
            info.setTitleUrl(shareInfo.getLink().replace("{id}", ShopManager.getInstance().getShopId()));
            info.setText(shareInfo.getContent());
            info.setImageUrl(mBusinessCard.getShopIcon());
            ShareBottomDialog.newInstance(info).show(getSupportFragmentManager());
        }
    }

    @Override
    public void showBusinessCard(BusinessCard businessCard) {
        mBusinessCard = businessCard;
        mTvStoreCompany.setText(businessCard.getShopName());
        ImageHelper.loadImage(mContext, businessCard.getShopIcon(), mIvStorePic);
        // The QR code goes through a second ImageHelper overload that takes an extra 5 dp value
        // converted to pixels.
        ImageHelper.loadImage(BusinessCardActivity.this, businessCard.getQrCodeUrl(), (int) ScreenUtils.dpToPx(5))
                .into(mIvStoreQrcode);
        mLlStoreAuth.setImages(businessCard.getSellerBadges());
        // Only the first tip item is shown. A click reports tracking with the fixed code 1003 and
        // routes only when the item has a URL.
        if (businessCard.getTip() != null && !businessCard.getTip().getItems().isEmpty()) {
            mTvStoreCardAdv.setVisibility(View.VISIBLE);
            final AdvResponse.AdvItemEntity entity = businessCard.getTip().getItems().get(0);
            mTvStoreCardAdv.setText(entity.getDesc());
            mTvStoreCardAdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvManager.getInstance().uploadTrackInfo(String.valueOf(1003), entity.getId());
                    if (!TextUtils.isEmpty(entity.getUrl())) {
                        Routers.open(entity.getUrl(), BusinessCardActivity.this);
                    }
                }
            });
        } else {
            mTvStoreCardAdv.setVisibility(View.GONE);
        }
        // Calling showContent here also replaces the error view after a successful retry.
        mLoadingLayout.showContent();
    }

    @Override
    public void showQrCode(String qrCodeUrl) {
        ImageHelper.loadImage(BusinessCardActivity.this, qrCodeUrl, mIvStoreQrcode);
    }

    @Override
    public void loadQrBgList(AdvResponse advResponse) {
        // A null or empty response leaves the current list and picture as they are and only turns
        // off cycling.
        if (advResponse != null && advResponse.getItems() != null && advResponse.getItems().size() > 0) {
            mQrBgList.clear();
            mQrBgList.addAll(advResponse.getItems());
            if (mQrBgList.size() > 1) {
                mHasBgForChange = true;
            }
            RequestOptions options = new RequestOptions().placeholder(0).error(0).dontAnimate();
            // Entry 0 is shown and also passed to the presenter to save.
            Glide.with(mActivity).load(mQrBgList.get(0).getPic()).apply(options).into(mIvQrcodeBg);
            mPresenter.saveBusinessCardBg(mActivity, mQrBgList.get(0).getPic());
        } else {
            mHasBgForChange = false;
        }
    }

    @Override
    public void loadQrBgListFail() {
        // On failure the list is emptied and cycling is turned off, but the picture already shown
        // stays.
        mHasBgForChange = false;
        mQrBgList.clear();
    }
}
