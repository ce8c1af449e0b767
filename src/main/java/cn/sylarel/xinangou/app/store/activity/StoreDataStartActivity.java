/*
 * Creates a shop from a short form and then refreshes the seller's data. doAction loads the
 * level-1 system labels. getSuccess keeps them alongside an mChecked array of the same length,
 * which the category dialog edits. The icon goes through pick, crop and upload, and
 * updateShopIconSuccess stores the returned URL for the request. The start button sends everything
 * to startStore. Its success triggers getMyInfo, and ReFreshData then closes the screen with
 * RESULT_OK.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.request.GetSysLabelRequest;
import cn.sylarel.xinangou.app.store.model.request.MyRequest;
import cn.sylarel.xinangou.app.store.model.request.StartShopRequest;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.app.store.presenter.StoreDataStartContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataStartPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.model.response.MyResponse;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

import cn.sylarel.xinangou.lib.takephoto.DefaultCallback;
import cn.sylarel.xinangou.lib.takephoto.EasyImage;
import cn.sylarel.xinangou.lib.takephoto.PickPhotoFragment;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Quick shop opening: icon, name, contact, type and categories, then the shop is created. Once the
 * seller's information is refreshed the screen closes with RESULT_OK.
 */
public class StoreDataStartActivity extends BaseActivity<StoreDataStartPresenter> implements StoreDataStartContract.View, View.OnClickListener {

    private PickPhotoFragment mPickPhotoFragment;
    private ImageView mIvStorePic;
    private EditText mEtName;
    private EditText mEtUserName;
    private EditText mEtUserPhone;
    private RadioGroup mRgType;
    private TextView mTvCategory;
    private Button mBtnStart;
    /**
     * Null until an icon upload succeeds; the start request sends whatever value it holds at that
     * moment.
     */
    private String mIconUrl;
    /**
     * mSysLabels and mChecked share indexes: mChecked[i] says whether mSysLabels.get(i) is
     * selected. Both start empty, so checkedCategories returns "" before the labels load.
     */
    private List<GetSysLabelResponse> mSysLabels = new ArrayList<>();
    private boolean[] mChecked = new boolean[0];

    @Override
    protected StoreDataStartPresenter initPresenter() {
        return new StoreDataStartPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_start;
    }

    @Override
    protected void assignViews() {
        mIvStorePic = findViewById(R.id.iv_storedata_pic);
        mEtName = findViewById(R.id.et_storedata_name);
        mEtUserName = findViewById(R.id.et_storedata_username);
        mEtUserPhone = findViewById(R.id.et_storedata_userphone);
        mRgType = findViewById(R.id.rg_storedata_type);
        mTvCategory = findViewById(R.id.tv_store_category);
        mBtnStart = findViewById(R.id.btn_startstore);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.rl_storedata_pic).setOnClickListener(this);
        mTvCategory.setOnClickListener(this);
        mBtnStart.setOnClickListener(this);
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
        GetSysLabelRequest request = new GetSysLabelRequest();
        // Asks for labels at level 1; these are the entries the category dialog offers.
        request.setLevel(1);
        mPresenter.getSysLabel(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_storedata_pic:
                showPickPhotoDialog();
                break;
            case R.id.tv_store_category:
                pickCategories();
                break;
            case R.id.btn_startstore:
                StartShopRequest request = new StartShopRequest();
                request.setIcon(mIconUrl);
                request.setName(StringUtils.trimString(mEtName.getText()));
                request.setContactName(StringUtils.trimString(mEtUserName.getText()));
                request.setContactPhone(StringUtils.trimString(mEtUserPhone.getText()));
                // Any state other than the factory button, including nothing checked, sends type
                // 2.
                request.setMgrType(mRgType.getCheckedRadioButtonId() == R.id.rb_storedata_factory ? 1 : 2);
                // true selects the id form of checkedCategories, while the text view shows the
                // name form built from the same mChecked.
                request.setSysCates(checkedCategories(true));
                mPresenter.startStore(request);
                break;
            default:
                break;
        }
    }

    /** The checked categories' ids, or names, comma-joined. */
    private String checkedCategories(boolean ids) {
        // Walks mChecked in index order, so with {true, false, true} the first and third labels
        // are joined in that order. With nothing checked the result is an empty string.
        List<String> values = new ArrayList<>();
        for (int i = 0; i < mChecked.length; i++) {
            if (mChecked[i]) {
                values.add(ids ? String.valueOf(mSysLabels.get(i).getV()) : mSysLabels.get(i).getN());
            }
        }
        return TextUtils.join(",", values);
    }

    private void pickCategories() {
        // Before the labels load, names is empty and the dialog shows no items.
        String[] names = new String[mSysLabels.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mSysLabels.get(i).getN();
        }
        // The dialog edits a copy, so dismissing it without confirming leaves the selection
        // unchanged; only the positive button swaps the copy in.
        final boolean[] checked = mChecked.clone();
        new AlertDialog.Builder(this)
                .setTitle(R.string.shop_categories)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mChecked = checked;
                        mTvCategory.setText(checkedCategories(false));
                    }
                })
                .show();
    }

    @Override
    public void showPickPhotoDialog() {
        // The fragment is created on the first tap and reused after that.
        if (mPickPhotoFragment == null) {
            mPickPhotoFragment = PickPhotoFragment.newInstance();
        }
        mPickPhotoFragment.show(getSupportFragmentManager(), "pickPhoto");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the crop result: the output Uri becomes a file path, which is uploaded only if
        // the file exists.
        if (resultCode == RESULT_OK && requestCode == Crop.REQUEST_CROP) {
            String path = mPresenter.getRealFilePath(this, Crop.getOutput(data));
            if (path != null && new File(path).exists()) {
                mPresenter.updateShopIcon(new File(path));
            }
        }
        // A picked photo goes to the square crop first; its result comes back above.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> files, EasyImage.ImageSource source, int type) {
                // Only the first picked file is sent to the crop; any others are ignored.
                if (!files.isEmpty()) {
                    mPresenter.beginCrop(StoreDataStartActivity.this, Uri.fromFile(files.get(0)));
                }
            }
        });
    }

    @Override
    public void getSuccess(List<GetSysLabelResponse> sysLabels) {
        // Null becomes an empty list, so pickCategories and checkedCategories can still run over
        // it.
        mSysLabels = sysLabels == null ? new ArrayList<GetSysLabelResponse>() : sysLabels;
        // A fresh array clears any earlier picks and keeps its length equal to mSysLabels for the
        // index pairing.
        mChecked = new boolean[mSysLabels.size()];
    }

    @Override
    public void getFailed(String msg) {
    }

    @Override
    public void updateShopIconSuccess(String shopIconUrl) {
        // Stored for the start request; the ImageView only shows a preview.
        mIconUrl = shopIconUrl;
        ImageHelper.loadImage(mContext, shopIconUrl, mIvStorePic);
    }

    @Override
    public void ReFreshData(MyResponse myResponse) {
        // The response is not read here; reaching this callback is enough to close the screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getStartStoreSuccess() {
        // Second step of the start flow; the reply arrives in ReFreshData.
        mPresenter.getMyInfo(new MyRequest());
    }
}
