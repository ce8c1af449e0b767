/*
 * Builds the store home screen and fills it from StorePresenter callbacks. doAction asks once for
 * notices and both ad sets, while onResume reloads the shop info each time the screen shows, so
 * counts and red dots stay current. Shop info arrives in two shapes. ShopBasicInfo fills the
 * header and the service grids and is kept in mShopInfo for later taps, while ShopBaseInfo fills
 * the top bar and the widget grid. Every link goes through open, which skips empty URLs and lets
 * the presenter rewrite them before routing.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.ServiceItemAdapter;
import cn.sylarel.xinangou.app.store.adapter.StoreBarItemAdapter;
import cn.sylarel.xinangou.app.store.adapter.StoreItemAdapter;
import cn.sylarel.xinangou.app.store.model.response.NoticeListResponse;
import cn.sylarel.xinangou.app.store.model.response.ShopBasicInfo;
import cn.sylarel.xinangou.app.store.presenter.StoreContract;
import cn.sylarel.xinangou.app.store.presenter.StorePresenter;
import cn.sylarel.xinangou.app.store.views.MakeShopDialog;
import cn.sylarel.xinangou.app.store.widgets.MerchantsNoticeView;
import cn.sylarel.xinangou.lib.base.BaseFragment;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.manager.AdvManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.AdvResponse;
import cn.sylarel.xinangou.lib.base.model.response.ShopBaseInfo;
import cn.sylarel.xinangou.lib.base.utils.GlideCircleTransform;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.FlowIconLayout;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The store bundle's home: the shop's header (icon, name, badges, trade level, QR card, fans and
 * visitors), the notices sellers must read, the ads, and the base and added services.
 */
public class StoreFragment extends BaseFragment<StorePresenter> implements StoreContract.View, View.OnClickListener {

    private LoadingLayout mLoadingLayout;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private FlowIconLayout mFilIcons;
    private ImageView mIvLevel;
    /**
     * This view and the two "new" views below are red dots: they are shown from the shop info and
     * hidden by markSeen.
     */
    private View mIvQrcodeFlag;
    private TextView mTvFans;
    private View mIvFansNew;
    private TextView mTvVisitors;
    private View mIvVisitorNew;
    private MerchantsNoticeView mNoticeView;
    private View mLlServiceBase;
    private View mLlServiceAdvance;
    private ServiceItemAdapter mBaseAdapter;
    private ServiceItemAdapter mAdvanceAdapter;
    private StoreBarItemAdapter mBarAdapter;
    private StoreItemAdapter mItemAdapter;
    private ImageView mIvStoreAdv;
    private LinearLayout mLlBanner;
    /**
     * Null until the first shop info arrives; before then every header tap except share does
     * nothing.
     */
    private ShopBasicInfo mShopInfo;

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    @Override
    protected StorePresenter initPresenter() {
        return new StorePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_store;
    }

    @Override
    protected void assignViews(View view) {
        mLoadingLayout = view.findViewById(R.id.loading_layout);
        mIvAvatar = view.findViewById(R.id.iv_store_avatar);
        mTvName = view.findViewById(R.id.tv_store_name);
        mFilIcons = view.findViewById(R.id.fil_store_icons);
        mIvLevel = view.findViewById(R.id.iv_store_level);
        mIvQrcodeFlag = view.findViewById(R.id.iv_store_qrcode_flag);
        mTvFans = view.findViewById(R.id.tv_store_fans_count);
        mIvFansNew = view.findViewById(R.id.iv_fans_new);
        mTvVisitors = view.findViewById(R.id.tv_store_visitor_count);
        mIvVisitorNew = view.findViewById(R.id.iv_visitor_new);
        mNoticeView = view.findViewById(R.id.mnv_store_notices);
        mLlServiceBase = view.findViewById(R.id.ll_service_base);
        mLlServiceAdvance = view.findViewById(R.id.ll_service_advance);
        mIvStoreAdv = view.findViewById(R.id.iv_store_adv);
        mLlBanner = view.findViewById(R.id.ll_store_banner);
        // Both service grids get the same click handling through serviceList.
        mBaseAdapter = serviceList(view, R.id.recycler_basic);
        mAdvanceAdapter = serviceList(view, R.id.recycler_advance);
        mBarAdapter = new StoreBarItemAdapter(mContext);
        RecyclerView bar = view.findViewById(R.id.rv_store_bar);
        bar.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        bar.setAdapter(mBarAdapter);
        mItemAdapter = new StoreItemAdapter(mContext);
        RecyclerView items = view.findViewById(R.id.recycler_item);
        // The widget grid has 4 columns, like the service grids.
        items.setLayoutManager(new GridLayoutManager(mContext, 4));
        items.setAdapter(mItemAdapter);
        // All six header entries share this fragment's onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.iv_store_share, R.id.iv_store_preview, R.id.ll_store_level,
                R.id.ll_store_qrcode, R.id.ll_store_fans, R.id.ll_store_visitor}) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    private ServiceItemAdapter serviceList(View view, int id) {
        // Starts empty; showServices fills it once the shop info arrives.
        ServiceItemAdapter adapter = new ServiceItemAdapter(mContext, new ArrayList<ShopBasicInfo.ServiceItemBean>());
        adapter.setOnItemClickListener(new ServiceItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ShopBasicInfo.ServiceItemBean bean) {
                openService(bean);
            }
        });
        RecyclerView recycler = view.findViewById(id);
        recycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        recycler.setAdapter(adapter);
        return adapter;
    }

    @Override
    protected void registerListeners() {
        mLoadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is shown again before retrying; if the load fails once more,
                // showErrorView brings the error back.
                mLoadingLayout.showContent();
                mPresenter.getStoreInfo();
            }
        });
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
        mPresenter.getMerchantsNotices();
        mPresenter.getAdvResult();
        mPresenter.getStoreAdvResult();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a service or list refreshes the counts and
        // dots.
        mPresenter.getStoreInfo();
    }

    /** A service that needs a signed-in user or a shop sends the user to get one first. */
    private void openService(ShopBasicInfo.ServiceItemBean bean) {
        // Sign-in is checked before the shop, so a signed-out user with no shop is sent to sign in
        // first.
        if (bean.getNeedLogin() && !AccountManager.getInstance().isLogin()) {
            Routers.open("sylarel://userLogin", mContext);
        } else if (bean.getNeedOpenShop() && !ShopManager.getInstance().checkShopExists()) {
            new MakeShopDialog(mContext).show();
        } else {
            // The red dot of a service tells of new orders; opening it clears the mark.
            if (bean.getSideMarkType() == 1) {
                mPresenter.clearNewOrderMark();
            }
            open(bean.getUrl());
        }
    }

    @Override
    public void onClick(View v) {
        // Share is handled first because it does not need mShopInfo.
        if (v.getId() == R.id.iv_store_share) {
            mPresenter.getShareInfo();
            return;
        }
        if (mShopInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_store_preview:
                open(mShopInfo.getViewUrl());
                break;
            case R.id.ll_store_level:
                open(mShopInfo.getTradeLevelUrl());
                break;
            case R.id.ll_store_qrcode:
                // The dot is cleared before the link opens, so it is already gone when the user
                // comes back.
                markSeen(mIvQrcodeFlag, "ercode");
                open(mShopInfo.getErcode());
                break;
            case R.id.ll_store_fans:
                markSeen(mIvFansNew, "fans");
                // Fans and visitors open fixed routes, not URLs from the shop info.
                Routers.open("sylarel://latentVisitor", mContext);
                break;
            case R.id.ll_store_visitor:
                markSeen(mIvVisitorNew, "visitors");
                Routers.open("sylarel://visitorList", mContext);
                break;
            default:
                break;
        }
    }

    private void open(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The presenter may rewrite the URL before the router opens it.
            Routers.open(mPresenter.replaceLinkUrl(url), mContext);
        }
    }

    /** Clears a red dot on the server once its entry is opened. */
    private void markSeen(View dot, String name) {
        // Acts only while the dot is visible, so repeated taps send no further requests to the
        // server.
        if (dot.getVisibility() == View.VISIBLE) {
            dot.setVisibility(View.GONE);
            mPresenter.flushSubscribe(name);
        }
    }

    @Override
    public void showErrorView() {
        mLoadingLayout.showError();
    }

    @Override
    public void showStoreAdv(List<AdvResponse.AdvItemEntity> advList) {
        // Only the first ad is shown, tracked under area "1009"; with no ads the image is hidden.
        mIvStoreAdv.setVisibility(CollectionUtils.isNullOrEmpty(advList) ? View.GONE : View.VISIBLE);
        if (!CollectionUtils.isNullOrEmpty(advList)) {
            bindAdv(mIvStoreAdv, advList.get(0), "1009");
        }
    }

    @Override
    public void showAdvList(List<AdvResponse.AdvItemEntity> advList) {
        // Old banner views are removed first, so a repeated callback does not stack duplicates.
        mLlBanner.removeAllViews();
        mLlBanner.setVisibility(CollectionUtils.isNullOrEmpty(advList) ? View.GONE : View.VISIBLE);
        if (advList != null) {
            for (AdvResponse.AdvItemEntity item : advList) {
                ImageView view = new ImageView(mContext);
                // Width 0 with weight 1 gives each ad an equal share of the row; for example, 3
                // ads each take a third.
                mLlBanner.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                bindAdv(view, item, "10013");
            }
        }
    }

    private void bindAdv(ImageView view, final AdvResponse.AdvItemEntity item, final String areaId) {
        view.setContentDescription(item.getDesc());
        ImageHelper.loadImage(mContext, item.getPic(), view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked with the area id and the ad id before the ad's link opens.
                AdvManager.getInstance().uploadTrackInfo(areaId, item.getId());
                open(item.getUrl());
            }
        });
    }

    @Override
    public void showShareDialog(ShareInfo shareInfo) {
        ShareBottomDialog.newInstance(shareInfo).show(getChildFragmentManager());
    }

    @Override
    public void showNotices(NoticeListResponse noticeList) {
        // A null response passes a null list on to the notice view.
        mNoticeView.setNotices(noticeList == null ? null : noticeList.getList());
    }

    @Override
    public void showShopBaseInfo(ShopBaseInfo merchantsBaseInfo) {
        // Null widget lists become empty ones, so the adapters clear their rows instead of keeping
        // old ones.
        mBarAdapter.replaceAll(merchantsBaseInfo.getTopWidgets() == null
                ? new ArrayList<ShopBaseInfo.TopWidgetItemEntity>() : merchantsBaseInfo.getTopWidgets());
        mItemAdapter.replaceAll(merchantsBaseInfo.getWidgets() == null
                ? new ArrayList<ShopBaseInfo.WidgetItemEntity>() : merchantsBaseInfo.getWidgets());
    }

    @Override
    public void showShopBaseInfo(ShopBasicInfo info) {
        mShopInfo = info;
        mLoadingLayout.showContent();
        mTvName.setText(info.getShopName());
        // The avatar is only loaded when an icon URL is present; otherwise it keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(info.getShopIcon())) {
            ImageHelper.loadImage(mContext, info.getShopIcon()).apply(new RequestOptions()
                    .transform(new GlideCircleTransform(mContext))).into(mIvAvatar);
        }
        mFilIcons.setImages(info.getIdentifierIcons());
        ImageHelper.loadImage(mContext, info.getTradeLevelIcon(), mIvLevel);
        mIvQrcodeFlag.setVisibility(info.getErcodeReddot() ? View.VISIBLE : View.GONE);
        ShopBasicInfo.FansAndVisitorsBean counts = info.getFansAndVisitors();
        // Without fan and visitor data, both counts show 0 and both dots are hidden.
        mTvFans.setText(String.valueOf(counts == null ? 0 : counts.getFans()));
        mTvVisitors.setText(String.valueOf(counts == null ? 0 : counts.getVisitors()));
        mIvFansNew.setVisibility(counts != null && counts.getFansReddot() ? View.VISIBLE : View.GONE);
        mIvVisitorNew.setVisibility(counts != null && counts.getVisitorsReddot() ? View.VISIBLE : View.GONE);
        showServices(mLlServiceBase, mBaseAdapter, info.getBaseService());
        showServices(mLlServiceAdvance, mAdvanceAdapter, info.getAppendService());
    }

    private static void showServices(View group, ServiceItemAdapter adapter, List<ShopBasicInfo.ServiceItemBean> services) {
        // The group is hidden for a null or empty list, and the adapter is still cleared so no
        // stale items remain.
        group.setVisibility(CollectionUtils.isNullOrEmpty(services) ? View.GONE : View.VISIBLE);
        adapter.replaceAll(services == null ? new ArrayList<ShopBasicInfo.ServiceItemBean>() : services);
    }

    @Override
    public void updateVisitorFlag() {
        // Instead of changing the visitor dot here, the whole shop info is reloaded and the dots
        // are redrawn from it.
        mPresenter.getStoreInfo();
    }
}
