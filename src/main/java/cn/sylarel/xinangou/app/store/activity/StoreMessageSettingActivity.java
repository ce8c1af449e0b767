/*
 * Shows the shop's settings (avatar, name, intro and address) and lets the merchant change them.
 * doAction and every onResume ask the presenter for the setting. The presenter answers through
 * showShopSetting, which caches the setting and fills the rows. Tapping the avatar row opens a
 * photo picker, and the picked image goes through EasyImage and the presenter's crop step. The
 * cropped file that comes back in onActivityResult is uploaded, and updateShopIconSuccess redraws
 * the avatar. The name row either opens the name editor for a result or shows a contact dialog,
 * and a ShopInfoEvent is posted on the default EventBus when the screen is destroyed.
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
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import cn.sylarel.android.utils.IntentUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.event.ShopInfoEvent;
import cn.sylarel.xinangou.app.store.model.response.ShopSetting;
import cn.sylarel.xinangou.app.store.presenter.StoreSettingContract;
import cn.sylarel.xinangou.app.store.presenter.StoreSettingPresenter;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.utils.GlideCircleTransform;
import cn.sylarel.xinangou.lib.base.utils.ImageHelper;
import cn.sylarel.xinangou.lib.takephoto.DefaultCallback;
import cn.sylarel.xinangou.lib.takephoto.EasyImage;
import cn.sylarel.xinangou.lib.takephoto.PickPhotoFragment;

import com.bumptech.glide.request.RequestOptions;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoreMessageSettingActivity extends BaseActivity<StoreSettingPresenter> implements StoreSettingContract.View, View.OnClickListener {

    private TableRow mTrShopAvatar;
    private TextView mTvShopAvatarEmpty;
    private ImageView mIvShopAvatar;
    private TableRow mTrShopName;
    private TextView mTvShopName;
    private TableRow mTrShopIntro;
    private TextView mTvShopIntro;
    private TableRow mTrShopAddress;
    private TextView mTvShopAddress;
    private PickPhotoFragment mPickPhotoFragment;
    /**
     * Starts as an empty setting so the name row has an object to read before the first fetch
     * answers; showShopSetting replaces it as a whole.
     */
    private ShopSetting mShopSetting = new ShopSetting();

    @Override
    protected StoreSettingPresenter initPresenter() {
        return new StoreSettingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_storedata_information;
    }

    @Override
    protected void assignViews() {
        mTrShopAvatar = findViewById(R.id.tr_shop_avatar);
        mTvShopAvatarEmpty = findViewById(R.id.tv_shop_avatar_empty);
        mIvShopAvatar = findViewById(R.id.iv_shop_avatar);
        mTrShopName = findViewById(R.id.tr_shop_name);
        mTvShopName = findViewById(R.id.tv_shop_name);
        mTrShopIntro = findViewById(R.id.tr_shop_intro);
        mTvShopIntro = findViewById(R.id.tv_shop_intro);
        mTrShopAddress = findViewById(R.id.tr_shop_address);
        mTvShopAddress = findViewById(R.id.tv_shop_address);

    }

    @Override
    protected void registerListeners() {
        mTrShopAvatar.setOnClickListener(this);
        mTrShopIntro.setOnClickListener(this);
        mTrShopAddress.setOnClickListener(this);
        mTrShopName.setOnClickListener(this);
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        // This screen only posts an event, in onDestroy; it is not registered as a subscriber.
        return false;
    }

    @Override
    protected void doAction() {
        // First fetch of the setting. onResume fetches again, so coming back from the intro,
        // address or name screens reloads every row.
        mPresenter.getSetting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tr_shop_avatar:
                showPickPhotoDialog();
                break;
            case R.id.tr_shop_name:
                // The flag comes from the last fetched setting: 0 opens the name editor, and any
                // other value shows the contact dialog.
                modifyNameDialog(mShopSetting.getCanModify());
                break;
            case R.id.tr_shop_intro:
                Intent info = new Intent(this, StoreDataDescActivity.class);
                startActivity(info);
                break;
            case R.id.tr_shop_address:

                startActivity(new Intent(this, StoreAddressActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showShopSetting(ShopSetting shopSetting) {
        // Cached so later taps on the name row use the current modify flag and shop name.
        this.mShopSetting = shopSetting;
        showShopImage(shopSetting.getIconUrl());
        mTvShopName.setText(shopSetting.getShopName());
        mTvShopAddress.setText(shopSetting.getAddress());
        mTvShopIntro.setText(shopSetting.getOutline());
    }

    private void showShopImage(String imageUrl) {
        // A null or empty URL hides the image view and shows the placeholder text in its place.
        if (TextUtils.isEmpty(imageUrl)) {
            mIvShopAvatar.setVisibility(View.GONE);
            mTvShopAvatarEmpty.setText("未设置");
            mTvShopAvatarEmpty.setVisibility(View.VISIBLE);
        } else {
            mIvShopAvatar.setVisibility(View.VISIBLE);
            mTvShopAvatarEmpty.setVisibility(View.GONE);
            // Loads through Glide with a circular crop and shows the empty-shop drawable until the
            // image arrives.
            ImageHelper.loadImage(mContext, imageUrl).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_empty_shop)
                    .transform(new GlideCircleTransform(this)))
                    .into(mIvShopAvatar);
        }
    }

    @Override
    public void showPickPhotoDialog() {
        // One picker fragment is created on first use and reused for later taps.
        if (mPickPhotoFragment == null) {
            mPickPhotoFragment = PickPhotoFragment.newInstance();
        }
        mPickPhotoFragment.show(getSupportFragmentManager(), "pickPhoto");
    }

    @Override
    public void updateShopIconSuccess(String imgUrl) {
        showShopImage(imgUrl);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the request code that modifyNameDialog passes to StoreNameActivity. The returned
        // name is shown at once, and the onResume fetch that follows reloads it from the server.
        if (requestCode == 103 && data != null) {
            String name = data.getStringExtra("name");
            mTvShopName.setText(name);
        }
        // 6709: result of the crop screen
        if (resultCode == RESULT_OK && requestCode == 6709) {
            // The crop output URI is turned into a filesystem path by the presenter, and the file
            // is uploaded only if it exists.
            Uri uri = Crop.getOutput(data);
            File file = new File(mPresenter.getRealFilePath(this, uri));
            if (file != null && file.exists()) {
                mPresenter.updateShopIcon(file);
            }
        }
        // Every result is also handed to EasyImage. When it recognises a pick, the first picked
        // file goes to the presenter's crop step instead of being uploaded directly.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {

            @Override
            public void onImagesPicked(@NonNull List<File> list, EasyImage.ImageSource imageSource, int i) {
                if (list != null && !list.isEmpty()) {
                    mPresenter.beginCrop(StoreMessageSettingActivity.this, Uri.fromFile(list.get(0)));
                }
            }
        });
    }

    /**
     * A flag of 0 starts StoreNameActivity for a result, with request code 103 and type 2. Type 2
     * is not that screen's store-message type, so it saves the name itself before returning it.
     * Any other flag shows a dialog whose positive button places a call through IntentUtils.call.
     */
    public void modifyNameDialog(int isCanModify) {
        if (isCanModify == 0) {
            StoreNameActivity.start(this, mShopSetting.getShopName(), 103, 2);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("修改商铺名称，请联系客服0000-1234567")
                    .setNegativeButton("关闭", null)
                    .setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtils.call(StoreMessageSettingActivity.this, "00001234567");
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, each time this activity is destroyed.
        EventBus.getDefault().post(new ShopInfoEvent());

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the setting so any change made on a child screen is shown on return.
        mPresenter.getSetting();
    }
}
