/*
 * Loads the shop's current address through the presenter, shows it, and lets the user change the
 * area, market and street before saving. mRequest is the single request object: showStoreAddress
 * fills it from the server, the area dialog, the market event and the street field each overwrite
 * their own part, and save sends it. Area data is read once through ProvinceParser and kept in
 * mProvinces. Three linked pickers show province, city and district, and a change at one level
 * refills the levels below it. Market choices arrive as a MarketSelectedEvent, which is why the
 * event bus is registered.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.fragment.MarketPickDialog;
import cn.sylarel.xinangou.app.store.model.event.MarketSelectedEvent;
import cn.sylarel.xinangou.app.store.model.request.UpdateAddressRequest;
import cn.sylarel.xinangou.app.store.model.response.Province;
import cn.sylarel.xinangou.app.store.model.response.StoreAddress;
import cn.sylarel.xinangou.app.store.presenter.StoreAddressContract;
import cn.sylarel.xinangou.app.store.presenter.StoreAddressPresenter;
import cn.sylarel.xinangou.app.store.uitls.ProvinceParser;
import cn.sylarel.xinangou.app.store.widgets.NumberPickerView;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The shop's address: the area (province, city, district) from the area picker, the market from
 * MarketPickDialog and the street address typed in. Area and street address are required.
 */
public class StoreAddressActivity extends BaseActivity<StoreAddressPresenter> implements StoreAddressContract.View, View.OnClickListener {

    private MaterialToolBar mToolBar;
    private TextView mTvArea;
    private TextView mTvMarket;
    private EditText mEtAddress;
    /**
     * gr1 to gr3 hold the province, city and district codes, gr4 holds the street text, and
     * submarket holds the market id; save sends this object as it stands.
     */
    private UpdateAddressRequest mRequest = new UpdateAddressRequest();
    /**
     * Null until the area data has been read once; later area clicks reuse the list.
     */
    private List<Province> mProvinces;

    @Override
    protected StoreAddressPresenter initPresenter() {
        return new StoreAddressPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_address;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mTvArea = findViewById(R.id.tv_shop_area);
        mTvMarket = findViewById(R.id.tv_shop_market);
        mEtAddress = findViewById(R.id.et_shop_address);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.tr_shop_area).setOnClickListener(this);
        findViewById(R.id.tr_shop_market).setOnClickListener(this);
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Every menu item saves, whatever its position.
                save();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void doAction() {
        mPresenter.getStoreAddress();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tr_shop_area) {
            pickArea();
        } else if (v.getId() == R.id.tr_shop_market) {
            // The dialog receives the current market id, and its choice comes back through
            // onMarketSelected rather than as a return value.
            MarketPickDialog.newInstance(mRequest.getSubmarket()).show(getSupportFragmentManager());
        }
    }

    private void save() {
        // The street text is copied in before the checks, so the check and the request see the
        // same trimmed value.
        mRequest.setGr4(StringUtils.trimString(mEtAddress.getText()));
        // The area is checked through the province code only; city and district can be null when
        // the chosen province has no children.
        if (TextUtils.isEmpty(mRequest.getGr1())) {
            ToastUtils.showShortToast(this, "请选择所在地区");
        } else if (TextUtils.isEmpty(mRequest.getGr4())) {
            ToastUtils.showShortToast(this, R.string.please_input_address);
        } else {
            mPresenter.updateStoreAddress(mRequest);
        }
    }

    @Override
    public void showStoreAddress(StoreAddress address) {
        if (address == null) {
            // With no address from the server the request stays empty, and save then asks for an
            // area.
            return;
        }
        mRequest.setGr1(address.getGr1());
        mRequest.setGr2(address.getGr2());
        mRequest.setGr3(address.getGr3());
        mRequest.setGr4(address.getGr4());
        mRequest.setSubmarket(address.getSubmarket());
        // The area label uses the server's district text; it is not built from names the way the
        // picker's label is.
        mTvArea.setText(address.getDistrict());
        mTvMarket.setText(address.getSubmarketValue());
        mEtAddress.setText(address.getGr4());
    }

    @Override
    public void updateAddressSuccess() {
        ToastUtils.showShortToast(this, "地址已保存");
        finish();
    }

    /**
     * Runs on the main thread so the label can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketSelected(MarketSelectedEvent event) {
        mRequest.setSubmarket(event.getMarket().getId());
        mTvMarket.setText(event.getMarket().getName());
    }

    /** Opens the area picker once the area data is read. */
    private void pickArea() {
        if (mProvinces != null) {
            showAreaPicker();
            return;
        }
        // On the first click the area data is read through the IO schedulers from
        // SchedulersCompat, and the picker opens from onNext once the list arrives.
        ProvinceParser.getInstance().initProvince(this)
                .compose(SchedulersCompat.<List<Province>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<Province>>() {
                    @Override
                    public void onNext(List<Province> provinces) {
                        mProvinces = provinces;
                        showAreaPicker();
                    }
                });
    }

    private void showAreaPicker() {
        View view = getLayoutInflater().inflate(R.layout.dialog_city_picker, null);
        final NumberPickerView province = view.findViewById(R.id.picker_province);
        final NumberPickerView city = view.findViewById(R.id.picker_city);
        final NumberPickerView district = view.findViewById(R.id.picker_district);
        province.refreshByNewDisplayedValues(names(mProvinces));
        // A saved province code that is not in the list gives -1, which Math.max turns into the
        // first entry.
        province.setValue(Math.max(0, indexOf(mProvinces, mRequest.getGr1())));
        // City and district are filled from the saved codes so the dialog opens on the current
        // area; the district list depends on the city value set just before it.
        fill(city, children(mProvinces, province.getValue()), mRequest.getGr2());
        fill(district, children(children(mProvinces, province.getValue()), city.getValue()), mRequest.getGr3());
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province resets the city to its first entry (the code is null), then
                // rebuilds the districts for that city.
                fill(city, children(mProvinces, newVal), null);
                fill(district, children(children(mProvinces, newVal), city.getValue()), null);
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A city change only refills the districts; the province stays as it is.
                fill(district, children(children(mProvinces, province.getValue()), newVal), null);
            }
        });
        new AlertDialog.Builder(this)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton(R.string.complete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty child list gives a null city or district, so its code is stored
                        // as null and the label stops at the last level found; a province without
                        // cities sets gr1 only and shows just its name.
                        Province p = mProvinces.get(province.getValue());
                        List<Province> cities = children(mProvinces, province.getValue());
                        // children returns an empty list, never null, both for an index past the
                        // end and for an entry without children, so these isEmpty checks cover
                        // both cases.
                        Province c = cities.isEmpty() ? null : cities.get(city.getValue());
                        List<Province> districts = children(cities, city.getValue());
                        Province d = districts.isEmpty() ? null : districts.get(district.getValue());
                        mRequest.setGr1(p.getCode());
                        mRequest.setGr2(c == null ? null : c.getCode());
                        mRequest.setGr3(d == null ? null : d.getCode());
                        // Joins the chosen names with "-", as in "Province-City-District".
                        StringBuilder text = new StringBuilder(p.getName());
                        if (c != null) {
                            text.append("-").append(c.getName());
                        }
                        if (d != null) {
                            text.append("-").append(d.getName());
                        }
                        mTvArea.setText(text);
                    }
                })
                .show();
    }

    /**
     * Shows the list's names and selects the entry with the given code, or the first entry when
     * the code is null or not found.
     */
    private static void fill(NumberPickerView picker, List<Province> areas, String code) {
        picker.refreshByNewDisplayedValues(names(areas));
        picker.setValue(Math.max(0, indexOf(areas, code)));
    }

    /**
     * Children of the entry at index, or an empty list when index is past the end or the entry has
     * none, so callers never get null.
     */
    private static List<Province> children(List<Province> areas, int index) {
        List<Province> children = index < areas.size() ? areas.get(index).getChildren() : null;
        return children == null ? new ArrayList<Province>() : children;
    }

    private static String[] names(List<Province> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getName();
        }
        return names;
    }

    /**
     * Position of the first entry whose code equals code, or -1; TextUtils.equals treats two nulls
     * as equal.
     */
    private static int indexOf(List<Province> areas, String code) {
        for (int i = 0; i < areas.size(); i++) {
            if (TextUtils.equals(areas.get(i).getCode(), code)) {
                return i;
            }
        }
        return -1;
    }
}
