/*
 * Manages a shop's products across three tabs (public, private, and off-shelf), each backed by a
 * ProductListFragment in R.id.frame. assignViews clears fragments restored after recreation,
 * builds the tabs with custom count views, creates the three fragments and shows the first. From
 * then on, tab selection shows one fragment and hides the others. Counts come from the presenter
 * through showProductCount. They are fetched at start and again after every ProductChangedEvent or
 * RefreshProductEvent, which arrive because isRegisterEventBus returns true. The add and category
 * buttons need an existing shop; without one, a dialog offers the quick shop-setup route.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.fragment.ProductListFragment;
import cn.sylarel.xinangou.app.store.model.event.ProductChangedEvent;
import cn.sylarel.xinangou.app.store.model.response.ProductCount;
import cn.sylarel.xinangou.app.store.presenter.ProductContract;
import cn.sylarel.xinangou.app.store.presenter.ProductPresenter;
import cn.sylarel.xinangou.appstub.PropertiesManager;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.event.RefreshProductEvent;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductActivity extends BaseActivity<ProductPresenter> implements ProductContract.View, View.OnClickListener {

    /**
     * A successful add returns RESULT_OK under this code and finishes this screen in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ADD = 100;
    private TabLayout mTabLayout;
    /**
     * Indexed in tab order (0 public, 1 private, 2 off-shelf); switchFragment relies on this
     * order.
     */
    private List<Fragment> mFragments = new ArrayList<>(2);
    private Button mBtnTypeSetting;
    private Button mBtnProductAdd;
    private MaterialToolBar mToolBar;
    /**
     * Assigned before super.onCreate runs; assignViews reads it to tell whether restored fragments
     * must be cleared.
     */
    private Bundle mSavedInstanceState;

    public static void start(Context context) {
        Intent starter = new Intent(context, ProductActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected ProductPresenter initPresenter() {
        return new ProductPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product;
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected void assignViews() {
        //解决fragment重叠的问题
        if (mSavedInstanceState != null) {
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        ft.detach(fragment);
                        ft.remove(fragment);
                    }
                }
                ft.commitAllowingStateLoss();
                // Applies the removal right away so it happens before switchFragment(0) adds the
                // new first fragment.
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mToolBar = findViewById(R.id.toolbar);

        mBtnTypeSetting = findViewById(R.id.btn_product_type_setting);
        mBtnProductAdd = findViewById(R.id.btn_product_add);
        mTabLayout = findViewById(R.id.tab_layout);
        mTabLayout.addTab(mTabLayout.newTab().setText("公开上架"));
        mTabLayout.addTab(mTabLayout.newTab().setText("私密产品"));
        mTabLayout.addTab(mTabLayout.newTab().setText("下架中"));
        // showProductCount looks up tv_product_count and tv_product_category inside these custom
        // views, so they must be set before it is called.
        mTabLayout.getTabAt(0).setCustomView(R.layout.tab_item_product);
        mTabLayout.getTabAt(1).setCustomView(R.layout.tab_item_product);
        mTabLayout.getTabAt(2).setCustomView(R.layout.tab_item_product);
        // Null makes every tab show a count of 0 until the presenter returns real counts.
        showProductCount(null);

        // Fragment arguments by tab position are 1, 2 and 0 for tabs 0, 1 and 2, so a fragment's
        // argument does not equal its tab index.
        mFragments.add(ProductListFragment.newInstance(1));
        mFragments.add(ProductListFragment.newInstance(2));
        mFragments.add(ProductListFragment.newInstance(0));
        // The first added tab is already selected before registerListeners attaches the listener,
        // so the first fragment is shown directly.
        switchFragment(0);
    }

    @Override
    protected void registerListeners() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switchFragment(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mBtnTypeSetting.setOnClickListener(this);
        mBtnProductAdd.setOnClickListener(this);

        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int postion) {
                // Position 0 opens the route stored under the UPLOAD_PRODUCT_PC property, and
                // position 1 opens product search; other positions do nothing.
                switch (postion) {
                    case 0:
                        AnalyticsManager.onEvent(mContext, "b_productcontrol_upload");
                        Routers.open(PropertiesManager.getInstance().getProperties(mContext, "UPLOAD_PRODUCT_PC"), mContext);
                        break;
                    case 1:
                        AnalyticsManager.onEvent(mContext, "b_pd_search");
                        SearchProductActivity.start(ProductActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void doAction() {
        getProductCount();
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this gate, so neither adding a product nor category setup opens
        // without a shop.
        if (!ShopManager.getInstance().checkShopExists()) {
            new AlertDialog.Builder(mContext).setMessage("完善商铺资料后就能管理您的商铺啦～")
                    .setNegativeButton("关闭", null)
                    .setPositiveButton("立即完善资料", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Routers.open("sylarel://makeShopQuick", mContext);
                        }
                    })
                    .create().show();
        } else {
            if (v.getId() == R.id.btn_product_add) {
                AnalyticsManager.onEvent(this, "b_PMaddproduct");
                AddProductActivity.start(this, REQUEST_CODE_ADD);
            } else if (v.getId() == R.id.btn_product_type_setting) {
                AnalyticsManager.onEvent(mContext, "b_pd_myclass");
                TypeSettingActivity.start(mActivity);
            }
        }
    }

    private void getProductCount() {
        mPresenter.getProductCount();
    }

    /**
     * Fragments are added only on first selection and then just hidden or shown, so each keeps its
     * state. For index 1, fragment 1 is added if needed and shown, while 0 and 2 are hidden.
     */
    @Override
    public void switchFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            if (i == index) {
                if (!mFragments.get(i).isAdded()) {
                    ft.add(R.id.frame, mFragments.get(i));
                }
                ft.show(mFragments.get(i));
            } else {
                ft.hide(mFragments.get(i));
            }
        }
        // Allows a switch after onSaveInstanceState without throwing, at the cost of that change
        // not being kept in saved state.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showProductCount(ProductCount productCount) {
        // Null becomes all-zero counts, so the tabs always get numbers.
        if (productCount == null) {
            productCount = new ProductCount();
            productCount.setPublicCount(0);
            productCount.setPrivateCount(0);
            productCount.setSoldOutCount(0);
        }
        // Each tab's label is rewritten along with its count, because the custom view replaces the
        // text set by addTab.
        View publicTab = mTabLayout.getTabAt(0).getCustomView();
        TextView tv1 = publicTab.findViewById(R.id.tv_product_count);
        TextView tv2 = publicTab.findViewById(R.id.tv_product_category);
        tv1.setText(String.valueOf(productCount.getPublicCount()));
        tv2.setText("公开上架");

        View privateTab = mTabLayout.getTabAt(1).getCustomView();
        tv1 = privateTab.findViewById(R.id.tv_product_count);
        tv2 = privateTab.findViewById(R.id.tv_product_category);
        tv1.setText(String.valueOf(productCount.getPrivateCount()));
        tv2.setText("私密产品");

        View soldOutTab = mTabLayout.getTabAt(2).getCustomView();
        tv1 = soldOutTab.findViewById(R.id.tv_product_count);
        tv2 = soldOutTab.findViewById(R.id.tv_product_category);
        tv1.setText(String.valueOf(productCount.getSoldOutCount()));
        tv2.setText("下架中");
    }

    /**
     * Opens whatever URL the presenter supplies through the app router.
     */
    @Override
    public void showUploadUrl(String url) {
        Routers.open(url, mContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add closes the screen; cancelling keeps the product list open.
        if (requestCode == REQUEST_CODE_ADD && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Delivered on the main thread because the refetched counts update tab views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductChangedEvent(ProductChangedEvent event) {
        getProductCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductRefreshEvent(RefreshProductEvent event) {
        getProductCount();
    }

}
