/*
 * Drives the shop settings screen: it asks the presenter for the shop's ShopSetting and renders
 * it, then uses the stored setting to open each sub-screen. The request is made in doAction and
 * again in every onResume, so coming back from a sub-screen re-reads the data and refreshes the
 * status labels. The presenter answers through showShopSetting, which replaces mShopSetting and
 * fills the header and status rows. onClick reads mShopSetting at click time, so a click before
 * the first answer arrives sees the default empty ShopSetting.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.ShopSetting;
import cn.sylarel.xinangou.app.store.presenter.StoreSettingContract;
import cn.sylarel.xinangou.app.store.presenter.StoreSettingPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.utils.GlideCircleTransform;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import com.bumptech.glide.request.RequestOptions;

/**
 * Acts as the presenter's View and as the single click listener for the nine rows registered in
 * registerListeners.
 */
public class StoreSettingActivity extends BaseActivity<StoreSettingPresenter> implements
        StoreSettingContract.View, View.OnClickListener {
    private MaterialToolBar mToolBar; // toolbar
    private TextView mTvPreview;  // 预览本店
    private LinearLayout mLlStoreCategory; // 店铺形象
    private ImageView mIvMyPic;  //店铺图标
    private TextView mTvStoreName; // 店铺名字
    private TextView mTvStoreAddress; // 店铺地址
    private LinearLayout mLlStoreComplete; // 完善店铺信息
    private TextView mTvStoreComplete; // 完善商铺信息提示
    private ImageView mIvStoreComplete; // 箭头
    private LinearLayout mLlStoreMessage; // 店铺货源地
    private LinearLayout mLlStoreGonggao; // 公告设置
    private LinearLayout mLlStorePicture;  //主营目录
    private LinearLayout mLlStoreRenzheng;  //商铺认证
    private TextView mTextView2;  //商铺认证
    private TextView mTvStoreRenzheng;   //认证状态
    private ImageView mIvStoreRenzheng; //认证箭头
    private LinearLayout mLlStorePaysetting; //在线交易设置
    private TextView mTvStorePaysetting;  //在线交易设置状态
    private ImageView mIvStorePaysetting; // 在线交易设置箭头
    private LinearLayout mLlStoreContact; // 联系人信息
    private TextView mTvStoreContact; // 联系人信息状态
    private ImageView mIvStoreContact; //联系人箭头
    private LinearLayout mLlStoreBank; //开户银行
    private TextView mTvStoreBank; //开户银行状态
    private ImageView mIvStoreBank; // 开户银行箭头
    /**
     * Starts as an empty ShopSetting rather than null, so click handlers can call its getters
     * before any data loads; only a non-null presenter result replaces it.
     */
    private ShopSetting mShopSetting = new ShopSetting();

    public static void start(Context context) {
        Intent starter = new Intent(context, StoreSettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected StoreSettingPresenter initPresenter() {
        return new StoreSettingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storesetting;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mTvPreview = findViewById(R.id.tv_store_priview);
        mLlStoreCategory = findViewById(R.id.ll_store_category);
        mIvMyPic = findViewById(R.id.iv_my_pic);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mTvStoreAddress = findViewById(R.id.tv_store_address);
        mLlStoreComplete = findViewById(R.id.ll_store_complete);
        mTvStoreComplete = findViewById(R.id.tv_store_complete);
        mIvStoreComplete = findViewById(R.id.iv_store_complete);
        mLlStoreMessage = findViewById(R.id.ll_store_message);
        mLlStoreGonggao = findViewById(R.id.ll_store_gonggao);
        mLlStorePicture = findViewById(R.id.ll_store_picture);
        mLlStoreRenzheng = findViewById(R.id.ll_store_renzheng);
        mTextView2 = findViewById(R.id.textView2);
        mTvStoreRenzheng = findViewById(R.id.tv_store_renzheng);
        mIvStoreRenzheng = findViewById(R.id.iv_store_renzheng);
        mLlStorePaysetting = findViewById(R.id.ll_store_paysetting);
        mTvStorePaysetting = findViewById(R.id.tv_store_paysetting);
        mIvStorePaysetting = findViewById(R.id.iv_store_paysetting);
        mLlStoreContact = findViewById(R.id.ll_store_contact);
        mTvStoreContact = findViewById(R.id.tv_store_contact);
        mIvStoreContact = findViewById(R.id.iv_store_contact);
        mLlStoreBank = findViewById(R.id.ll_store_bank);
        mTvStoreBank = findViewById(R.id.tv_store_bank);
        mIvStoreBank = findViewById(R.id.iv_store_bank);
    }


    @Override
    protected void registerListeners() {
        mTvPreview.setOnClickListener(this);
        mLlStoreCategory.setOnClickListener(this);
        mLlStoreMessage.setOnClickListener(this);
        mLlStoreGonggao.setOnClickListener(this);
        mLlStorePicture.setOnClickListener(this);
        mLlStoreRenzheng.setOnClickListener(this);
        mLlStorePaysetting.setOnClickListener(this);
        mLlStoreContact.setOnClickListener(this);
        mLlStoreBank.setOnClickListener(this);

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
        // Only starts the load; the result comes back asynchronously through showShopSetting.
        mPresenter.getSetting();
    }

    @Override
    public void onClick(View view) {
        // Each case opens a sub-screen; most need no data, but the image, preview, certification
        // and trade rows read fields of the last loaded mShopSetting.
        switch (view.getId()) {
            case R.id.ll_store_category:
                //店铺形象
                Intent information = new Intent(this, StoreMessageSettingActivity.class);
                // Hands the editor the current icon URL, name, outline and address under the keys
                // picurl, name, info and address, taken from the last loaded setting.
                Bundle bundle = new Bundle();
                bundle.putString("picurl", mShopSetting.getIconUrl());
                bundle.putString("name", mShopSetting.getShopName());
                bundle.putString("info", mShopSetting.getOutline());
                bundle.putString("address", mShopSetting.getAddress());
                information.putExtras(bundle);
                startActivity(information);

                // Clears the shop flag in ShopManager once the editor has been opened.
                ShopManager.getInstance().setShopRed(false);
                break;
            case R.id.tv_store_priview:
                //预览本店
                if (TextUtils.isEmpty(mShopSetting.getShopPreUrl()) || mShopSetting.getShopId() == null) {
                    break;
                }
                // Fills both placeholders in the preview URL: a template
                // ".../shop/{shopId}?t={ttid}" with id 42 becomes ".../shop/42?t=" followed by
                // ParamsManager's TTID.
                Routers.open(mShopSetting.getShopPreUrl().replace("{shopId}", mShopSetting.getShopId())
                        .replace("{ttid}", ParamsManager.getTTID()), this);
                break;
            case R.id.ll_store_message:
                //店铺货源地
                startActivity(new Intent(this, StoreDataMessageActivity.class));
                break;
            case R.id.ll_store_gonggao:
                //公告设置
                Intent gonggao = new Intent(this, StoreNoticeActivity.class);
                startActivity(gonggao);
                break;
            case R.id.ll_store_picture:
                //主营目录
                startActivity(new Intent(this, StorePicturesActivity.class));
                break;
            case R.id.ll_store_renzheng:
                //商铺认证
                Routers.open(mShopSetting.getShopQuaUrl(), this);
                break;
            case R.id.ll_store_paysetting:
                //商铺支付设置
                mPresenter.flushSubscribe("shop_trade_setting");
                StoreDealSettingActivity.start(this , mShopSetting.getCanTrade());
                break;
            case R.id.ll_store_contact:
                //联系人信息
                startActivity(new Intent(this, StoreDataContactActivity.class));
                break;
            case R.id.ll_store_bank:
                //开户银行
                startActivity(new Intent(this, StoreDataMyBankActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showShopSetting(ShopSetting setting) {
        // A null result is ignored, so the screen and mShopSetting keep their previous values.
        if (setting != null) {
            // Stored before rendering so later clicks use this fresh data.
            mShopSetting = setting;
            showShopImage(mShopSetting.getIconUrl());
            mTvStoreName.setText(mShopSetting.getShopName());
            mTvStoreAddress.setText("地址：" + mShopSetting.getAddress());
            // For each of these flags the value 1 means done: contactRed 1 shows 已设置, any other
            // value shows 未设置.
            mTvStoreContact.setText(mShopSetting.getContactRed() == 1 ? "已设置" : "未设置");
            mTvStoreBank.setText(mShopSetting.getAccountRed() == 1 ? "已设置" : "未设置");
            // When shopRed is 1 the "complete your shop" hint text is emptied and its arrow hidden
            // but kept in the layout.
            if (mShopSetting.getShopRed() == 1) {
                mIvStoreComplete.setVisibility(View.INVISIBLE);
                mTvStoreComplete.setText("");
            } else {
                mTvStoreComplete.setText("完善商铺信息");
                mIvStoreComplete.setVisibility(View.VISIBLE);
            }
            // Three outcomes are checked in order: trading already enabled, trade settings done
            // but trading off, or nothing set up.
            if (mShopSetting.getCanTrade() == 1){
                mIvStorePaysetting.setVisibility(View.INVISIBLE);
                mTvStorePaysetting.setText("已打开在线交易");
            }else if (mShopSetting.getTradeRed() == 1) {
                mIvStorePaysetting.setVisibility(View.INVISIBLE);
                mTvStorePaysetting.setText(mShopSetting.getCanTrade()==1 ? "已打开在线交易" : "您暂未打开在线交易");
            } else {
                mTvStorePaysetting.setText("未设置");
                mIvStorePaysetting.setVisibility(View.VISIBLE);
            }
            mTvStoreRenzheng.setText(mShopSetting.getQuaRed() == 1 ? "已认证" : "未认证");

        }
    }

    @Override
    public void showPickPhotoDialog() {

    }

    @Override
    public void updateShopIconSuccess(String iconUrl) {

    }
    /**
     * 加载Shop ICON
     */
    private void showShopImage(String imageUrl) {
        // An empty or null URL skips loading, leaving whatever image the view already shows.
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loads the icon through Glide with a shop placeholder while loading and a circular
            // crop before placing it in mIvMyPic.
            ImageHelper.loadImage(mContext, imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_empty_shop).transform(new GlideCircleTransform(this))).into(mIvMyPic);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests the setting on every resume so status labels reflect changes made in the
        // sub-screens.
        mPresenter.getSetting();
    }

}
