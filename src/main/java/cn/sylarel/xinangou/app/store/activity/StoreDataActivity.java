/*
 * Shows the shop's details from the presenter and lets the user replace the avatar. A tap opens
 * PickPhotoFragment. EasyImage handles the returned photo in onActivityResult and passes it to the
 * presenter's beginCrop. The crop result comes back to onActivityResult under Crop.REQUEST_CROP,
 * its file is uploaded with updateShopIcon, and updateShopIconSuccess then shows the new icon.
 * Both results arrive at the same onActivityResult, which checks for the crop first and then hands
 * every result to EasyImage.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.response.ShopDetailInfo;
import cn.sylarel.xinangou.app.store.presenter.StoreDataContract;
import cn.sylarel.xinangou.app.store.presenter.StoreDataPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.utils.GlideCircleTransform;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;

import com.bumptech.glide.request.RequestOptions;

import cn.sylarel.xinangou.lib.takephoto.DefaultCallback;
import cn.sylarel.xinangou.lib.takephoto.EasyImage;
import cn.sylarel.xinangou.lib.takephoto.PickPhotoFragment;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.List;

/**
 * Shop preview: the shop's details as buyers see them; tapping the avatar replaces it with a
 * picked, square-cropped photo.
 */
public class StoreDataActivity extends BaseActivity<StoreDataPresenter> implements StoreDataContract.View {

    /**
     * Created on the first tap and reused for later taps.
     */
    private PickPhotoFragment mPickPhotoFragment;
    private TextView mTvAvatarEmpty;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvIntro;
    private TextView mTvManagement;
    private TextView mTvDealSetting;

    @Override
    protected StoreDataPresenter initPresenter() {
        return new StoreDataPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata;
    }

    @Override
    protected void assignViews() {
        mTvAvatarEmpty = findViewById(R.id.tv_shop_avatar_empty);
        mIvAvatar = findViewById(R.id.iv_shop_avatar);
        mTvName = findViewById(R.id.tv_shop_name);
        mTvIntro = findViewById(R.id.tv_shop_intro);
        mTvManagement = findViewById(R.id.tv_shop_management);
        mTvDealSetting = findViewById(R.id.tv_shop_dealsetting);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.tr_shop_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickPhotoDialog();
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
        mPresenter.getShopDetail();
    }

    @Override
    public void showShopDetail(ShopDetailInfo shopDetail) {
        // An empty icon URL shows the placeholder text instead of an image.
        showAvatar(shopDetail.getShopIcon());
        mTvName.setText(shopDetail.getShopName());
        mTvIntro.setText(shopDetail.getOutline());
        mTvManagement.setText(shopDetail.getManagement());
        // Only a canTrade value of 1 counts as trading switched on; any other value shows the off
        // text.
        mTvDealSetting.setText(shopDetail.getCanTrade() == 1 ? "已打开在线交易" : "未打开在线交易");
    }

    private void showAvatar(String url) {
        // Exactly one of the image and the placeholder is visible at a time.
        mIvAvatar.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
        mTvAvatarEmpty.setVisibility(TextUtils.isEmpty(url) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(url)) {
            // Loaded through ImageHelper with the circular GlideCircleTransform.
            ImageHelper.loadImage(mContext, url).apply(new RequestOptions()
                    .transform(new GlideCircleTransform(this))).into(mIvAvatar);
        }
    }

    @Override
    public void updateShopIconSuccess(String iconUrl) {
        showAvatar(iconUrl);
    }

    @Override
    public void showPickPhotoDialog() {
        if (mPickPhotoFragment == null) {
            mPickPhotoFragment = PickPhotoFragment.newInstance();
        }
        // The same fragment instance is shown each time, under the tag "pickPhoto".
        mPickPhotoFragment.show(getSupportFragmentManager(), "pickPhoto");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Crop.REQUEST_CROP) {
            // The presenter turns the crop output URI into a file path, and the upload starts only
            // when that path exists on disk, so a crop without an output file uploads nothing.
            String path = mPresenter.getRealFilePath(this, Crop.getOutput(data));
            if (path != null && new File(path).exists()) {
                mPresenter.updateShopIcon(new File(path));
            }
        }
        // A picked photo goes to the square crop first; its result comes back above.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> files, EasyImage.ImageSource source, int type) {
                // Only the first picked file is cropped; any others are ignored.
                if (!files.isEmpty()) {
                    mPresenter.beginCrop(StoreDataActivity.this, Uri.fromFile(files.get(0)));
                }
            }
        });
    }
}
