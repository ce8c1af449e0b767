/*
 * Manages up to five storefront pictures for the current shop. Three fixed slots map to center,
 * left and right, and two extra slots are stored together as one "others" string. doAction loads
 * the shop's pictures, and showStorePictures fills the slots and records the ids in mRequest.
 * Tapping a slot opens a picker tagged with that slot's number; the picked file is uploaded,
 * uploadPictureSuccess puts the URL into that slot, and savePictures sends all five slots again. A
 * DeletePictureEvent from EventBus also triggers a full save, tagged "pic".
 */
package cn.sylarel.xinangou.app.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.event.DeletePictureEvent;
import cn.sylarel.xinangou.app.store.model.request.StorePicturesRequest;
import cn.sylarel.xinangou.app.store.model.response.StorePictures;
import cn.sylarel.xinangou.app.store.presenter.StorePicturesContract;
import cn.sylarel.xinangou.app.store.presenter.StorePicturesPresenter;
import cn.sylarel.xinangou.app.store.uitls.Utils;
import cn.sylarel.xinangou.app.store.widgets.AddPictureView;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.takephoto.DefaultCallback;
import cn.sylarel.xinangou.lib.takephoto.EasyImage;
import cn.sylarel.xinangou.lib.takephoto.PickPhotoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StorePicturesActivity extends BaseActivity<StorePicturesPresenter> implements StorePicturesContract.View, View.OnClickListener {
    private MaterialToolBar mToolBar;
    private AddPictureView mApvStorePicture1;
    private AddPictureView mApvStorePicture2;
    private AddPictureView mApvStorePicture3;
    private AddPictureView mApvStorePicture4;
    private AddPictureView mApvStorePicture5;
    /**
     * Reused for every save. id and shopId are set only in showStorePictures, and savePictures
     * overwrites only the picture fields.
     */
    private StorePicturesRequest mRequest = new StorePicturesRequest();
    /**
     * Slot tags. Each is given to the picker for its slot and matched again in
     * uploadPictureSuccess to choose the slot that gets the uploaded URL.
     */
    private static final int TYPE_PICTURE_1 = 1;
    private static final int TYPE_PICTURE_2 = 2;
    private static final int TYPE_PICTURE_3 = 3;
    private static final int TYPE_PICTURE_4 = 4;
    private static final int TYPE_PICTURE_5 = 5;

    public static void start(Context context) {
        Intent starter = new Intent(context, StorePicturesActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected StorePicturesPresenter initPresenter() {
        return new StorePicturesPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store_pictures;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.tool_bar);
        mApvStorePicture1 = findViewById(R.id.apv_store_picture1);
        mApvStorePicture2 = findViewById(R.id.apv_store_picture2);
        mApvStorePicture3 = findViewById(R.id.apv_store_picture3);
        mApvStorePicture4 = findViewById(R.id.apv_store_picture4);
        mApvStorePicture5 = findViewById(R.id.apv_store_picture5);
    }

    @Override
    protected void registerListeners() {
        mApvStorePicture1.setOnClickListener(this);
        mApvStorePicture2.setOnClickListener(this);
        mApvStorePicture3.setOnClickListener(this);
        mApvStorePicture4.setOnClickListener(this);
        mApvStorePicture5.setOnClickListener(this);
    }

    /**
     * Slots 1 to 3 map to center, left and right even when empty. Slots 4 and 5 join others only
     * when non-empty, so if only slot 5 holds an image, it becomes the first entry of others and
     * reloads into slot 4.
     */
    public void savePictures(String type) {
        mRequest.setCenter(mApvStorePicture1.getImageUrl());
        mRequest.setLeft(mApvStorePicture2.getImageUrl());
        mRequest.setRight(mApvStorePicture3.getImageUrl());
        List<String> others = new ArrayList<>();
        if (!TextUtils.isEmpty(mApvStorePicture4.getImageUrl())) {
            others.add(mApvStorePicture4.getImageUrl());

        }
        if (!TextUtils.isEmpty(mApvStorePicture5.getImageUrl())) {
            others.add(mApvStorePicture5.getImageUrl());
        }
        // Joined by Utils.listToString, which Utils.stringToList reads back in showStorePictures.
        mRequest.setOthers(Utils.listToString(others));
        // The type is handed to the presenter. updatePicturesSuccess checks for the same two
        // values, "save" and "pic".
        mPresenter.saveStorePictures(mRequest, type);
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registered so onPicDeleted receives DeletePictureEvent.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apv_store_picture1:
                // A new picker is created for each tap, carrying the slot tag and shown with a
                // null tag.
                PickPhotoFragment.newInstance(TYPE_PICTURE_1).show(getSupportFragmentManager(), null);
                break;
            case R.id.apv_store_picture2:
                PickPhotoFragment.newInstance(TYPE_PICTURE_2).show(getSupportFragmentManager(), null);
                break;
            case R.id.apv_store_picture3:
                PickPhotoFragment.newInstance(TYPE_PICTURE_3).show(getSupportFragmentManager(), null);
                break;
            case R.id.apv_store_picture4:
                PickPhotoFragment.newInstance(TYPE_PICTURE_4).show(getSupportFragmentManager(), null);
                break;
            case R.id.apv_store_picture5:
                PickPhotoFragment.newInstance(TYPE_PICTURE_5).show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    protected void doAction() {
        mPresenter.getStorePictures(ShopManager.getInstance().getShopId());
    }

    @Override
    public void showStorePictures(StorePictures data) {
        // Keeps the record and shop ids so later saves update this shop's picture record.
        mRequest.setId(data.getId());
        mRequest.setShopId(ShopManager.getInstance().getShopId());
        mApvStorePicture1.setImageUrl(data.getCenter());
        mApvStorePicture2.setImageUrl(data.getLeft());
        mApvStorePicture3.setImageUrl(data.getRight());
        List<String> stringList = Utils.stringToList(data.getOthers());
        // Only the first two entries of others are shown. An empty list leaves slots 4 and 5
        // untouched.
        if (stringList.size() > 0) {
            mApvStorePicture4.setImageUrl(stringList.get(0));
        }
        if (stringList.size() > 1) {
            mApvStorePicture5.setImageUrl(stringList.get(1));
        }
    }

    @Override
    public void updatePicturesSuccess(String type) {
        // Any type other than "save" or "pic" shows no toast.
        if (type.equals("save")) {
            ToastUtils.showShortToast(this, R.string.tips_shop_pictures_updated);
        } else if (type.equals("pic")){
            ToastUtils.showShortToast(getBaseContext(),"删除成功");
        }
    }

    @Override
    public void uploadPictureSuccess(String url, int type) {
        // An unknown type changes no slot, but the save below still runs.
        switch (type) {
            case TYPE_PICTURE_1:
                mApvStorePicture1.setImageUrl(url);
                break;
            case TYPE_PICTURE_2:
                mApvStorePicture2.setImageUrl(url);
                break;
            case TYPE_PICTURE_3:
                mApvStorePicture3.setImageUrl(url);
                break;
            case TYPE_PICTURE_4:
                mApvStorePicture4.setImageUrl(url);
                break;
            case TYPE_PICTURE_5:
                mApvStorePicture5.setImageUrl(url);
                break;
        }
        // Every successful upload is saved at once, so a new picture is stored without a separate
        // save step.
        savePictures("save");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(@NonNull List<File> list, EasyImage.ImageSource imageSource, int i) {
                // Only the first picked file is uploaded, with the picker's slot tag i passed
                // along to the presenter.
                mPresenter.uploadPictures(getApplicationContext(), list.get(0), i);
            }

        });

    }

    /**
     * Confirmation dialog; its delete button runs the same full save as onPicDeleted.
     */
    public void showDeleteDialog(){
        String content = "确认删除改图片吗";
        new AlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton("取消", null)
                .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        savePictures("pic");
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicDeleted(DeletePictureEvent event) {
        savePictures("pic");
    }
}
