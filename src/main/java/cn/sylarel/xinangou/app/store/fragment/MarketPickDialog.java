/*
 * Runs a bottom dialog that loads the market list from the server and shows the names in a wheel
 * picker. The picker starts on the market whose id matches the code passed to `newInstance`.
 * Tapping Complete posts a `MarketSelectedEvent` with the chosen `ShopMarket` on the default
 * `EventBus` and then dismisses the dialog. Cancel dismisses without posting anything. Complete
 * does nothing until a non-empty list has arrived.
 */
package cn.sylarel.xinangou.app.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.http.ApiService;
import cn.sylarel.xinangou.app.store.model.event.MarketSelectedEvent;
import cn.sylarel.xinangou.app.store.model.response.ShopMarket;
import cn.sylarel.xinangou.app.store.widgets.NumberPickerView;
import cn.sylarel.xinangou.appstub.BaseBottomDialog;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.HttpClientManager;
import cn.sylarel.xinangou.lib.base.http.HttpResultFunc;
import cn.sylarel.xinangou.lib.base.http.ParamsManager;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MarketPickDialog extends BaseBottomDialog {

    /**
     * Argument key; `onCreate` reads it only when present, otherwise `mCode` stays null and the
     * picker starts at the first market.
     */
    private static final String KEY_CODE = "CODE";

    private TextView mTvCancel;
    private TextView mTvComplete;
    private NumberPickerView mWvMarket;
    /**
     * Filled in `onNext`; the picker's value is used as an index into this list, so its order must
     * match the names shown.
     */
    private List<ShopMarket> mShopMarketList;
    private String mCode;
    private ProgressBar mProgressBar;

    public static MarketPickDialog newInstance(String code) {
        Bundle args = new Bundle();
        args.putString(KEY_CODE, code);
        MarketPickDialog fragment = new MarketPickDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(KEY_CODE)) {
            mCode = bundle.getString(KEY_CODE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_market_picker;
    }

    /**
     * Left empty; views are looked up in `onViewCreated` instead.
     */
    @Override
    public void bindView(View v) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvComplete = view.findViewById(R.id.tv_complete);
        mWvMarket = view.findViewById(R.id.wv_market);
        mProgressBar = view.findViewById(R.id.progress);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before the list has loaded or when the server returned no
                // markets.
                if (mShopMarketList != null && !mShopMarketList.isEmpty()) {
                    // The picker value is used directly as the list index, relying on the names
                    // array built in `onNext` having the same order as `mShopMarketList`.
                    EventBus.getDefault().post(new MarketSelectedEvent(mShopMarketList.get(mWvMarket.getValue())));
                    dismiss();
                }
            }
        });
        // Loading starts right after the listeners are set, so Complete may be tapped before data
        // arrives, which the guard above covers.
        getShopMarket();
    }

    private void getShopMarket() {
        Map<String, Object> params = new HashMap<>();
        params.put("ext", 1);
        params = ParamsManager.composeParams("mtop.external.base.getMarkets", params);
        ApiService apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
        apiService.getShopMarket(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<ShopMarket>>())
                .subscribe(new BaseSubscriber<List<ShopMarket>>() {
                    @Override
                    public void onNext(List<ShopMarket> shopMarkets) {
                        // A null result or a detached dialog skips the update, and the progress
                        // bar then stays visible.
                        if (shopMarkets != null && !isDetached()) {
                            mProgressBar.setVisibility(View.GONE);
                            mShopMarketList = shopMarkets;
                            List<String> markets = new ArrayList<>();
                            int index = 0;
                            // Builds the names in list order and keeps the last index whose id
                            // equals `mCode`, e.g. code "B" over ids A, B, C gives 1. With no
                            // match, index stays 0. `TextUtils.equals` treats two nulls as equal,
                            // so a null code matches a market with a null id.
                            for (int i = 0; i < shopMarkets.size(); i++) {
                                ShopMarket temp = shopMarkets.get(i);
                                if (TextUtils.equals(mCode, temp.getId())) {
                                    index = i;
                                }
                                markets.add(temp.getName());
                            }
                            // The displayed values are replaced before `setValue` so the chosen
                            // index is within the new range.
                            mWvMarket.refreshByNewDisplayedValues(markets.toArray(new String[shopMarkets.size()]));
                            mWvMarket.setValue(index);
                        }
                    }
                });
    }
}
