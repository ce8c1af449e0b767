/*
 * Lets the user edit a product description as HTML in a RichEditor and returns the result to the
 * caller that launched it for a result. start passes the current description, getExtras keeps it
 * in mDesc and loads it into the editor, and the confirm button sends the editor's HTML back under
 * the "value" extra. The insert button checks permissions and counts the images already in the
 * HTML, then opens a gallery picker. Picked files are handed to the presenter for upload, and the
 * presenter calls uploadImagesSuccess, which inserts the returned addresses into the editor.
 * Leaving through the toolbar asks whether to save only when the HTML differs from mDesc.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.android.picture.PictureSelector;
import cn.sylarel.android.picture.config.PictureMimeType;
import cn.sylarel.android.picture.entity.LocalMedia;
import cn.sylarel.android.utils.CollectionUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.presenter.ProductDescContract;
import cn.sylarel.xinangou.app.store.presenter.ProductDescPresenter;
import cn.sylarel.xinangou.app.store.widgets.RichEditor;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 商品详情
 */

public class ProductDescActivity extends BaseActivity<ProductDescPresenter> implements ProductDescContract.View {

    /**
     * Intent extra key written by start and read back in getExtras.
     */
    private static final String KEY_DESC = "DESC";
    /**
     * Request code given to PictureSelector.forResult and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_IMAGE = 1;
    /**
     * Cap on images in one description, counted from the current HTML by findImgCount, so images
     * the description already had count against it.
     */
    private static final int MAX_IMAGE_COUNT = 20;

    private MaterialToolBar mToolBar;
    private RichEditor mRichEditor;
    private ImageView mIvConfirm;
    /**
     * Description as passed in at launch, or null when no extra was given; used as the baseline
     * for detecting unsaved changes.
     */
    private String mDesc;

    /**
     * Uses startActivityForResult, so the caller receives the edited HTML in the "value" extra
     * with RESULT_OK, or nothing when the user discards.
     */
    public static void start(Activity context, String desc, int requestCode) {
        Intent starter = new Intent(context, ProductDescActivity.class);
        starter.putExtra(KEY_DESC, desc);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected ProductDescPresenter initPresenter() {
        return new ProductDescPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_desc;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.mt_product_desc);
        mRichEditor = findViewById(R.id.rich_editor);
        mIvConfirm = findViewById(R.id.iv_confirm);
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.btn_insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        mIvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The caller reads the result under this literal key, not under KEY_DESC.
                data.putExtra("value", mRichEditor.getHtml());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes straight away only when the editor's HTML equals the launch description;
                // any other content goes through the save-or-discard dialog.
                if (TextUtils.equals(mDesc, mRichEditor.getHtml()))
                    finish();
                else
                    showCancelDialog();
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        mDesc = bundle.getString(KEY_DESC);
        // The filter drops a null or empty description, so nothing is loaded and the editor keeps
        // its initial state; otherwise setHtml runs on the main thread about 100 ms after
        // getExtras returns.
        Observable.just(mDesc)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !TextUtils.isEmpty(s);
                    }
                })
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mRichEditor.setHtml(s);
                    }
                });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {

    }

    /**
     * "Don't save" just finishes with no result set, while "Save" calls performClick on the
     * confirm button so both ways of saving share one code path.
     */
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("是否保存更改后的内容")
                .setNegativeButton("不保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIvConfirm.performClick();
            }
        }).create().show();
    }

    /**
     * RxPermissions emits a single Boolean for the three permissions together, true only when all
     * of them are granted.
     */
    private void pickPhoto() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            int num = findImgCount();
                            if (num >= MAX_IMAGE_COUNT) {
                                ToastUtils.showShortToast(mContext, "您最多只能添加" + MAX_IMAGE_COUNT + "张图片哦～");
                            } else {
                                // The picker allows at most 9 per round and never more than the
                                // remaining room: with 15 images already present, count = min(9,
                                // 20 - 15) = 5; with 3 present it is min(9, 17) = 9.
                                int count = Math.min(9,  MAX_IMAGE_COUNT - num);
                                // Opens an image-only gallery with a camera entry; the selection
                                // comes back in onActivityResult under REQUEST_CODE_IMAGE.
                                PictureSelector.create(mActivity)
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(count)
                                        .imageSpanCount(4)
                                        .selectionMode(2)
                                        .compressGrade(3)
                                        .isCamera(true)
                                        .isZoomAnim(true)
                                        .videoQuality(1)
                                        .forResult(REQUEST_CODE_IMAGE);
                            }
                        } else {
                            // Shown when any of the three permissions is refused; no picker opens.
                            ToastUtils.showShortToast(ProductDescActivity.this, "未授权，请在手机设置中允许西南购使用");
                        }
                    }
                });
    }

    /**
     * 当前图片数量
     */
    private int findImgCount() {
        // Counts literal, case-sensitive "<img" substrings in the editor HTML; for example, two
        // image tags give 2. A null or empty HTML returns 0 before the pattern is built.
        int count = 0;
        String html = mRichEditor.getHtml();
        if(TextUtils.isEmpty(html)) {
            return 0;
        }
        Pattern p = Pattern.compile("<img");
        Matcher m = p.matcher(html);
        while (m.find()) {
            count++;
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, so the editor is left unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_IMAGE) {
                // 图片选择
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Local file paths are collected in selection order; the presenter uploads them
                // and reports back through uploadImagesSuccess.
                List<String> pathList = new ArrayList<>();
                for (LocalMedia localMedia : selectList) {
                    pathList.add(localMedia.getPath());
                }
                mPresenter.uploadImages(pathList);
            }
        }
    }

    @Override
    public void uploadImagesSuccess(List<String> images) {
        // An empty result inserts nothing; otherwise each address is inserted in list order, on
        // the thread that invoked the callback, because no scheduler is applied.
        if (CollectionUtils.valid(images)) {
            Observable.from(images).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    mRichEditor.insertImage(s);
                }
            });
        }
    }
}
