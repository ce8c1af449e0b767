/*
 * Lets the user set a product's tiered prices or mark the price as negotiable. It is opened with
 * startActivity, and the choice is posted as a ProductPriceEvent on the default EventBus instead
 * of being returned as an activity result. The price tiers arrive as a string of "count,price"
 * pairs joined by colons. A string containing "-1" opens in negotiable mode; otherwise
 * formatPriceGrads parses it for ProductPriceView. On confirm, set mode posts the view's steps
 * after validate passes, and negotiable mode posts the fixed "0,-1" marker.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.ProductPrice;
import cn.sylarel.xinangou.app.store.model.event.ProductPriceEvent;
import cn.sylarel.xinangou.app.store.views.ProductPriceView;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class ProductPriceActivity extends BaseActivity {

    private static final String KEY_PRICE_UNIT = "PRICE_UNIT";
    private static final String KEY_PRICE_GRADS = "PRICE_GRADS";

    private RadioGroup mRgProductPrice;
    private TextView mTvProductPriceDiscuss;
    private ProductPriceView mProductPriceView;
    private ImageView mIvConfirm;
    /**
     * The empty defaults are replaced in getExtras, possibly by null when the extra is missing.
     */
    private String mPriceUnit = "";
    private String mPriceGrads = "";

    /**
     * Launches without expecting a result, so the caller has to be subscribed to ProductPriceEvent
     * on the default EventBus to receive the chosen price.
     */
    public static void start(Context context, String priceUnit, String priceGrads) {
        Intent starter = new Intent(context, ProductPriceActivity.class);
        starter.putExtra(KEY_PRICE_UNIT, priceUnit);
        starter.putExtra(KEY_PRICE_GRADS, priceGrads);
        context.startActivity(starter);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_price;
    }

    @Override
    protected void assignViews() {
        mRgProductPrice = findViewById(R.id.rg_product_price);
        mTvProductPriceDiscuss = findViewById(R.id.tv_product_price_discuss);
        mProductPriceView = findViewById(R.id.product_price_view);
        mIvConfirm = findViewById(R.id.iv_confirm);
        // Starts in set mode with the tier editor shown and the negotiable text hidden; getExtras
        // uses these views, so they must be assigned before it runs.
        mRgProductPrice.check(R.id.rb_product_price_set);
        mProductPriceView.setVisibility(View.VISIBLE);
        mTvProductPriceDiscuss.setVisibility(View.GONE);
    }

    @Override
    protected void registerListeners() {
        // Only the two known buttons switch which of the tier editor and negotiable text is
        // visible.
        mRgProductPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_product_price_discuss) {
                    mProductPriceView.setVisibility(View.GONE);
                    mTvProductPriceDiscuss.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_product_price_set) {
                    mProductPriceView.setVisibility(View.VISIBLE);
                    mTvProductPriceDiscuss.setVisibility(View.GONE);
                }
            }
        });
        RxView.clicks(mIvConfirm).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                checkPrice();
            }
        });
    }

    /**
     * 数据校准
     */
    private void checkPrice() {
        // The unit is read in both modes, so a negotiable price still carries the unit entered in
        // the view.
        String unit = mProductPriceView.getProductUnit();
        if (mRgProductPrice.getCheckedRadioButtonId() == R.id.rb_product_price_set) {
            // When validation fails, nothing is posted and the screen stays open.
            if (mProductPriceView.validate()) {
                ProductPriceEvent event = new ProductPriceEvent(mProductPriceView.getPriceSteps(), unit);
                EventBus.getDefault().post(event);
                finish();
            }
        } else if (mRgProductPrice.getCheckedRadioButtonId() == R.id.rb_product_price_discuss) {
            // "0,-1" is the marker that getExtras recognises through contains("-1") when the
            // screen is reopened with the stored value.
            ProductPriceEvent event = new ProductPriceEvent("0,-1", unit);
            EventBus.getDefault().post(event);
            finish();
        }
    }

    @Override
    protected void getExtras(Bundle bundle) {
        mPriceUnit = bundle.getString(KEY_PRICE_UNIT);
        mPriceGrads = bundle.getString(KEY_PRICE_GRADS);
        // Three cases: an empty or null string opens set mode with no tiers, any string containing
        // "-1" opens negotiable mode, and anything else is parsed into tiers.
        if (TextUtils.isEmpty(mPriceGrads)) {
            mRgProductPrice.check(R.id.rb_product_price_set);
            mProductPriceView.init(mPriceUnit, null);
        } else if (mPriceGrads.contains("-1")){
            mRgProductPrice.check(R.id.rb_product_price_discuss);
            mProductPriceView.init(mPriceUnit, null);
        } else {
            mRgProductPrice.check(R.id.rb_product_price_set);
            mProductPriceView.init(mPriceUnit, formatPriceGrads(mPriceGrads));
        }
    }

    /**
     * 把接口中的阶梯价格转化成需要显示的信息
     */
    private List<ProductPrice> formatPriceGrads(String str) {
        // Splits on ":" into tiers and each tier on ",", taking the count first and the price
        // second with "￥" removed; for example, "1,￥10:10,￥8" gives counts 1 and 10 with prices 10
        // and 8. A tier without a comma throws, and the catch then returns null for the whole
        // string, so the view is initialised with no tiers.
        List<ProductPrice> listBeans = null;
        try {
            String[] temp = str.split(":");

            listBeans = new ArrayList<>(temp.length);
            for (String aTemp : temp) {
                ProductPrice bean = new ProductPrice();
                bean.setCount(aTemp.split(",")[0]);
                bean.setPrice(aTemp.split(",")[1].replace("￥", ""));
                listBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listBeans = null;
        }
        return listBeans;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }
}
