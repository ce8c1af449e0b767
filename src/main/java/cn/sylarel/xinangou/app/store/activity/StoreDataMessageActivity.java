/*
 * Gathers the shop's sourcing details on one form and saves them in a single request. doAction
 * fetches the current values, and getMessageSuccess spreads them over the views. The category
 * names and codes and the year are kept in fields, because their text views show only labels.
 * Category and product edits come back through onActivityResult, and the year arrives as a
 * YearSelectedEvent, which is why isRegisterEventBus returns true. Factory photos are picked,
 * uploaded by the presenter and added in uploadImageSuccess. save reads everything back and joins
 * the lists into strings for PostStoreMessageRequest.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.adapter.BrandLabelsAdapter;
import cn.sylarel.xinangou.app.store.fragment.ShopYearDialogFragment;
import cn.sylarel.xinangou.app.store.model.event.YearSelectedEvent;
import cn.sylarel.xinangou.app.store.model.request.PostStoreMessageRequest;
import cn.sylarel.xinangou.app.store.model.request.getStoreMessageRequest;
import cn.sylarel.xinangou.app.store.model.response.getStoreMessageResponse;
import cn.sylarel.xinangou.app.store.presenter.StoreDataMessageContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataMessagePresenter;
import cn.sylarel.xinangou.app.store.uitls.Utils;
import cn.sylarel.xinangou.app.store.widgets.LabelsLayout;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.widgets.ChooseImageLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.takephoto.DefaultCallback;
import cn.sylarel.xinangou.lib.takephoto.EasyImage;
import cn.sylarel.xinangou.lib.takephoto.PickPhotoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The shop's source information: categories (StoreDataLabelNewActivity), main products
 * (StoreDataProductActivity), brands, years in business (ShopYearDialogFragment), factory or
 * trader, sales channels and factory photos. Everything is saved together.
 */
public class StoreDataMessageActivity extends BaseActivity<StoreDataMessagePresenter> implements StoreDataMessageContract.View,
        View.OnClickListener {

    /**
     * Request codes for the two child screens. onActivityResult also requires a specific result
     * code from each: 101 for categories, 102 for products.
     */
    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_PRODUCT = 2;
    /** mgrType values. */
    private static final String TYPE_FACTORY = "1";
    private static final String TYPE_SALE = "2";
    /** sellChannel values, joined by commas. */
    private static final String CHANNEL_INNER = "1";
    private static final String CHANNEL_OUTER = "2";

    private MaterialToolBar mToolBar;
    private TextView mTvCategory;
    private TextView mTvProduct;
    private BrandLabelsAdapter mBrandAdapter;
    private TextView mTvYear;
    private RadioGroup mRgType;
    private CheckBox mCbInner;
    private CheckBox mCbOuter;
    private ChooseImageLayout mCilFactory;
    /**
     * Kept apart from mTvCategory because the request needs the codes while the view shows the
     * names. Both start as "", so the category screen never receives null.
     */
    private String mCategoryNames = "";
    private String mCategoryValues = "";
    /**
     * The raw year. The view shows it with a suffix, so save reads this field rather than the
     * text. It stays null until a year is loaded or picked.
     */
    private String mYear;

    @Override
    protected StoreDataMessagePresenter initPresenter() {
        return new StoreDataMessagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_message;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mTvCategory = findViewById(R.id.tv_store_category);
        mTvProduct = findViewById(R.id.tv_store_product);
        mBrandAdapter = new BrandLabelsAdapter(this, "添加品牌");
        ((LabelsLayout) findViewById(R.id.ll_storebrand_labels)).setAdapter(mBrandAdapter);
        mTvYear = findViewById(R.id.tv_store_year);
        mRgType = findViewById(R.id.rg_storedata_type);
        mCbInner = findViewById(R.id.cb_storedata_inner);
        mCbOuter = findViewById(R.id.cb_storedata_outer);
        mCilFactory = findViewById(R.id.cil_store_factory);
    }

    @Override
    protected void registerListeners() {
        mTvCategory.setOnClickListener(this);
        mTvProduct.setOnClickListener(this);
        mTvYear.setOnClickListener(this);
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                save();
            }
        });
        mCilFactory.setOnImageClickListener(new ChooseImageLayout.OnImageClickListener() {
            @Override
            public void onPhotoAddClick() {
                // The picked files return through onActivityResult, where EasyImage hands them to
                // the presenter for upload.
                PickPhotoFragment.newInstance().show(getSupportFragmentManager(), "pickPhoto");
            }

            @Override
            public void onPhotoDeleteClick(int position, Picture picture) {
            }

            @Override
            public void onPhotoPreviewClick(int position, List<Picture> pictures) {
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
        mPresenter.getStoreMessage(new getStoreMessageRequest());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_store_category) {
            // Passes the current names and codes along with the request code; the reply is handled
            // in onActivityResult.
            StoreDataLabelNewActivity.start(this, mCategoryNames, mCategoryValues, REQUEST_CATEGORY);
        } else if (v.getId() == R.id.tv_store_product) {
            // The product text is read from the view, which is also the only place it is stored.
            StoreDataProductActivity.start(this, mTvProduct.getText().toString(), REQUEST_PRODUCT);
        } else if (v.getId() == R.id.tv_store_year) {
            // The chosen year arrives later in onYearSelected as a YearSelectedEvent, not as a
            // return value here.
            ShopYearDialogFragment.newInstance(mYear).show(getSupportFragmentManager());
        }
    }

    private void save() {
        PostStoreMessageRequest request = new PostStoreMessageRequest();
        // The shop id comes from the ShopManager singleton, not from an intent extra.
        request.setId(ShopManager.getInstance().getShopId());
        request.setSysCates(mCategoryValues);
        request.setMainSell(mTvProduct.getText().toString());
        request.setMainBrand(Utils.listToString(mBrandAdapter.getData()));
        request.setMgrPeriod(mYear);
        int type = mRgType.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked. That matches neither button,
        // so mgrType is sent as null.
        request.setMgrType(type == R.id.rb_storedata_factory ? TYPE_FACTORY : type == R.id.rb_storedata_sale ? TYPE_SALE : null);
        // Codes are added in a fixed order, inner then outer, so with both boxes checked the list
        // is ["1", "2"] before Utils.listToString joins it.
        List<String> channels = new ArrayList<>();
        if (mCbInner.isChecked()) {
            channels.add(CHANNEL_INNER);
        }
        if (mCbOuter.isChecked()) {
            channels.add(CHANNEL_OUTER);
        }
        request.setSellChannel(Utils.listToString(channels));
        List<String> pictures = new ArrayList<>();
        // Only the getP value of each picture goes into the request.
        for (Picture picture : mCilFactory.getPictures()) {
            pictures.add(picture.getP());
        }
        request.setFactoryPics(Utils.listToString(pictures));
        mPresenter.PostStoreMessage(request);
    }

    @Override
    public void postMessageSuccess() {
        ToastUtils.showShortToast(this, "货源地信息已保存");
        finish();
    }

    @Override
    public void getMessageSuccess(getStoreMessageResponse response) {
        // A null response leaves the form as the layout created it.
        if (response == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        // With no sysCate list, names and values stay empty, and showCategories clears the
        // categories.
        if (response.getSysCate() != null) {
            for (getStoreMessageResponse.sysCates cate : response.getSysCate()) {
                names.add(cate.getLabelValue());
                values.add(cate.getLabelCode());
            }
        }
        // Names and codes are joined in the same order, so the nth name and the nth code belong to
        // the same category.
        showCategories(Utils.listToString(names), Utils.listToString(values));
        mTvProduct.setText(response.getMainSell());
        mBrandAdapter.replaceAll(Utils.stringToList(response.getMainBrand()));
        showYear(response.getMgrPeriod());
        // An unknown or null mgrType leaves the radio group unchanged.
        if (TYPE_FACTORY.equals(response.getMgrType())) {
            mRgType.check(R.id.rb_storedata_factory);
        } else if (TYPE_SALE.equals(response.getMgrType())) {
            mRgType.check(R.id.rb_storedata_sale);
        }
        List<String> channels = Utils.stringToList(response.getSellChannel());
        // Each box reflects whether its code appears in the split channel list.
        mCbInner.setChecked(channels.contains(CHANNEL_INNER));
        mCbOuter.setChecked(channels.contains(CHANNEL_OUTER));
        List<Picture> pictures = new ArrayList<>();
        for (String url : Utils.stringToList(response.getFactoryPics())) {
            // Pictures loaded from the server get 0 for the two size arguments of the constructor.
            pictures.add(new Picture(url, 0, 0));
        }
        mCilFactory.replacePictures(pictures);
    }

    private void showCategories(String names, String values) {
        // Null extras are stored as "", so later calls to the category screen and to save never
        // pass null.
        mCategoryNames = names == null ? "" : names;
        mCategoryValues = values == null ? "" : values;
        mTvCategory.setText(mCategoryNames);
    }

    private void showYear(String year) {
        mYear = year;
        // An empty or null year clears the text; otherwise the value is shown followed by the year
        // suffix.
        mTvYear.setText(TextUtils.isEmpty(year) ? "" : year + "年");
    }

    @Override
    public void getFailed(String msg) {
    }

    @Override
    public void uploadImageSuccess(List<Picture> list) {
        // The new pictures are appended, so photos already shown stay in place and the new uploads
        // follow them.
        mCilFactory.addPictures(list);
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYearSelected(YearSelectedEvent event) {
        showYear(event.getYear());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the exact result code must match; a child screen that returned
        // RESULT_OK instead would be ignored here.
        if (requestCode == REQUEST_CATEGORY && resultCode == 101 && data != null) {
            showCategories(data.getStringExtra("labellist"), data.getStringExtra("labelvalue"));
        } else if (requestCode == REQUEST_PRODUCT && resultCode == 102 && data != null) {
            mTvProduct.setText(data.getStringExtra("product"));
        }
        // Called after the checks above for every result, so photo picks and child-screen returns
        // share this method.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> list, EasyImage.ImageSource imageSource, int type) {
                List<String> paths = new ArrayList<>();
                for (File file : list) {
                    paths.add(file.getAbsolutePath());
                }
                // All picked files are uploaded together; the result comes back in
                // uploadImageSuccess.
                mPresenter.uploadPictures(paths);
            }
        });
    }
}
