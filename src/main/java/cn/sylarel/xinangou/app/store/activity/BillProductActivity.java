/*
 * Lets the user enter a new goods line of a bill or edit an existing one, and hands the result to
 * the presenter. Fields are name (with autocomplete from earlier entries), number, box count,
 * per-box count, unit, unit price and box size. start passes a list position and an optional
 * BillGoodsRequest: position -1 means adding, and any other value means editing, with the fields
 * prefilled from that object. Text-change subscriptions keep the derived fields current: box count
 * times per-box count fills the total quantity, and total quantity times price fills the total
 * price. On submit the fields are validated, copied into mCurBillGoods and passed to the
 * presenter. The addProductSuccess callback then posts a clone over EventBus and either closes the
 * screen or clears the form for another entry.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.FuzzyMatchArrayAdapter;
import cn.sylarel.xinangou.app.store.model.event.BillGoodsEvent;
import cn.sylarel.xinangou.app.store.model.request.BillGoodsRequest;
import cn.sylarel.xinangou.app.store.presenter.BillProductContract;
import cn.sylarel.xinangou.app.store.presenter.BillProductPresenter;
import cn.sylarel.xinangou.app.store.uitls.BigDecimalUtil;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.orhanobut.logger.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class BillProductActivity extends BaseActivity<BillProductPresenter> implements BillProductContract.View, View.OnClickListener {

    /**
     * Intent extra keys; start writes them and getExtras reads them back, so the two must stay in
     * step.
     */
    private static final String KEY_BILL_PRODUCT_POSITION = "position";
    private static final String KEY_BILL_GOODS = "billGoods";

    private EditText mEtBoxNum;
    private EditText mEtPerBoxNum;
    private EditText mEtTotalNum;
    private EditText mEtNO;
    private EditText mEtUnit;
    private EditText mEtSize;
    private EditText mEtPrice;
    private EditText mEtTotalPrice;
    private AutoCompleteTextView mEtName;
    private Button mBtnSure;
    private Button mBtnAddNew;
    private MaterialToolBar mToolbar;

    /**
     * The goods being edited, or null in add mode until the first submit creates it; each submit
     * overwrites its fields, and addProductSuccess posts a clone of it rather than this instance.
     */
    private BillGoodsRequest mCurBillGoods;
    /**
     * -1 selects add mode; any other value is the edited item's position and is sent back
     * unchanged in the posted BillGoodsEvent.
     */
    private int mPosition = -1;
    /**
     * Holds a copy of the latest history name list; the autocomplete reads the adapter built in
     * showHistoryGoodsNameList, not this list.
     */
    private List<String> mProductNameList = new ArrayList<>();

    /**
     * Pass -1 as position to add a product; billGoods may then be null.
     */
    public static void start(Activity activity, int position, BillGoodsRequest billGoods) {
        Intent intent = new Intent(activity, BillProductActivity.class);
        intent.putExtra(KEY_BILL_PRODUCT_POSITION, position);
        intent.putExtra(KEY_BILL_GOODS, billGoods);
        activity.startActivity(intent);
    }

    @Override
    protected BillProductPresenter initPresenter() {
        return new BillProductPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill_product;
    }

    @Override
    protected void assignViews() {
        mToolbar = seeker(R.id.tool_bar_bill_product);
        mEtNO = seeker(R.id.et_bill_product_NO);
        mEtName = seeker(R.id.et_bill_product_name);
        mEtTotalNum = seeker(R.id.et_bill_product_total_num);
        mEtBoxNum = seeker(R.id.et_bill_product_box_num);
        mEtPerBoxNum = seeker(R.id.et_bill_product_per_box_num);
        mEtUnit = seeker(R.id.et_bill_product_num_unit);
        mEtPrice = seeker(R.id.et_bill_product_price);
        mEtTotalPrice = seeker(R.id.et_bill_product_total_price);
        mEtSize = seeker(R.id.et_bill_product_size);
        mBtnSure = seeker(R.id.btn_bill_product_sure);
        mBtnAddNew = seeker(R.id.btn_bill_product_add_new);
        mEtName.setDropDownBackgroundResource(R.drawable.bg_bill_product_num_list);
        // Picking a suggested name asks the presenter for the stored product under that name; its
        // fields arrive through showHistoryProductInfo.
        mEtName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mPresenter.loadHistoryProductByGoodsName((String) adapterView.getItemAtPosition(position));
            }
        });
        // The negative offset pulls the dropdown 10dp up toward the field, threshold 1 shows
        // suggestions after one typed character, and the list is capped at 212dp high.
        mEtName.setDropDownVerticalOffset((int) ScreenUtils.dpToPx(mContext, -10f));
        mEtName.setThreshold(1);
        mEtName.setDropDownHeight((int) ScreenUtils.dpToPx(mContext, 212));
    }

    @Override
    protected void registerListeners() {
        mBtnSure.setOnClickListener(this);
        mBtnAddNew.setOnClickListener(this);
        // Touching the name field reopens a closed suggestion list when the adapter has items;
        // returning false lets the normal touch handling, such as focus and cursor placement,
        // still run.
        mEtName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mEtName.getAdapter() != null && mEtName.getAdapter().getCount() > 0) {
                            if (!mEtName.isPopupShowing()) {
                                //未弹出列表，点击后重新弹出
                                mEtName.showDropDown();
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // Fires both when the user types a total and when calcTotalBoxNum writes one, so the total
        // price follows either source.
        RxTextView.afterTextChangeEvents(mEtTotalNum).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                autoCalculateTotalPrice();
            }
        });
        RxTextView.afterTextChangeEvents(mEtPrice).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                // Price is limited to 7 integer and 2 decimal digits; on a breach the character
                // just before the cursor is deleted, e.g. typing "5" onto "12.34" gives "12.345",
                // dot at 1 and 3 decimals, so "5" is removed. That deletion fires this handler
                // again, the text now passes and the total is recalculated.
                if (isNeedInputFilter(textViewAfterTextChangeEvent.editable(), 7, 2)) {
                    int index = mEtPrice.getSelectionStart();
                    textViewAfterTextChangeEvent.editable().delete(index - 1, index);
                } else {
                    autoCalculateTotalPrice();
                }
            }
        });
        RxTextView.afterTextChangeEvents(mEtSize).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                // Same filter for box size but with 3 decimal places; size feeds no derived field,
                // so nothing is recalculated.
                if (isNeedInputFilter(textViewAfterTextChangeEvent.editable(), 7, 3)) {
                    int index = mEtSize.getSelectionStart();
                    textViewAfterTextChangeEvent.editable().delete(index - 1, index);
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // Uses mToolbar and the buttons, so the views must already be assigned when this runs.
        mPosition = bundle.getInt(KEY_BILL_PRODUCT_POSITION);
        mCurBillGoods = (BillGoodsRequest) bundle.getSerializable(KEY_BILL_GOODS);
        // Add mode shows the "add another" button; edit mode hides it and prefills the inputs from
        // the passed goods.
        if (mPosition == -1) {
            mToolbar.setTitle("添加产品");
            mBtnSure.setTextColor(ContextCompat.getColor(BillProductActivity.this, 2030305333));
            mBtnSure.setBackgroundResource(R.drawable.background_product_button_up_light);
            mBtnAddNew.setVisibility(View.VISIBLE);
        } else {
            mToolbar.setTitle("编辑产品");
            mBtnSure.setTextColor(ContextCompat.getColor(BillProductActivity.this, 2030305333));
            mBtnSure.setBackgroundResource(R.drawable.background_product_button_up);
            mBtnAddNew.setVisibility(View.GONE);

            //回显到输入框
            if (null != mCurBillGoods) {
                mEtName.setText(mCurBillGoods.getGoodsName());
                mEtNO.setText(mCurBillGoods.getGoodsNo());
                mEtBoxNum.setText(mCurBillGoods.getBoxNumStr());
                mEtPerBoxNum.setText(mCurBillGoods.getBoxPerNumStr());
                mEtUnit.setText(mCurBillGoods.getMinUnit());
                // Price is shown with exactly two decimals, e.g. 3.5 becomes "3.50".
                DecimalFormat decimalFmt = new DecimalFormat("0.00");
                mEtTotalNum.setText(mCurBillGoods.getTotalNumStr());
                mEtPrice.setText(String.valueOf(decimalFmt.format(mCurBillGoods.getMinPriceDisplay())));
                mEtSize.setText(mCurBillGoods.getBoxSize());
                // Called explicitly once total quantity and price are both filled, so the total
                // price shows straight away.
                autoCalculateTotalPrice();
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // The screen only posts BillGoodsEvent and never receives events itself.
        return false;
    }

    @Override
    protected void doAction() {
        //加载开单时历史产品名称的列表
        mPresenter.loadHistoryGoodsNameList();
        //监听箱数、每箱个数的变化，计算总的商品数量
        RxTextView.afterTextChangeEvents(mEtBoxNum).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
                calcTotalBoxNum();
            }
        });
        RxTextView.afterTextChangeEvents(mEtPerBoxNum).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewTextChangeEvent) {
                calcTotalBoxNum();
            }
        });

    }

    /**
     * Clears the total when either input is empty; otherwise e.g. 3 boxes of 12 gives "36".
     * Writing the total triggers the mEtTotalNum subscription, which recalculates the total price.
     */
    private void calcTotalBoxNum() {
        String strBoxNum = mEtBoxNum.getText().toString();
        String strPerBoxNum = mEtPerBoxNum.getText().toString();
        if (TextUtils.isEmpty(strBoxNum) || TextUtils.isEmpty(strPerBoxNum)) {
            mEtTotalNum.setText("");
            return;
        }
        long lBoxNum = Long.parseLong(strBoxNum);
        long lPerBoxNum = Long.parseLong(strPerBoxNum);
        mEtTotalNum.setText(String.valueOf(lBoxNum * lPerBoxNum));
    }

    /**
     * The unchecked cast takes its type from the assignment target, so a field whose type doesn't
     * match the layout view fails with ClassCastException at that assignment.
     */
    private <T extends View> T seeker(@IdRes int id) {
        return (T) findViewById(id);
    }


    @Override
    public void onClick(View v) {
        // Both buttons log an analytics event chosen by add or edit mode, then submit; "sure"
        // passes true to close afterwards, "add new" passes false to stay and clear the form.
        switch (v.getId()) {
            case R.id.btn_bill_product_sure:
                if (mPosition == -1) {
                    AnalyticsManager.onEvent(mActivity, "kdb_openbill_new_product_confirm");
                } else {
                    AnalyticsManager.onEvent(mActivity, "kdb_openbill_old_product_confirm");
                }
                submitBillProductInfo(true);
                break;
            case R.id.btn_bill_product_add_new:
                if (mPosition == -1) {
                    AnalyticsManager.onEvent(mActivity, "kdb_openbill_new_product_next");
                } else {
                    AnalyticsManager.onEvent(mActivity, "kdb_openbill_old_product_next");
                }
                submitBillProductInfo(false);
                break;
        }
    }

    /**
     * Setting these fields fires the text listeners too, and they also leave the derived totals
     * empty.
     */
    private void initInput() {
        mEtNO.setText("");
        mEtName.setText("");
        mEtTotalNum.setText("");
        mEtBoxNum.setText("");
        mEtPerBoxNum.setText("");
        mEtUnit.setText("");
        mEtPrice.setText("");
        mEtTotalPrice.setText("");
        mEtSize.setText("");
    }

    /**
     * 检测是否需要自动过滤输入
     *
     * @param integerDigits 整数位限制
     * @param decimalDigits 小数位限制
     * @return 符合条件，返回<code>true</code>
     */
    private boolean isNeedInputFilter(Editable editable, int integerDigits, int decimalDigits) {
        // Empty text never needs filtering. With 7 and 2: "12345678" has no dot and 8 digits, so
        // true; "1.234" has dotPos 1 and 5-1-1 = 3 decimals, so true; "123.4" passes.
        boolean need = false;
        String inputPrice = editable.toString();
        if (!TextUtils.isEmpty(inputPrice)) {
            int dotPos = inputPrice.indexOf(".");
            int len = inputPrice.length();
            if (dotPos == -1 && len > integerDigits) {
                //没有"."且长度过长
                need = true;
            } else if (dotPos > integerDigits) {
                //有"."但整数位数过长
                need = true;
            } else if (dotPos > -1 && (len - 1 - dotPos) > decimalDigits) {
                //有"."但小数位数过长
                need = true;
            }
        }
        return need;
    }

    /**
     * 自动计算总价
     * 需要保留两位小数
     */
    private void autoCalculateTotalPrice() {
        // A lone "." counts as no price. The product is formatted to two decimals, e.g. total 36
        // and price 2.5 give "90.00"; any exception is only logged, leaving the previous total
        // price shown.
        try {
            //将单价乘以商品数量
            if (TextUtils.isEmpty(mEtPrice.getText().toString())
                    || TextUtils.equals(mEtPrice.getText().toString(), ".")
                    || TextUtils.isEmpty(mEtTotalNum.getText().toString())) {
                mEtTotalPrice.setText("");
            } else {
                double dTotalNum = Double.parseDouble(mEtTotalNum.getText().toString());
                double dPrice = Double.parseDouble(mEtPrice.getText().toString());
                DecimalFormat decimalFmt = new DecimalFormat("0.00");
                mEtTotalPrice.setText(decimalFmt.format(BigDecimalUtil.multiplyBig(dTotalNum, dPrice)));
            }
        } catch (Exception e) {
            Logger.d("计算异常" + e.getMessage());
        }
    }

    /**
     * 提交产品信息
     *
     * @param isGoBack <code>true</code>点击的是"确定"，
     *                 <code>false</code>点击的是"再加一个"
     */
    private void submitBillProductInfo(boolean isGoBack) {
        // Checks run in order (name, price, total quantity); the first failure shows a toast and
        // nothing is saved.
        String strName = mEtName.getText().toString();
        if (TextUtils.isEmpty(strName)) {
            ToastUtils.showShortToast(mContext, getString(R.string.bill_product_name_hint));
            return;
        }

        String strPrice = mEtPrice.getText().toString();
        if (TextUtils.isEmpty(strPrice)) {
            ToastUtils.showShortToast(mContext, getString(R.string.bill_product_price_hint));
            return;
        } else if (TextUtils.equals(strPrice, ".")) {
            // A price of just "." is saved as zero instead of being rejected.
            strPrice = "0.00";
        }

        String strTotalNum = mEtTotalNum.getText().toString();
        if (TextUtils.isEmpty(strTotalNum)) {
            ToastUtils.showShortToast(mContext, getString(R.string.bill_product_total_num_hint));
            return;
        } else if (!TextUtils.isEmpty(strTotalNum) && Integer.parseInt(strTotalNum) == 0) {
            ToastUtils.showShortToast(mContext, "总数量必须大于0");
            return;
        }
        String strBoxNumValue = mEtBoxNum.getText().toString();
        String strBoxPerNumValue = mEtPerBoxNum.getText().toString();
        String strUnitValue = mEtUnit.getText().toString();

        // In add mode the first submit creates the object; later "add another" submits reuse and
        // overwrite the same instance.
        if (null == mCurBillGoods) {
            mCurBillGoods = new BillGoodsRequest();
        }

        mCurBillGoods.setGoodsName(strName);
        mCurBillGoods.setTotalNumStr(strTotalNum);
        mCurBillGoods.setGoodsNo(mEtNO.getText().toString());
        mCurBillGoods.setBoxNumStr(strBoxNumValue);
        mCurBillGoods.setBoxPerNumStr(strBoxPerNumValue);
        mCurBillGoods.setMinUnit(strUnitValue);
        mCurBillGoods.setMinPriceDisplay(Double.valueOf(strPrice));
        mCurBillGoods.setBoxSize(mEtSize.getText().toString());

        // isGoBack is passed on unchanged; addProductSuccess takes the same flag to choose between
        // closing and clearing.
        mPresenter.addBillProduct(mCurBillGoods, isGoBack);
    }

    @Override
    public void showHistoryGoodsNameList(List<String> goodsNameList) {
        // The stored list is replaced, not appended to; the adapter is rebuilt only for a
        // non-empty result, so a null or empty list keeps the previous suggestions.
        mProductNameList.clear();
        if (goodsNameList != null) {
            mProductNameList.addAll(goodsNameList);
        }
        if (goodsNameList != null && goodsNameList.size() > 0) {
            String[] names = goodsNameList.toArray(new String[goodsNameList.size()]);
            FuzzyMatchArrayAdapter adapter = new FuzzyMatchArrayAdapter<>(mContext, R.layout.item_bill_product_name, R.id.tv_bill_product_name, names);
            mEtName.setAdapter(adapter);
        }
    }

    @Override
    public void showHistoryProductInfo(BillGoodsRequest billGoods) {
        // Only identity fields come from history; box count, total and price are left for the
        // user, and focus moves to the price field to enter it next.
        mEtName.setText(billGoods.getGoodsName());
        mEtNO.setText(billGoods.getGoodsNo());
        mEtPerBoxNum.setText(billGoods.getBoxPerNum());
        mEtUnit.setText(billGoods.getMinUnit());
        mEtSize.setText(billGoods.getBoxSize());
        mEtPrice.requestFocus();
    }

    @Override
    public void addProductSuccess(boolean isGoBack) {
        // Focus returns to the name field for the next entry.
        mEtName.requestFocus();
        try {
            // The event carries mPosition (-1 for a new product) and a clone; if cloning fails the
            // trace is printed and no event is posted, but the screen still closes or clears.
            EventBus.getDefault().post(new BillGoodsEvent(mPosition, (BillGoodsRequest) mCurBillGoods.clone()));
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (isGoBack) {
            finish();
        } else {
            //重新刷新开单时历史产品名称的列表
            mPresenter.loadHistoryGoodsNameList();
            // Clearing runs after the event is posted, so the posted copy already holds the
            // submitted values.
            initInput();
        }
    }
}
