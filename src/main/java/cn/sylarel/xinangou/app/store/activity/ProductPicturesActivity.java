/*
 * Manages up to five product pictures, where slot 1 is the required main picture, and returns them
 * to the caller as a Picture list. Tapping a slot opens PickPhotoFragment with that slot's type,
 * and EasyImage's callback hands back the picked file together with the type. The file is cropped
 * to a square, and because the crop round trip does not carry the slot, the type is kept in
 * preferences until the crop result arrives. The cropped file is then compressed, measured into
 * mPicSize and uploaded. The returned address, paired with the size, becomes a Picture in the
 * matching slot. The first toolbar menu item saves the filled slots, in order, back under
 * KEY_PICTURES.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.presenter.ProductPicturesContract;
import cn.sylarel.xinangou.app.store.widgets.AddPictureView;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.BasePresenter;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.OSSHelper;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.http.UploadFileType;
import cn.sylarel.xinangou.lib.base.manager.FileManager;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.utils.ImageCompress;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.takephoto.DefaultCallback;
import cn.sylarel.xinangou.lib.takephoto.EasyImage;
import cn.sylarel.xinangou.lib.takephoto.PickPhotoFragment;

import com.orhanobut.logger.Logger;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

/**
 * 商品图片
 */

public class ProductPicturesActivity extends BaseActivity implements View.OnClickListener, ProductPicturesContract.View {
    /**
     * Used both for the incoming extra and the returned result, so a caller can pass the list it
     * got back straight into start again.
     */
    public static final String KEY_PICTURES = "PICTURES";

    /**
     * Preference key that carries the slot type from handlerBeginCrop to the crop result in
     * onActivityResult.
     */
    private static final String KEY_PICTURE_TYPE = "PICTURE_TYPE";
    /**
     * Slot types 1 to 5 map one-to-one onto the five AddPictureView fields. They are passed to
     * PickPhotoFragment and come back as the type argument of onImagesPicked.
     */
    private static final int TYPE_PICTURE_1 = 1;
    private static final int TYPE_PICTURE_2 = 2;
    private static final int TYPE_PICTURE_3 = 3;
    private static final int TYPE_PICTURE_4 = 4;
    private static final int TYPE_PICTURE_5 = 5;

    private MaterialToolBar mToolBar;
    private AddPictureView mApvProductPicture1;
    private AddPictureView mApvProductPicture2;
    private AddPictureView mApvProductPicture3;
    private AddPictureView mApvProductPicture4;
    private AddPictureView mApvProductPicture5;
    /**
     * Size returned by ImageCompress.getImageSize for the last compressed file. It is written
     * inside flatMap before the upload and read in onNext, because the upload emits only the
     * address.
     */
    private int[] mPicSize;

    /**
     * The extra is omitted for a null or empty list; getExtras then reads null and initPictures
     * returns without touching the slots.
     */
    public static void start(Activity activity, ArrayList<Picture> pictures, int requestCode) {
        Intent starter = new Intent(activity, ProductPicturesActivity.class);
        if (pictures != null && !pictures.isEmpty())
            starter.putParcelableArrayListExtra(KEY_PICTURES, pictures);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the contract's view methods are called only from within this
        // activity.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_pictures;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.mtb_product_pictures);
        mApvProductPicture1 = findViewById(R.id.apv_product_picture1);
        mApvProductPicture2 = findViewById(R.id.apv_product_picture2);
        mApvProductPicture3 = findViewById(R.id.apv_product_picture3);
        mApvProductPicture4 = findViewById(R.id.apv_product_picture4);
        mApvProductPicture5 = findViewById(R.id.apv_product_picture5);
    }

    @Override
    protected void registerListeners() {
        mApvProductPicture1.setOnClickListener(this);
        mApvProductPicture2.setOnClickListener(this);
        mApvProductPicture3.setOnClickListener(this);
        mApvProductPicture4.setOnClickListener(this);
        mApvProductPicture5.setOnClickListener(this);
        mToolBar.setOnMenuItemClickListener(new MaterialToolBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                // Only the first menu item saves; other indices are ignored.
                if (index == 0) {
                    savePictures();
                }
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        ArrayList<Picture> pictures = bundle.getParcelableArrayList(KEY_PICTURES);
        initPictures(pictures);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Maps each slot view's id to its slot type; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.apv_product_picture1:
                showPhotoDialog(TYPE_PICTURE_1);
                break;
            case R.id.apv_product_picture2:
                showPhotoDialog(TYPE_PICTURE_2);
                break;
            case R.id.apv_product_picture3:
                showPhotoDialog(TYPE_PICTURE_3);
                break;
            case R.id.apv_product_picture4:
                showPhotoDialog(TYPE_PICTURE_4);
                break;
            case R.id.apv_product_picture5:
                showPhotoDialog(TYPE_PICTURE_5);
                break;
        }
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void initPictures(List<Picture> pictures) {
        if (pictures == null || pictures.isEmpty())
            return;
        AddPictureView[] pictureViews = new AddPictureView[]{
                mApvProductPicture1, mApvProductPicture2, mApvProductPicture3, mApvProductPicture4, mApvProductPicture5
        };
        // Fills slots in list order and stops after five, so with seven pictures the last two are
        // dropped and with two pictures slots 3 to 5 keep their current state.
        for (int i = 0; i < pictures.size(); i++) {
            if (i >= pictureViews.length)
                break;
            AddPictureView pictureView = pictureViews[i];
            pictureView.setImageUrl(pictures.get(i));
        }
    }

    @Override
    public void showPhotoDialog(int type) {
        // The fragment is shown without a tag; its pick result reaches onActivityResult and is
        // handled by EasyImage.
        PickPhotoFragment.newInstance(type).show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop result is handled here; every other result, including a cancelled
        // crop, goes to EasyImage, which handles the pick requests.
        if (requestCode == Crop.REQUEST_CROP && Activity.RESULT_OK == resultCode) {
            Uri resultUri = Crop.getOutput(data);
            // Resolves the crop output Uri to a file path through FileManager before compressing.
            File file = new File(FileManager.getFileRealPath(this, resultUri));
            Logger.e("裁剪后图片地址："+ file.getAbsolutePath());
            // The slot comes from preferences, not from the crop Intent; a later crop started
            // before this one returns would already have replaced it.
            int pictureType = PreferencesUtils.getInt(this, KEY_PICTURE_TYPE);
            handlerPicture(file, pictureType);
        } else {
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                    // Only the first picked file is used; any further files are ignored.
                    File file = imageFiles.get(0);
                    handlerBeginCrop(file, type);
                }
            });
        }
    }

    /**
     * 处理裁剪逻辑，裁剪完成后调起上传
     *
     * @param file 图片文件
     * @param type 当前图片类型
     */
    private void handlerBeginCrop(File file, int type) {
        // Stores the slot before the crop starts so onActivityResult can find it again.
        PreferencesUtils.putInt(this, KEY_PICTURE_TYPE, type);
        File fileDir = FileManager.getInstance().getCacheImageDir();
        // A random UUID name gives every crop its own file in the cache image directory, so
        // earlier crops are not overwritten.
        String fileName = UUID.randomUUID() + ".jpg";
        Logger.d("裁剪图片保存：" + fileName);
        Uri destination = Uri.fromFile(new File(fileDir, fileName));
        // Crops to a 1:1 aspect ratio with output limited to 800 by 800; the result returns with
        // Crop.REQUEST_CROP.
        Crop.of(Uri.fromFile(file), destination).
                withMaxSize(800, 800).
                withAspect(1, 1).
                start(this);
    }

    /**
     * Refuses to save without a main picture. Otherwise it keeps filled slots in order and skips
     * empty ones, so gaps close up: with slots 1 and 3 filled, the result has two items. When that
     * list is passed back in, initPictures places them in slots 1 and 2.
     */
    private void savePictures() {
        // 判断主图是否选择
        if (TextUtils.isEmpty(mApvProductPicture1.getImageUrl())) {
            ToastUtils.showShortToast(this, "请上传商品主图");
        } else {
            ArrayList<Picture> pictures = new ArrayList<>();
            AddPictureView[] pictureViews = new AddPictureView[]{
                    mApvProductPicture1, mApvProductPicture2, mApvProductPicture3,
                    mApvProductPicture4, mApvProductPicture5
            };
            for (AddPictureView pictureView : pictureViews) {
                if (pictureView.getPicture() != null) {
                    pictures.add(pictureView.getPicture());
                }
            }
            Intent data = new Intent();
            // Returned under the same key as the input, then the activity finishes with RESULT_OK.
            data.putParcelableArrayListExtra(KEY_PICTURES, pictures);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }


    /**
     * 压缩、上传图片
     *
     * @param file 本地选择的图片
     */
    private void handlerPicture(File file, final int type) {
        // The dialog stays up until the chain ends in onCompleted or onError.
        showProgressDialog();
        // Compresses the file, then flatMaps into an OSS upload of the compressed file, with
        // threading applied by SchedulersCompat.applyIoSchedulers.
        ImageCompress.getInstance(getApplicationContext()).load(file).putGear(3).asObservable()
                .flatMap(new Func1<File, Observable<String>>() {
                    @Override
                    public Observable<String> call(File file) {
                        // Measured on the compressed file, which is the one actually uploaded, so
                        // the stored size matches the uploaded image.
                        mPicSize = ImageCompress.getInstance(getApplicationContext()).getImageSize(file.getAbsolutePath());
                        return OSSHelper.getInstance().uploadFile(file, UploadFileType.PRODUCT);
                    }
                })
                .compose(SchedulersCompat.<String>applyIoSchedulers())
                .subscribe(new BaseSubscriber<String>() {

                    @Override
                    public void onNext(String url) {
                        // Pairs the uploaded address with the first two entries of mPicSize. The
                        // captured type picks the slot, and a type outside 1 to 5 sets no view.
                        Picture picture = new Picture(url, mPicSize[0], mPicSize[1]);
                        Logger.e("图片上传完成：" + url + "  " + mPicSize[0] + "  " + mPicSize[1]);
                        switch (type) {
                            case TYPE_PICTURE_1:
                                mApvProductPicture1.setImageUrl(picture);
                                break;
                            case TYPE_PICTURE_2:
                                mApvProductPicture2.setImageUrl(picture);
                                break;
                            case TYPE_PICTURE_3:
                                mApvProductPicture3.setImageUrl(picture);
                                break;
                            case TYPE_PICTURE_4:
                                mApvProductPicture4.setImageUrl(picture);
                                break;
                            case TYPE_PICTURE_5:
                                mApvProductPicture5.setImageUrl(picture);
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed on both completion and error, so a failed upload
                        // does not leave it showing.
                        super.onCompleted();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissProgressDialog();
                    }
                });
    }

}
