/*
 * Shows a shop-creation prompt that sends a logged-in user to StoreDataStartActivity and a
 * logged-out user to the login route. The activity observes AccountManager from registerListeners
 * until onDestroy. Each account-status notification, and each OK result from the shop screen, runs
 * checkShopExist. That check reopens the shop-data screen while ShopManager has no shop id and
 * closes this screen once one exists. The start button is sized once from the screen width after
 * the first layout pass.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.presenter.MakeShopContract;
import cn.sylarel.xinangou.app.store.presenter.MakeShopPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.manager.AccountManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.utils.Routers;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 创建店铺准备页
 */

public class MakeShopTipActivity extends BaseActivity<MakeShopPresenter> implements MakeShopContract.View, Observer {

    /**
     * Used by both launches of StoreDataStartActivity, so a result from either one reaches the
     * same check in onActivityResult.
     */
    private static final int REQUEST_CODE_MAKE_SHOP = 1000;
    private ImageButton mIbMakeShop;

    public static void start(Context context) {
        Intent starter = new Intent(context, MakeShopTipActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected MakeShopPresenter initPresenter() {
        return new MakeShopPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_make_new;
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected void assignViews() {
        mIbMakeShop = findViewById(R.id.ib_shop_make);
    }

    @Override
    protected void registerListeners() {
        // Balanced by removeObserver in onDestroy; without the removal the singleton's observer
        // list would keep this activity after it is destroyed.
        AccountManager.getInstance().addObserver(this);
        // One-shot sizing: setLayoutParams below requests another layout, so the listener removes
        // itself to avoid resizing on every pass.
        mIbMakeShop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //根据屏幕宽度调整button的宽高
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIbMakeShop.getLayoutParams();
                // Width is 77% of the screen and height is 16.55% of that width; on a 1080 px
                // screen the width is (int) 831.6 = 831 and the height is (int) 137.5 = 137.
                layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.77f);
                layoutParams.height = (int) (layoutParams.width * 0.1655f);
                layoutParams.bottomMargin = (int) ScreenUtils.dpToPx(40);
                mIbMakeShop.setLayoutParams(layoutParams);
                // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so older
                // devices use the earlier, deprecated name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mIbMakeShop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mIbMakeShop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        AccountManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    /*
        点击开店
     */
    public void gotoStartMakeShop(View view) {
        // No result is awaited from the login route; a later account-status notification is what
        // runs checkShopExist.
        if (!AccountManager.getInstance().isLogin()) {
            Toast.makeText(this, "还没有登录，请先登录哦~", Toast.LENGTH_SHORT).show();
            Routers.open("sylarel://userLogin", this);
        } else {
            Intent intentMakeShop = new Intent(this, StoreDataStartActivity.class);
            startActivityForResult(intentMakeShop, REQUEST_CODE_MAKE_SHOP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results do nothing and leave the user on this prompt.
        if (requestCode == REQUEST_CODE_MAKE_SHOP && resultCode == RESULT_OK) {
            checkShopExist();
        }
    }

    /**
     * Does nothing when logged out. TextUtils.isEmpty treats both null and "" as having no shop,
     * and in that case creation is relaunched; any non-empty id finishes the prompt.
     */
    private void checkShopExist(){
        if (AccountManager.getInstance().isLogin()){
            if (TextUtils.isEmpty(ShopManager.getInstance().getShopId())){
                Intent intentMakeShop = new Intent(this, StoreDataStartActivity.class);
                startActivityForResult(intentMakeShop, REQUEST_CODE_MAKE_SHOP);
            } else {
                finish();
            }
        }
    }

    @Override
    public void showCompany(List<String> companyList) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from other Observable types are ignored.
        if (o instanceof AccountManager.AccountStatusObservable){
            checkShopExist();
        }
    }
}
