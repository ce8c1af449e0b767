/*
 * Builds and saves a sales bill, either a new one or an existing one, depending on whether a bill
 * id arrives in the launch intent. After the views are bound, doAction asks the presenter to load
 * the bill, which comes back in showBillInfo, or to issue a default bill number, which comes back
 * in getDefaultBillNO. The customer and images return through onActivityResult, and product rows
 * return through an EventBus BillGoodsEvent; each product change recomputes the quantity and price
 * totals. saveBill copies the form into mBillInfoRequest and hands it to the presenter, whose
 * addOrUpdateSuccess then opens the preview or closes the screen.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.picture.PictureSelector;
import cn.sylarel.android.picture.config.PictureMimeType;
import cn.sylarel.android.picture.entity.LocalMedia;
import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.BillProductAdapter;
import cn.sylarel.xinangou.app.store.fragment.PickDateDialog;
import cn.sylarel.xinangou.app.store.model.ReceiptStatus;
import cn.sylarel.xinangou.app.store.model.event.BillGoodsEvent;
import cn.sylarel.xinangou.app.store.model.request.BillGoodsRequest;
import cn.sylarel.xinangou.app.store.model.request.BillInfoRequest;
import cn.sylarel.xinangou.app.store.model.response.BillAddorUpdate;
import cn.sylarel.xinangou.app.store.model.response.CustomerGroup;
import cn.sylarel.xinangou.app.store.presenter.BillingContract;
import cn.sylarel.xinangou.app.store.presenter.BillingPresenter;
import cn.sylarel.xinangou.app.store.uitls.BigDecimalUtil;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.ChooseImageLayout;
import cn.sylarel.xinangou.lib.base.widgets.DividerItemDecoration;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Serves as the presenter's view callbacks and as the single click listener for the form rows. An
 * empty mBillId marks create mode, and that mode also selects which analytics key is sent.
 */
public class BillingActivity extends BaseActivity<BillingPresenter> implements BillingContract.View, View.OnClickListener {
    /**
     * Intent extra written by start and read back in getExtras; both sides must use this same key.
     */
    private static final String KEY_BILL_ID = "billId";
    /**
     * Request code passed to PictureSelector.forResult and matched in onActivityResult to start
     * the upload of the chosen files.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 1000;
    private static final int REQUEST_CODE_ADD_PRODUCT = 1001;
    /**
     * Request code passed to ChooseCustomerActivity.start; the result carries the chosen customer
     * under the "customer" extra.
     */
    private static final int REQUEST_CODE_CHOOSE_CUSTOMER = 1002;

    /**
     * Null or empty for a new bill. It is set from the extras, or from the server reply after the
     * first save made for preview, so later saves carry it as the billSale id.
     */
    private String mBillId;
    /**
     * Default number from the presenter; saveBill copies it into billSale only when billSale has
     * no number of its own.
     */
    private String mBillNO;
    private MaterialToolBar mToolBar;
    private Button mBtnPreview;
    private LinearLayout mLlName;
    private RelativeLayout mRlBillDate;
    private RelativeLayout mRlDeliveryDate;
    private RelativeLayout mRlBillPlanDate;
    private TextView mTvName;
    private TextView mTvBillDate;
    private TextView mTvDeliveryDate;
    private TextView mTvBillPlanDate;
    private TextView mTvTotalNum;
    private TextView mTvTotalAmount;
    private EditText mEtRemark;
    private TextView mTvBillNO;
    private ChooseImageLayout mChooseImageLayout;
    /**
     * Stays null until a bill is loaded or first saved, then is reused. Fields of the loaded bill
     * that the form does not overwrite are sent back as they were loaded.
     */
    private BillInfoRequest mBillInfoRequest;
    private TextView mTvBillingReceiptStatus;
    private EditText mEtBillingAmount;
    private EditText mEtBillingAddress;
    private TextView mTvBillingProduct;
    private RecyclerView mRecyclerView;
    private ImageView mIvProductAdd;
    private Button mBtnSave;

    /**
     * Set only when a customer is picked in this session; while it is null, saveBill keeps the
     * customer id and name already held in billSale.
     */
    private CustomerGroup.CustomerBean mCustomerBean;
    private BillProductAdapter mAdapter;

    /**
     * A null or empty billId opens the screen in create mode.
     */
    public static void start(Activity activity, String billId) {
        Intent intent = new Intent(activity, BillingActivity.class);
        intent.putExtra(KEY_BILL_ID, billId);
        activity.startActivity(intent);
    }

    @Override
    protected BillingPresenter initPresenter() {
        return new BillingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_billing;
    }

    @Override
    protected void assignViews() {
        mToolBar = seeker(R.id.tool_bar_billing);
        mBtnPreview = seeker(R.id.btn_billing_preview);
        mLlName = seeker(R.id.ll_billing_customer_name);
        mRlBillDate = seeker(R.id.rl_billing_bill_date);
        mRlDeliveryDate = seeker(R.id.rl_billing_delivery_date);
        mRlBillPlanDate = seeker(R.id.rl_billing_plan_date);
        mTvName = seeker(R.id.tv_billing_customer_name);
        mTvBillDate = seeker(R.id.tv_billing_bill_date);
        mTvDeliveryDate = seeker(R.id.tv_billing_delivery_date);
        mTvBillPlanDate = seeker(R.id.tv_billing_plan_date);
        mIvProductAdd = seeker(R.id.iv_billing_product_add_item);
        mRecyclerView = seeker(R.id.rv_billing_product);
        mTvTotalNum = seeker(R.id.tv_billing_total_num);
        mTvTotalAmount = seeker(R.id.tv_billing_total_amount);
        mEtRemark = seeker(R.id.et_billing_remark);
        mTvBillNO = seeker(R.id.tv_billing_bill_NO);
        mChooseImageLayout = seeker(R.id.choose_img_layout_billing);
        mBtnSave = seeker(R.id.btn_billing_save);
        mTvBillingReceiptStatus = seeker(R.id.tv_billing_receipt_status);
        mEtBillingAmount = seeker(R.id.et_billing_amount);
        mTvBillingProduct = seeker(R.id.tv_billing_product);
        mEtBillingAddress = seeker(R.id.et_billing_address);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, mContext.getResources().getColor(2030305308), (int) ScreenUtils.dpToPx(0.5f), (int) ScreenUtils.dpToPx(10), (int) ScreenUtils.dpToPx(0), true));
        mAdapter = new BillProductAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListeners() {
        // The toolbar back arrow goes through the same confirmation as the hardware back key
        // instead of finishing at once.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askSaveOrNotDialog();
            }
        });
        mBtnPreview.setOnClickListener(this);
        mLlName.setOnClickListener(this);
        mRlBillDate.setOnClickListener(this);
        mRlDeliveryDate.setOnClickListener(this);
        mRlBillPlanDate.setOnClickListener(this);
        mIvProductAdd.setOnClickListener(this);
        mEtRemark.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        findViewById(R.id.rl_billing_receipt_status).setOnClickListener(this);
        mTvBillingProduct.setOnClickListener(this);
        findViewById(R.id.ll_billing_product_amount).setOnClickListener(this);
        // Deletion waits for confirmation. The positive button only dismisses, and removal happens
        // on the negative one. Totals are then recomputed with setAmount true, so the order amount
        // field is overwritten with the new sum.
        mAdapter.setOnItemDeleteListener(new BillProductAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(final int position) {
                doBuryPointsStatistic("kdb_openbill_new_product_delete", "kdb_openbill_old_product_delete");
                new AlertDialog.Builder(mContext)
                        .setMessage("您确定要删除产品吗？")
                        .setPositiveButton("取消", null)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAdapter.removeItem(position);
                                autoCalculateTotalNumAndTotalPrice(true);
                            }
                        }).show();
            }
        });
        mChooseImageLayout.setOnImageClickListener(new ChooseImageLayout.OnImageClickListener() {
            @Override
            public void onPhotoAddClick() {
                doBuryPointsStatistic("kdb_openbill_new_attachment", "kdb_openbill_old_attachment");
                pickImages();
            }

            @Override
            public void onPhotoDeleteClick(int i, Picture picture) {

            }

            // Preview needs plain strings, so each Picture is reduced to getP() and the viewer
            // opens at the tapped index.
            @Override
            public void onPhotoPreviewClick(int i, List<Picture> list) {
                List<String> images = new ArrayList<>();
                for (Picture picture : list) {
                    images.add(picture.getP());
                }
                Routers.openImagePreview(mActivity, images, i);
            }
        });

        // On press, the parent is told not to intercept touches, so the multi-line remark field
        // can scroll its own text inside a scrolling parent. Release hands control back. Returning
        // false lets the EditText still handle the event normally.
        mEtRemark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        mBillId = bundle.getString(KEY_BILL_ID);
        // In create mode the bill date starts as today in yyyy.MM.dd. The date picker splits that
        // same dotted form and writes it back the same way.
        if (TextUtils.isEmpty(mBillId)) {
            DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
            String date = df.format(new Date());
            mTvBillDate.setText(date);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void doAction() {
        // An existing bill is fetched so it can be edited; a new bill only needs a fresh number
        // from the server.
        if (!TextUtils.isEmpty(mBillId)) {
            mPresenter.loadBillInfo(mBillId);
        } else {
            mPresenter.generateDefaultBillNO();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T seeker(@IdRes int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_billing_preview:
                doBuryPointsStatistic("kdb_openbill_new_preview", "kdb_openbill_old_preview");
                // Preview first saves the bill; the preview screen opens only after the presenter
                // reports success.
                saveBill(true);
                break;
            case R.id.ll_billing_customer_name:
                doBuryPointsStatistic("kdb_openbill_new_customer", "kdb_openbill_old_customername");
                ChooseCustomerActivity.start(mActivity, REQUEST_CODE_CHOOSE_CUSTOMER);
                break;
            case R.id.rl_billing_bill_date:
                doBuryPointsStatistic("kdb_openbill_new_opendate", "kdb_openbill_old_opendate");
                // true limits the bill date to the last ten years, up to today.
                showPickDateDialog(mTvBillDate.getText().toString(), true, mTvBillDate);
                break;
            case R.id.rl_billing_delivery_date:
                doBuryPointsStatistic("kdb_openbill_new_deaddate", "kdb_openbill_old_deaddate");
                // Delivery and planned collection dates may range from the bill date up to ten
                // years ahead.
                showPickDateDialog(mTvDeliveryDate.getText().toString(), false, mTvDeliveryDate);
                break;
            case R.id.rl_billing_plan_date:
                showPickDateDialog(mTvBillPlanDate.getText().toString(), false, mTvBillPlanDate);
                break;
            case R.id.rl_billing_receipt_status:
                showReceiptStatusDialog();
                break;
            case R.id.et_billing_remark:
                doBuryPointsStatistic("kdb_openbill_new_remarks", "kdb_openbill_old_remarks");
                break;
            case R.id.btn_billing_save:
                doBuryPointsStatistic("kdb_openbill_new_save", "kdb_openbill_old_save");
                saveBill(false);
                break;
            case R.id.tv_billing_product:
            case R.id.ll_billing_product_amount:
                // The title and the amount row both toggle the product list, flipping the arrow
                // icon to match the new visibility.
                if (mRecyclerView.isShown()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mTvBillingProduct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_product_arrow_down, 0);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTvBillingProduct.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_product_arrow_up, 0);
                }
                break;
            case R.id.iv_billing_product_add_item:
                doBuryPointsStatistic("kdb_openbill_new_product_create", "kdb_openbill_old_product_create");
                // Position -1 with no goods means a new product row. It comes back as a
                // BillGoodsEvent, whose -1 position appends the row.
                BillProductActivity.start(this, -1, null);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so backing out of the customer or image picker
        // leaves the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_IMAGE:
                    // Only local paths are gathered here; the pictures reach the layout later, in
                    // uploadImagesSuccess, once the upload succeeds.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> pathList = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        pathList.add(localMedia.getPath());
                    }
                    mPresenter.uploadImages(pathList);
                    break;
                case REQUEST_CODE_CHOOSE_CUSTOMER:
                    // The null check keeps the previously shown customer name if the result
                    // carries no customer.
                    mCustomerBean = (CustomerGroup.CustomerBean) data.getSerializableExtra("customer");
                    if (mCustomerBean != null) {
                        mTvName.setText(mCustomerBean.getCompanyName());
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public void onBackPressed() {
        askSaveOrNotDialog();
    }

    /**
     * Restores the current value of textView into the picker, limits the selectable range, and
     * writes the confirmed date back into the same view.
     */
    private void showPickDateDialog(String dateString, boolean isSet10YearsAgo, final TextView textView) {
        PickDateDialog pickDateDialog;
        if (TextUtils.isEmpty(dateString)) {
            pickDateDialog = PickDateDialog.getInstance();
        } else {
            try {
                // split takes a regex, so the dot is escaped; an unescaped "." would match every
                // character. A short array or a non-number falls to the catch and opens the
                // picker's default date.
                String[] ymdDate = dateString.split("\\.");
                pickDateDialog = PickDateDialog.getInstance(Integer.parseInt(ymdDate[0]), Integer.parseInt(ymdDate[1]),
                        Integer.parseInt(ymdDate[2]));
            } catch (Exception e) {
                pickDateDialog = PickDateDialog.getInstance();
            }
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; adding 1 gives the 1–12 month the picker range and the
        // display format use.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        if (isSet10YearsAgo) {
            // Runs from January 1 of the year ten years back through today.
            pickDateDialog.setYearMonthDayRange(year - 10, 1, 1, year, month, day);
        } else {
            // Starting at the bill date keeps delivery and collection dates from falling before
            // it. The upper bound is December 31 ten years ahead, and a blank bill date starts the
            // range at today.
            String billDate = mTvBillDate.getText().toString();
            if (!TextUtils.isEmpty(billDate)) {
                String[] ymdDate = billDate.split("\\.");
                pickDateDialog.setYearMonthDayRange(Integer.parseInt(ymdDate[0]), Integer.parseInt(ymdDate[1]), Integer.parseInt(ymdDate[2]), year + 10, 12, 31);
            } else {
                pickDateDialog.setYearMonthDayRange(year, month, day, year + 10, 12, 31);
            }
        }
        pickDateDialog.setOnConfirmListener(new PickDateDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int selectedYear, int selectedMonth, int selectedDay) {
                // Month and day are zero-padded to two digits, so month 3 and day 5 give "03" and
                // "05", matching the yyyy.MM.dd text parsed above.
                String dateStr = selectedYear + "." + String.format("%02d", selectedMonth) + "." + String.format("%02d", selectedDay);
                textView.setText(dateStr);
            }
        }).show(getSupportFragmentManager());
    }

    @Override
    public void showBillInfo(BillInfoRequest billInfo) {
        mBillInfoRequest = billInfo;
        if (billInfo.getBillSale() != null) {
            BillInfoRequest.BillSale billSale = billInfo.getBillSale();
            mTvName.setText(billSale.getCustomerName());
            mTvBillDate.setText(billSale.getBillTime());
            mTvDeliveryDate.setText(billSale.getDeliveryTime());
            mEtRemark.setText(billSale.getRemark());
            mTvBillNO.setText(billSale.getBillNo());
            mTvBillPlanDate.setText(billSale.getPlanCollectTime());
            mEtBillingAmount.setText(billSale.getTotalOrderStr());
            // Turns the stored pay-status code into its display name; saveBill maps the name back
            // with valueOfName.
            mTvBillingReceiptStatus.setText(ReceiptStatus.valueOfCode(billSale.getPayStatus()).getValue());
            mEtBillingAddress.setText(billSale.getDeliveryAddress());
        }
        if (billInfo.getBillGoods() != null) {
            List<BillGoodsRequest> list = billInfo.getBillGoods();
            mAdapter.replaceAll(list);
            // setAmount false keeps the stored order total from the server in the amount field
            // instead of replacing it with the product sum.
            autoCalculateTotalNumAndTotalPrice(false);
        }
        if (billInfo.getBillPics() != null) {
            List<Picture> picList = new ArrayList<>();
            for (BillInfoRequest.BillPics billPics : billInfo.getBillPics()) {
                Picture picture = new Picture();
                picture.setP(billPics.getPicUrl());
                picList.add(picture);
            }
            // Loaded pictures are appended to any already in the layout.
            mChooseImageLayout.addPictures(picList);
        }
    }

    /**
     * Sums the parsed totalNumStr of every row as a long and totalPrice through
     * BigDecimalUtil.add, then formats the price with two decimals. For example, rows of quantity
     * 2 and 3 priced 10.5 and 4 show "总量: 5" and "总价: ￥14.50". An empty list shows 0 and 0.00.
     * When setAmount is true, the editable amount field receives the same formatted sum.
     */
    private void autoCalculateTotalNumAndTotalPrice(boolean setAmount) {
        long totalNum = 0L;
        BigDecimal totalAmount = BigDecimal.valueOf(0);
        for (BillGoodsRequest billGoods : mAdapter.getDataList()) {
            totalNum += Long.valueOf(billGoods.getTotalNumStr());
            totalAmount = BigDecimalUtil.add(totalAmount, billGoods.getTotalPrice());
        }
        mTvTotalNum.setText("总量: " + totalNum);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        mTvTotalAmount.setText("总价: ￥" + decimalFormat.format(totalAmount));
        if (setAmount) {
            mEtBillingAmount.setText(decimalFormat.format(totalAmount));
        }
    }

    @Override
    public void uploadImagesSuccess(List<Picture> pictureList) {
        mChooseImageLayout.addPictures(pictureList);
    }

    @Override
    public void addOrUpdateSuccess(boolean needPreview, BillAddorUpdate billAddorUpdate) {
        if (needPreview) {
            if (TextUtils.isEmpty(mBillId)) {
                mBillId = billAddorUpdate.getBillId();
            }
            BillPreviewActivity.start(mActivity, mBillId);
        } else {
            finish();
        }
    }

    @Override
    public void getDefaultBillNO(String billNO) {
        mBillNO = billNO;
        mTvBillNO.setText(billNO);
    }

    /**
     * Exit always asks first. The positive button only dismisses, and the negative one closes
     * without saving.
     */
    public void askSaveOrNotDialog() {
        new AlertDialog.Builder(this)
                .setMessage("您还没有保存，是否退出？")
                .setPositiveButton("取消", null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    public void saveBill(boolean needPreview) {
        // The customer check reads the displayed name, so a loaded bill passes without a customer
        // being picked again. Both checks fail with a toast and send nothing.
        if (TextUtils.isEmpty(mTvName.getText().toString())) {
            ToastUtils.showShortToast(mContext, getString(R.string.billing_choose_customer_hint));
        } else if (TextUtils.isEmpty(mEtBillingAmount.getText())) {
            ToastUtils.showShortToast(mContext, "请输入订单总额");
        } else {
            // Creates the request and billSale only for a bill that was never loaded or saved;
            // otherwise the existing objects are updated.
            if (mBillInfoRequest == null) {
                mBillInfoRequest = new BillInfoRequest();
            }
            BillInfoRequest.BillSale billSale = mBillInfoRequest.getBillSale();
            if (billSale == null) {
                billSale = new BillInfoRequest.BillSale();
            }
            if (mCustomerBean != null) {
                billSale.setCustomerId(mCustomerBean.getId());
                billSale.setCustomerName(mCustomerBean.getCompanyName());
            }
            // The id and bill number fill in only when billSale lacks them, so values loaded from
            // the server win.
            if (!TextUtils.isEmpty(mBillId) && TextUtils.isEmpty(billSale.getId())) {
                billSale.setId(mBillId);
            }
            if (!TextUtils.isEmpty(mBillNO) && TextUtils.isEmpty(billSale.getBillNo())) {
                billSale.setBillNo(mBillNO);
            }
            // Dates and text fields are sent exactly as shown, so a blank field becomes an empty
            // string.
            billSale.setBillTime(mTvBillDate.getText().toString());
            billSale.setDeliveryTime(mTvDeliveryDate.getText().toString());
            billSale.setRemark(mEtRemark.getText().toString());
            billSale.setDeliveryAddress(mEtBillingAddress.getText().toString());
            String status = mTvBillingReceiptStatus.getText().toString();
            // The displayed status name is mapped back to the code the server stores.
            billSale.setPayStatus(ReceiptStatus.valueOfName(status).getCode());
            billSale.setPlanCollectTime(mTvBillPlanDate.getText().toString());
            billSale.setTotalOrderStr(mEtBillingAmount.getText().toString());
            mBillInfoRequest.setBillSale(billSale);
            mBillInfoRequest.setBillGoods(mAdapter.getDataList());
            // The picture list is rebuilt from the layout on every save, so it matches the images
            // currently shown.
            List<BillInfoRequest.BillPics> billPicsList = new ArrayList<>();
            for (Picture picture : mChooseImageLayout.getPictures()) {
                BillInfoRequest.BillPics billPics = new BillInfoRequest.BillPics();
                billPics.setPicUrl(picture.getP());
                billPicsList.add(billPics);
            }
            mBillInfoRequest.setBillPics(billPicsList);
            mPresenter.addOrUpdateBillInfo(mBillInfoRequest, needPreview);
        }
    }

    /**
     * Opens the gallery for image attachments after runtime permissions. RxPermissions.request
     * emits a single Boolean, true only when all three permissions are granted.
     */
    public void pickImages() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            int maxSelectNum = mChooseImageLayout.getMaxCount();
                            // Only the remaining slots can be chosen, for example a limit of 9
                            // with 3 already attached allows 6.
                            maxSelectNum -= mChooseImageLayout.getPicturesCount();
                            PictureSelector.create(mActivity)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(maxSelectNum)//最大图片选择数量 int
                                    .imageSpanCount(4)// 每行显示个数 int
                                    .selectionMode(2)// 多选
                                    .compressGrade(3)// luban压缩档次
                                    .isCamera(true)// 是否显示拍照按钮 true or false
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .compress(false)
                                    .forResult(REQUEST_CODE_CHOOSE_IMAGE);
                        } else {
                            ToastUtils.showShortToast(mActivity, "未授权，请在手机设置中允许西南购使用");
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread because it changes the adapter and views. Position -1 appends a
     * product; any other value replaces the row at that position. The totals then recompute and
     * overwrite the amount field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillGoodsEvent(BillGoodsEvent event) {
        if (event != null) {
            Logger.d("新增的产品对象：" + event.getBillGoods().toString());
            int position = event.getPosition();
            if (position == -1) {
                mAdapter.add(event.getBillGoods());
            } else {
                mAdapter.set(position, event.getBillGoods());
            }
            autoCalculateTotalNumAndTotalPrice(true);
        }
    }

    /**
     * Sends the create-mode key while mBillId is empty and the edit-mode key otherwise.
     */
    public void doBuryPointsStatistic(String newAddKey, String oldEditKey) {
        String s = TextUtils.isEmpty(mBillId) ? newAddKey : oldEditKey;
        AnalyticsManager.onEvent(mActivity, s);
    }

    /**
     * Preselects the option matching the current text, or the first option when the text is blank
     * or matches nothing. Choosing writes the name back and closes the dialog; saveBill turns the
     * name into its code.
     */
    private void showReceiptStatusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String status = mTvBillingReceiptStatus.getText().toString();
        final String[] names = ReceiptStatus.names();
        int index = 0;
        if (!TextUtils.isEmpty(status)) {
            for (int i = 0; i < names.length; i++) {
                if (TextUtils.equals(names[i], status)) {
                    index = i;
                    break;
                }
            }
        }
        builder.setSingleChoiceItems(names, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = names[which];
                mTvBillingReceiptStatus.setText(name);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
