/*
 * Lets a merchant create a product or edit an existing one by filling a single AddProductRequest
 * and passing it to the presenter to add or update. With no product id the screen is in add mode,
 * and a stub with private and public submit buttons is inflated. With an id the product is loaded
 * and showProduct fills the form, then inflates a stub with delete, sold-out, visibility or
 * put-away actions picked by the product's status. Child screens return their values through
 * onActivityResult, and price and category choices also arrive as EventBus events; each handler
 * updates both the visible text and the matching request field. getExtras uses mToolBar and
 * mRequest, so assignViews must already have run.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import cn.sylarel.android.picture.PictureSelector;
import cn.sylarel.android.picture.config.PictureMimeType;
import cn.sylarel.android.picture.entity.LocalMedia;
import cn.sylarel.android.utils.FileUtils;
import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.model.ProdType;
import cn.sylarel.xinangou.app.store.model.event.CategoryEvent;
import cn.sylarel.xinangou.app.store.model.event.ProductChangedEvent;
import cn.sylarel.xinangou.app.store.model.event.ProductPriceEvent;
import cn.sylarel.xinangou.app.store.model.request.AddProductRequest;
import cn.sylarel.xinangou.app.store.model.response.AddProductInit;
import cn.sylarel.xinangou.app.store.model.response.CategoryResponse;
import cn.sylarel.xinangou.app.store.model.response.GetSysLabelResponse;
import cn.sylarel.xinangou.app.store.model.response.ProductType;
import cn.sylarel.xinangou.app.store.model.response.TransportTemplate;
import cn.sylarel.xinangou.app.store.presenter.AddProductContract;
import cn.sylarel.xinangou.app.store.presenter.AddProductPresenter;
import cn.sylarel.xinangou.app.store.uitls.Utils;
import cn.sylarel.xinangou.app.store.widgets.PickPicturePopWin;
import cn.sylarel.xinangou.appstub.PropertiesManager;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.model.Picture;
import cn.sylarel.xinangou.lib.base.model.event.RefreshProductEvent;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.ChooseImageLayout;
import cn.sylarel.xinangou.lib.base.widgets.LoadingLayout;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.jakewharton.rxbinding.view.RxView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Acts as the presenter's View for callbacks and as the click listener that onClick uses for the
 * name, size, package, main-product and tip rows.
 */
public class AddProductActivity extends BaseActivity<AddProductPresenter>
        implements AddProductContract.View, View.OnClickListener {

    /**
     * Request codes let onActivityResult tell which child screen returned, so each value must stay
     * distinct from the others.
     */
    private static final int REQUEST_CODE_EDIT_NAME = 0x01;
    private static final int REQUEST_CODE_EDIT_DESC = 0x02;
    private static final int REQUEST_CODE_PACKAGE = 0x03;
    private static final int REQUEST_CODE_MEASURE = 0x04;
    private static final int REQUEST_CODE_LABELS = 0x05;
    private static final int REQUEST_CODE_PICTURES = 0x06;
    private static final int REQUEST_CODE_IMAGE = 0x07;
    private static final int REQUEST_CODE_SEARCH_CATEGORY = 0x08;
    private static final int REQUEST_CODE_CHOOSE_TYPE = 0x09;
    /**
     * Written in decimal, but it continues the sequence after 0x09 and must not collide with any
     * earlier code.
     */
    private static final int REQUEST_CODE_CHOOSE_TRANSPORTATION = 10;

    private MaterialToolBar mToolBar;
    private TableRow mTrProductAddName;
    private TextView mTvProductAddName;
    private TableRow mTrProductAddCategory;
    private TableRow mTrProductType;
    private TextView mTvProductType;
    private TextView mTvProductAddCategory;
    private EditText mEtProductAddModel;
    private TableRow mTrProductAddSize;
    private TextView mTvProductAddSize;
    private RadioGroup mRgProductAddType;
    private RadioButton mRbProductAddCustom;
    private RadioButton mRbProductAddStock;
    private TextView mTvProductAddPrice;
    private TableRow mRlProductNorms;
    private TextView mTvProductPackage;
    private CheckedTextView mCbProductMain;
    private View mRlProductSetMainView;
    private TextView mTvProductMainCount;
    /**
     * Holds the uploaded photos plus at most one video tile; showProduct and uploadVideoSuccess
     * only ever insert the video at index 0, and addProduct and the preview handler rely on that
     * position.
     */
    private ChooseImageLayout mChooseImageLayout;
    private LoadingLayout mLoadingLayout;
    private View mLLProductAddPrivate, mLLProductAddPublic;
    private View mLLProductDelete, mLLProductPutAway, mLLProductOut, mLLProductChangeStatus;
    /**
     * Only one of these stubs is inflated per screen: the add stub in add mode, or the update or
     * put-away stub picked by the loaded product's status.
     */
    private ViewStub mVsProductAdd, mVsProductPutAway, mVsProductUpdate;
    private TextWatcher mUnitTextWatcher;
    private RecyclerView.AdapterDataObserver mObserver;
    private ImageButton mBtnProductSave;
    /**
     * Collects every field that is submitted; showProduct replaces the whole object, so a
     * reference held from before the load would be stale.
     */
    private AddProductRequest mRequest;
    /**
     * Null until initAddProduct runs, which is why the category click and the main-product toggle
     * check it before use.
     */
    private AddProductInit mAddProductInit;
    private View mTrProductAddPrice;
    private View mTrProductDescText;
    private TextView mTvProductDescText;
    /**
     * Null means no freight choice has been made yet, and addProduct refuses to submit in that
     * state; showProduct and the transportation result are the only places that set it.
     */
    private TransportTemplate transportTemplate;
    private LinearLayout ll_non_compulsory;
    private TextView tv_expand;
    private TextView mTvTransportation;

    /**
     * Popup that asks whether to pick images (position 0) or a video (position 1); chooseImage
     * only shows it while no video is present.
     */
    private PickPicturePopWin mPickPicturePopWin;

    //是否已经选择了视频
    private boolean mHasPickVideo = false;
    //选择视频压缩暂时存储的位置
    private String mTempVideoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + "VID_TEMP.mp4";

    /**
     * An empty or null value means add mode; a non-empty id sets the title, decides which stub is
     * inflated, changes the cancel text and the guide image, and is passed to every delete and
     * status call.
     */
    private String mProductId;
    private static final String KEY_PRODUCT_ID = "PRODUCT_ID";
    private static final String KEY_PRODUCT_TYPE_LIST = "PRODUCT_TYPE_LIST";
    /**
     * Starts collapsed; the expand label flips it, and showCompulsory applies the new value.
     */
    private boolean isExpand = false;
    //存在加水印的标志
    private boolean existWaterMarker = false;

    /**
     * Opens the screen in add mode with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AddProductActivity.class);
        context.startActivity(starter);
    }

    /**
     * Opens the screen in add mode for a result, so the caller gets RESULT_OK after a successful
     * update.
     */
    public static void start(Activity context, int requestCode){
        Intent starter = new Intent(context, AddProductActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    /**
     * Opens the screen in edit mode; getExtras reads the id back from KEY_PRODUCT_ID.
     */
    public static void start(Context context, String productId) {
        Intent starter = new Intent(context, AddProductActivity.class);
        starter.putExtra(KEY_PRODUCT_ID, productId);
        context.startActivity(starter);
    }

    /**
     * Opens the screen in add mode with product types already chosen; the list travels as a
     * Serializable extra, so ProdType must be serializable as well.
     */
    public static void start(Context context, ArrayList<ProdType> prodTypes) {
        Intent starter = new Intent(context, AddProductActivity.class);
        starter.putExtra(KEY_PRODUCT_TYPE_LIST, prodTypes);
        context.startActivity(starter);
    }

    @Override
    protected AddProductPresenter initPresenter() {
        return new AddProductPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_product;
    }

    /**
     * Besides looking up views, creates the empty request and defaults the source radio, so it has
     * to run before getExtras and doAction, which write into mRequest.
     */
    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.mt_toolbar);
        mTrProductAddName = findViewById(R.id.tr_product_add_name);
        mTvProductAddName = findViewById(R.id.tv_product_add_name);
        mTrProductAddCategory = findViewById(R.id.tr_product_add_category);
        mTvProductAddCategory = findViewById(R.id.tv_product_add_category);
        mTrProductType = findViewById(R.id.tr_product_add_product_type);
        mTvProductType = findViewById(R.id.tv_product_add_product_type);
        mEtProductAddModel = findViewById(R.id.et_product_add_model);
        mTrProductAddSize = findViewById(R.id.tr_product_add_size);
        mTvProductAddSize = findViewById(R.id.tv_product_add_size);
        mRgProductAddType = findViewById(R.id.rg_product_add_type);
        mRbProductAddCustom = findViewById(R.id.rb_product_add_custom);
        mRbProductAddStock = findViewById(R.id.rb_product_add_stock);
        mRlProductNorms = findViewById(R.id.rl_product_norms);
        mTvProductPackage = findViewById(R.id.tv_product_package);
        mCbProductMain = findViewById(R.id.cb_product_main);
        mTvProductMainCount = findViewById(R.id.tv_product_main_count);
        mRlProductSetMainView = findViewById(R.id.rl_product_set_main);
        mChooseImageLayout = findViewById(R.id.cil_product_photos);
        mRequest = new AddProductRequest();
        // Because custom is checked by default, addProduct sends sourceType 2 unless the user
        // switches to stock.
        mRgProductAddType.check(R.id.rb_product_add_custom);
        mVsProductAdd = findViewById(R.id.vs_product_add);
        mVsProductUpdate = findViewById(R.id.vs_product_update);
        mVsProductPutAway = findViewById(R.id.vs_product_putway);
        mLoadingLayout = findViewById(R.id.ll_loading);
        mBtnProductSave = findViewById(R.id.btn_product_save);
        mPickPicturePopWin = new PickPicturePopWin(this);
        mTrProductAddPrice = findViewById(R.id.tr_product_add_price);
        mTvProductAddPrice = findViewById(R.id.tv_product_add_price);
        mTrProductDescText = findViewById(R.id.rl_product_text_desc);
        mTvProductDescText = findViewById(R.id.tv_product_text_desc);
        ll_non_compulsory = findViewById(R.id.ll_non_compulsory);
        tv_expand = findViewById(R.id.tv_expand);
        // Must come after ll_non_compulsory and tv_expand are assigned; with isExpand false the
        // optional section starts hidden.
        showCompulsory(isExpand);
        mTvTransportation = findViewById(R.id.tv_transportation);

        mTvTransportation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //运费设置
                AnalyticsManager.onEvent(mContext, "b_product_express");
                // Passes the current template, which is null when nothing has been chosen; the
                // reply is handled under REQUEST_CODE_CHOOSE_TRANSPORTATION.
                TransportationSettingActivity.start(mActivity, REQUEST_CODE_CHOOSE_TRANSPORTATION, transportTemplate);
            }
        });

        findViewById(R.id.tv_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.onEvent(mContext, "b_product_moreinfo");
                // Flips the stored flag first so that showCompulsory and later taps agree on the
                // current state.
                isExpand = !isExpand;
                showCompulsory(isExpand);
            }
        });
    }

    /**
     * Shows or hides the optional fields and swaps the toggle label and its icon; the icon goes in
     * the fourth (bottom) drawable slot.
     */
    private void showCompulsory(boolean isExpand) {
        ll_non_compulsory.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        tv_expand.setText(isExpand ? "收回" : "完善更多信息");
        tv_expand.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(isExpand ? R.drawable.shrink_content : R.drawable.expand_content));
    }

    @Override
    protected void registerListeners() {
        // The navigation arrow asks for confirmation just like the back key, so unsaved input is
        // never dropped without a prompt.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        mTrProductAddName.setOnClickListener(this);
        mTrProductAddSize.setOnClickListener(this);
        mRlProductNorms.setOnClickListener(this);
        mCbProductMain.setOnClickListener(this);
        findViewById(R.id.tv_product_add_tip).setOnClickListener(this);
        mChooseImageLayout.setOnImageClickListener(new ChooseImageLayout.OnImageClickListener() {
            @Override
            public void onPhotoAddClick() {
                chooseImage();
            }

            // Clearing the flag when the video tile is deleted lets chooseImage offer the
            // image-or-video popup again.
            @Override
            public void onPhotoDeleteClick(int position, Picture picture) {
                if (picture.isVideo()) {
                    mHasPickVideo = false;
                }
            }

            // A video opens the external player. An image opens a preview of the images only, so
            // the index drops by one when slot 0 holds the video: with [video, img1, img2],
            // tapping position 2 opens the list [img1, img2] at index 1.
            @Override
            public void onPhotoPreviewClick(int position, List<Picture> pictures) {
                if (pictures.get(position).isVideo()) {
                    PictureSelector.create(mActivity).externalPictureVideo(pictures.get(position).getP());
                } else {
                    List<String> list = new ArrayList<>();
                    for (Picture picture : pictures) {
                        if (!picture.isVideo())
                            list.add(picture.getP());
                    }
                    Routers.openImagePreview(
                            AddProductActivity.this,
                            list,
                            pictures.get(0).isVideo() ? position - 1 : position);
                }
            }
        });

        // throttleFirst lets through only the first tap in any one-second window, so a double tap
        // cannot open the category search twice; before initAddProduct the recent categories are
        // passed as null.
        RxView.clicks(mTrProductAddCategory)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        SearchCategoryActivity.start(mActivity, mAddProductInit == null ? null : mAddProductInit.getLatestSysCates(),  REQUEST_CODE_SEARCH_CATEGORY);
                    }
                });
        // Converts the request's ProdType entries into ProductType objects to preselect them on
        // the type screen; an empty list is passed when no types are set.
        RxView.clicks(mTrProductType)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        //把请求中的产品类型转化为需要的类型
                        ArrayList<ProductType> list = new ArrayList<>();
                        if(mRequest.getProdTypes() != null && mRequest.getProdTypes().size() > 0){
                            for(ProdType prodType : mRequest.getProdTypes()){
                                ProductType type = new ProductType();
                                type.setId(prodType.getTypeId());
                                type.setName(prodType.getTypeName());
                                list.add(type);
                            }
                        }
                        //跳转至产品类型页面
                        ProductTypeActivity.start(mActivity, list, REQUEST_CODE_CHOOSE_TYPE);
                    }
                });
        // The save button is visible only in edit mode, and it always submits with onShelve true.
        mBtnProductSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProduct(true);
            }
        });
        mPickPicturePopWin.setOnItemClickListener(new PickPicturePopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions match the popup's item order: 0 picks images and 1 picks a video; any
                // other position does nothing.
                if (position == 0) {
                    pickPictureByMimeType(PictureMimeType.ofImage());
                } else if (position == 1) {
                    pickPictureByMimeType(PictureMimeType.ofVideo());
                }
            }
        });
        mTrProductAddPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.onEvent(mContext, "b_product_pricerange,");
                // Started without a request code; the chosen price returns through
                // onProductPriceSetEvent rather than onActivityResult.
                ProductPriceActivity.start(mContext, mRequest.getPriceType(), mRequest.getPriceGrads());
            }
        });
        mTrProductDescText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDescActivity.start(mActivity, mRequest.getDesc(), REQUEST_CODE_EDIT_DESC);
            }
        });
    }

    @Override
    protected void getExtras(Bundle bundle) {
        // A value under the plain "id" key overrides KEY_PRODUCT_ID when both are present, so
        // either kind of launch ends up in edit mode.
        mProductId = bundle.getString(KEY_PRODUCT_ID);
        if(bundle.containsKey("id")){
            mProductId = bundle.getString("id");
        }
        if (!TextUtils.isEmpty(mProductId)) {
            mToolBar.setTitle("编辑产品");
        }
        if(bundle.containsKey(KEY_PRODUCT_TYPE_LIST)){
            // Only the first preset type's name is shown here, while showProduct and the type
            // result show all names joined with commas.
            List<ProdType> list = (ArrayList<ProdType>)bundle.getSerializable(KEY_PRODUCT_TYPE_LIST);
            mRequest.setProdTypes(list);
            if(list != null && list.size() > 0){
                mTvProductType.setText(list.get(0).getTypeName());
            }
        }

    }

    /**
     * Registration is needed for onCategorySelected and onProductPriceSetEvent to receive their
     * events.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Starts the init and watermark queries in both modes, then branches on mProductId; in edit
     * mode the loading view stays up until showProduct is called.
     */
    @Override
    protected void doAction() {
        ((AddProductPresenter) mPresenter).initAddProduct();
        ((AddProductPresenter) mPresenter).queryIsExistWaterMark();
        if (TextUtils.isEmpty(mProductId)) {
            mLoadingLayout.showContent();
            //新增
            mVsProductAdd.inflate();
            // In add mode the stub's two buttons take the place of the save button: the private
            // one submits with onShelve false and the public one with true.
            mBtnProductSave.setVisibility(View.GONE);
            mLLProductAddPrivate = findViewById(R.id.ll_product_add_private);
            mLLProductAddPublic = findViewById(R.id.ll_product_add_public);
            mLLProductAddPrivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.onEvent(AddProductActivity.this, "b_PMaddprivate");
                    addProduct(false);
                }
            });
            mLLProductAddPublic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.onEvent(AddProductActivity.this, "b_PMaddpublicity");
                    addProduct(true);
                }
            });
        } else {
            //编辑
            mLoadingLayout.showLoading();
            mBtnProductSave.setVisibility(View.VISIBLE);
            ((AddProductPresenter) mPresenter).getProduct(mProductId);
        }
        ((AddProductPresenter) mPresenter).checkNeedShowGuide(mContext);
    }

    /**
     * Handles the rows that were registered with this as their listener in registerListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tr_product_add_name:
                EditProductNameActivity.start(this, mRequest.getName(), REQUEST_CODE_EDIT_NAME);
                break;
            case R.id.rl_product_norms:
                //规格信息编辑
                SelectSizeActivity.start(
                        this,
                        mRequest.getPackageV(),
                        mRequest.getPackageM(),
                        mRequest.getPackageC(),
                        mRequest.getPackageCUnit(),
                        REQUEST_CODE_PACKAGE);
                break;
            case R.id.tr_product_add_size:
                SelectProductMeasureActivity.start(this, mRequest.getMeasure(), REQUEST_CODE_MEASURE);
                break;
            // The CheckedTextView does not toggle itself, so isChecked here is the state before
            // the tap. Turning it on is refused when no quota is left, for example timesLeft 0
            // while unchecked; turning it off always passes the quota test. After that, private
            // (2) and off-shelf (0) products are refused, and otherwise the state is flipped by
            // hand.
            case R.id.cb_product_main:
                if (mAddProductInit != null && mAddProductInit.getTimesLeft() <= 0 && !mCbProductMain.isChecked()) {
                    ToastUtils.showShortToast(this, "只能设置" + mAddProductInit.getTotalTimes() + "个主营产品，请取消其他主营产品，再进行设置~");
                    mCbProductMain.setChecked(false);
                } else {
                    //这里cb是取反表示
                    if (mRequest.getStatus() == 2) {
                        //私密产品不能设置为主营产品
                        ToastUtils.showShortToast(this, "私密产品无法设置为主营产品");
                    } else if (mRequest.getStatus() == 0) {
                        //下架产品不能设置为主营产品
                        ToastUtils.showShortToast(this, "下架产品无法设置为主营产品");
                    } else {
                        if (mAddProductInit != null && mAddProductInit.getTimesLeft() <= 0 && !mCbProductMain.isChecked()) {
                            ToastUtils.showShortToast(this, "只能设置" + mAddProductInit.getTotalTimes() + "个主营产品，请取消其他主营产品，再进行设置~");
                            mCbProductMain.setChecked(false);
                        } else {
                            mCbProductMain.setChecked(!mCbProductMain.isChecked());
                        }
                    }
                }
                break;
            case R.id.tv_product_add_tip:
                //跳到规则介绍页面，关于拍品的规则
                String url = PropertiesManager.getInstance().getProperties(this, "TAKE_PHOTO_URL");
                Routers.open(url, this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the temporary compressed video before teardown so the file does not stay in the
        // Downloads folder.
        FileUtils.deleteFile(mTempVideoPath);
        super.onDestroy();
    }

    /**
     * Copies the model, measure and source values from the views into the request, then validates
     * in a fixed order: price, at least one tile, not only a video, name, category, freight. The
     * first failure shows a toast and nothing is sent. onShelve is true for public submits and
     * false for the private add button.
     */
    private void addProduct(boolean onShelve) {
        mRequest.setOnshelve(onShelve);
        mRequest.setModel(StringUtils.trimString(mEtProductAddModel.getText()));
        mRequest.setMeasure(StringUtils.trimString(mTvProductAddSize.getText()));
        // Custom maps to 2 and stock maps to 1, the same mapping showProduct uses when restoring
        // the radios.
        mRequest.setSourceType(mRgProductAddType.getCheckedRadioButtonId() == R.id.rb_product_add_custom ? 2 : 1);
        if (TextUtils.isEmpty(mRequest.getPriceGrads())) {
            ToastUtils.showShortToast(mContext, "请设置价格");
        } else {
            mRequest.setMainSell(mCbProductMain.isChecked());
            if (mChooseImageLayout.getPicturesCount() == 0) {
                ToastUtils.showShortToast(this, "请上传产品主图");
            } else if (mChooseImageLayout.getPicturesCount() == 1 &&
                    mChooseImageLayout.getPictures().get(0).isVideo()) {
                new AlertDialog.Builder(this).setMessage("您需要再上传至少1张图片，才可以发布产品噢~")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            } else {
                // Works on a copy, so removing the video entry does not take the tile out of the
                // image layout.
                List<Picture> pictures = new ArrayList<>(mChooseImageLayout.getPictures());
                if (pictures.get(0).isVideo()) {
                    // The video path is already stored in the request by uploadVideoSuccess or
                    // showProduct, so only images stay in pic.
                    pictures.remove(0);
                } else {
                    // With no video tile at index 0 the video field is cleared, so a deleted video
                    // is not sent with the request.
                    mRequest.setVideo("");
                }
                mRequest.setPic(pictures);
                if (TextUtils.isEmpty(mRequest.getName())) {
                    ToastUtils.showShortToast(this, "请输入产品名称");
                } else if (TextUtils.isEmpty(mRequest.getSysCateId())) {
                    ToastUtils.showShortToast(this, "请选择类目");
                } else if(transportTemplate == null){
                    ToastUtils.showShortToast(this, "请设置运费");
                } else {
                    // showProduct stamps the id onto the request, so a loaded product is always
                    // updated, while a new one is added.
                    if (TextUtils.isEmpty(mRequest.getId())) {
                        ((AddProductPresenter) mPresenter).addProduct(mRequest);
                    } else {
                        ((AddProductPresenter) mPresenter).updateProduct(mRequest);
                    }
                }
            }
        }
    }


    /**
     * Makes the main-product row visible in both modes. Only in add mode does it preselect main
     * (when quota remains and the server flag allows it), fill labels and apply the recommended
     * category; an empty category id does not overwrite one that is already chosen. In edit mode
     * the request is not touched.
     */
    @Override
    public void initAddProduct(AddProductInit response) {
        mAddProductInit = response;
        mRlProductSetMainView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(mProductId)) {
            if(response.getTimesLeft() > 0){
                mCbProductMain.setChecked(response.isIfRadioDisplay());
            }else{
                mCbProductMain.setChecked(false);
            }
            mRequest.setLabel(Utils.listToString(response.getLabels()));
            if(!TextUtils.isEmpty(response.getSysCateId())){
                mRequest.setSysCateId(response.getSysCateId());
            }
            //智能推荐的类目
            mTvProductAddCategory.setText(response.getSysCateName());
        }

        // The remaining quota is formatted into the hint, so a timesLeft of 3 shows 3 more
        // products allowed on the shop home page.
        mTvProductMainCount.setText(String.format("（还可设置%d件在商铺首页展示）", response.getTimesLeft()));
    }

    /**
     * Replaces mRequest with the loaded product and stamps mProductId onto it so addProduct later
     * sends an update. It then fills every view and inflates the action stub for the status.
     * Because a ViewStub can only be inflated once, this must run at most once per screen.
     */
    @Override
    public void showProduct(AddProductRequest request) {
        //1.基本信息
        mLoadingLayout.showContent();
        mRequest = request;
        mRequest.setId(mProductId);
        // The numeric fields are passed through Utils.formatNumber before they are shown or
        // resubmitted.
        mRequest.setMinQuantity(Utils.formatNumber(request.getMinQuantity()));
        mRequest.setPackageC(Utils.formatNumber(request.getPackageC()));
        mRequest.setPackageM(Utils.formatNumber(request.getPackageM()));
        mRequest.setPackageV(Utils.formatNumber(request.getPackageV()));
        mTvProductAddCategory.setText(request.getSysCateName());
        if(request.getProdTypes() != null && request.getProdTypes().size() > 0){
            String typeNames = "";
            for(ProdType prodType : request.getProdTypes()){
                // Each name is followed by a comma and the last one is cut off: types A and B give
                // "A,B," and then "A,B".
                typeNames += prodType.getTypeName() + ",";
            }
            mTvProductType.setText(typeNames.substring(0, typeNames.length() - 1));
        }
        if (!TextUtils.isEmpty(request.getVideo())) {
            List<Picture> list = request.getPic();
            Picture picture = new Picture();
            picture.setVideo(true);
            picture.setP(request.getVideo());
            // The video is put at index 0 of the loaded picture list, keeping the video-first
            // order the rest of the screen expects, and mHasPickVideo makes chooseImage skip the
            // popup.
            list.add(0, picture);
            mChooseImageLayout.replacePictures(list);
            mHasPickVideo = true;
            mRequest.setVideo(request.getVideo());
        } else {
            mChooseImageLayout.replacePictures(request.getPic());
        }
        mTvProductAddName.setText(request.getName());
        mEtProductAddModel.setText(request.getModel());
        mTvProductAddSize.setText(request.getMeasure());
        // A template is always created here, so the freight check in addProduct passes for a
        // loaded product even when it uses no named template.
        transportTemplate = new TransportTemplate();
        transportTemplate.setFid(String.valueOf(request.getFreightId()));
        // -1 means the buyer pays and 0 means free shipping; any other id is a template, shown by
        // its name or by a generic label when the name is empty.
        switch (request.getFreightId()){
            case -1:
                //买家承担
                mTvTransportation.setText(getResources().getString(R.string.buyer_to_pay));
                break;
            case 0:
                //包邮
                mTvTransportation.setText(getResources().getString(R.string.free_shipping));
                break;
            default:
                //运费模板
                if(TextUtils.isEmpty(request.getFreightName())){
                    mTvTransportation.setText(getResources().getString(R.string.use_transportation_template));
                }else {
                    mTvTransportation.setText(request.getFreightName());
                }
                transportTemplate.setFname(request.getFreightName());
                break;
        }
        // A source type other than 1 or 2 leaves the default custom selection in place.
        if (request.getSourceType() == 1) {
            mRbProductAddStock.setChecked(true);
        } else if (request.getSourceType() == 2) {
            mRbProductAddCustom.setChecked(true);
        }
        // Only a filled or empty marker is shown; the text itself stays in the request for the
        // description screen.
        if(TextUtils.isEmpty(request.getDesc())){
            mTvProductDescText.setText("");
        }else{
            mTvProductDescText.setText("已填写");
        }
        //2.其他信息
        mTvProductAddPrice.setText(formatPrice(request.getPriceGrads()));
        mTvProductPackage.setText(request.getPackageInfo());
        // A private product is always shown as not main, whatever the server's main flag says.
        if (request.getStatus() != 2) {
            // 1	公开 2私密 0下架
            if (request.isMainSell()) {
                mCbProductMain.setChecked(true);
            }else{
                mCbProductMain.setChecked(false);
            }
        }else{
            mCbProductMain.setChecked(false);
        }
        //无论私密还是公开  都要有上下架功能
        if (request.getStatus() == 2 || request.getStatus() == 1) {
            //公开改为私密，私密改为公开
            mVsProductUpdate.inflate();
            mLLProductDelete = findViewById(R.id.ll_product_update_delete);
            mLLProductOut = findViewById(R.id.ll_product_update_out);
            mLLProductChangeStatus = findViewById(R.id.ll_product_update_change);
            mLLProductDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //执行产品删除逻辑操作
                    showDeleteDialog();
                }
            });
            mLLProductOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //下架产品
                    showSoldOutDialog();
                }
            });
            // Reads the status at click time, so once showToPrivateSuccess or showToPublicSuccess
            // has updated mRequest, the same button offers the opposite change.
            mLLProductChangeStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断当前的产品状态，并执行对应的逻辑：1	公开 2私密 0下架
                    if (mRequest != null) {
                        if (mRequest.getStatus() == 2) {
                            //显示对话框转至公开
                            showToPublicDialog();
                        } else if (mRequest.getStatus() == 1) {
                            //显示对话框转至私密
                            showToPrivateDialog();
                        }
                    }
                }
            });

            // The cast requires the view with id ll_product_update_change to be a TextView in the
            // inflated layout.
            if (request.getStatus() == 2) {
                ((TextView) mLLProductChangeStatus).setText("转为公开");
            } else if (request.getStatus() == 1){
                ((TextView) mLLProductChangeStatus).setText("转为私密");
            }

        } else if (request.getStatus() == 0) {
            mVsProductPutAway.inflate();
            mLLProductDelete = findViewById(R.id.ll_product_update_delete);
            mLLProductPutAway = findViewById(R.id.ll_product_putaway);
            mLLProductDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //删除
                    showDeleteDialog();
                }
            });
            // Put-away goes straight to the presenter with no confirmation dialog, unlike delete
            // and sold-out.
            mLLProductPutAway.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //上架->公开上架
                    ((AddProductPresenter) mPresenter).putAwayProduct(mProductId);
                }
            });
        }
    }


    /**
     * Posts ProductChangedEvent for other screens and closes without setting a result.
     */
    @Override
    public void addProductSuccess() {
        EventBus.getDefault().post(new ProductChangedEvent());
        finish();
    }

    /**
     * Leaves the form as it is, so the user can correct it and submit again.
     */
    @Override
    public void addProductFailed() {

    }

    /**
     * RESULT_OK is set so a caller that used the request-code start overload can tell that the
     * product changed.
     */
    @Override
    public void updateProductSuccess() {
        EventBus.getDefault().post(new ProductChangedEvent());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void updateProductFailed() {

    }


    /**
     * Shared by the back key and the navigation arrow; the positive button has no listener and
     * only dismisses, while the negative button finishes and drops all input.
     */
    @Override
    public void showCancelDialog() {
        String msg;
        if (TextUtils.isEmpty(mProductId)) {
            msg = "确认放弃新增产品?";
        } else {
            msg = "确认放弃编辑产品？";
        }
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("继续", null)
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * Deletes by mProductId, so it is only meaningful from the edit-mode stubs that call it.
     */
    @Override
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除该产品？")
                .setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AddProductPresenter) mPresenter).deleteProduct(mProductId);
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }

    /**
     * Posts RefreshProductEvent instead of the ProductChangedEvent that the save paths post, then
     * closes.
     */
    @Override
    public void showDeleteSuccess() {
        ToastUtils.showShortToast(this, "成功删除该产品");
        EventBus.getDefault().post(new RefreshProductEvent());
        finish();
    }


    @Override
    public void showSoldOutDialog() {
        // Sold-out needs confirmation; closing the dialog leaves the product unchanged.
        new AlertDialog.Builder(this)
                .setMessage("确认下架该产品？")
                .setPositiveButton("确认下架", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AddProductPresenter) mPresenter).soldOutProduct(mProductId);
                    }
                })
                .setNegativeButton("关闭", null)
                .show();
    }


    /**
     * After a product is taken off the shelf the screen closes, because its stub no longer fits
     * the new status.
     */
    @Override
    public void showSoldOutSuccess() {
        ToastUtils.showShortToast(this, "成功下架该产品");
        EventBus.getDefault().post(new RefreshProductEvent());
        finish();
    }

    @Override
    public void showToPrivateDialog() {
        new AlertDialog.Builder(this)
                .setMessage("确认转移为私密产品吗？")
                .setPositiveButton("转为私密", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AddProductPresenter) mPresenter).toPrivate(mProductId);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    /**
     * Closes after a put-away, just as after sold-out and delete, and posts the same refresh
     * event.
     */
    @Override
    public void showPutAwaySuccess() {
        ToastUtils.showShortToast(this, "上架成功");
        EventBus.getDefault().post(new RefreshProductEvent());
        finish();
    }

    /**
     * Adds a full-screen image view straight to the window manager, on top of the activity,
     * choosing the add or edit guide image by mode. The first touch removes it, and returning
     * false lets that touch event continue.
     */
    @Override
    public void showGuideView() {
        final View view = new View(this);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getWindowManager().removeView(view);
                return false;
            }
        });
        if (TextUtils.isEmpty(mProductId)) {
            view.setBackgroundResource(R.drawable.add_product_guide);
        } else {
            view.setBackgroundResource(R.drawable.edit_product_guide);
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION,
                0x10000000, PixelFormat.TRANSPARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindowManager().addView(view, layoutParams);
    }

    /**
     * The screen stays open, so the local status and the button label are updated to match the
     * product's new private state.
     */
    @Override
    public void showToPrivateSuccess() {
        ToastUtils.showShortToast(this, "成功转为私密产品");
        EventBus.getDefault().post(new RefreshProductEvent());
        mRequest.setStatus(2);
        ((TextView) mLLProductChangeStatus).setText("转为公开");
    }

    @Override
    public void showToPublicDialog() {
        new AlertDialog.Builder(this)
                .setMessage("确认产品转移为公开上架吗？")
                .setPositiveButton("公开上架", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AddProductPresenter) mPresenter).toPublic(mProductId);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Mirrors showToPrivateSuccess: status becomes 1 and the button now offers to make the product
     * private.
     */
    @Override
    public void showToPublicSuccess() {
        ToastUtils.showShortToast(this, "成功转为公开上架");
        EventBus.getDefault().post(new RefreshProductEvent());
        mRequest.setStatus(1);
        ((TextView) mLLProductChangeStatus).setText("转为私密");
    }


    @Override
    public void uploadImageSuccess(List<Picture> pictureList) {
        //只保存图片
        mChooseImageLayout.addPictures(pictureList);
    }

    /**
     * 查询是否要加水印
     */
    @Override
    public boolean getWaterMarkState() {
        // False until queryIsExistWaterMarkSuccess stores the reply of the query started in
        // doAction.
        return existWaterMarker;
    }

    @Override
    public void queryIsExistWaterMarkSuccess(boolean isExist) {
        existWaterMarker = isExist;
    }

    /**
     * 上传视频成功
     */
    @Override
    public void uploadVideoSuccess(Picture picture, String realPath) {
        // The request keeps the uploaded path, while the tile is added at index 0 only when no
        // video exists yet; a later upload changes the path without adding a second tile.
        mRequest.setVideo(realPath);
        List<Picture> temp = new ArrayList<>();
        temp.addAll(mChooseImageLayout.getPictures());
        if (!mHasPickVideo) {
            temp.add(0, picture);
            mHasPickVideo = true;
        }
        mChooseImageLayout.replacePictures(temp);
    }

    /**
     * While no video is present the user chooses between image and video; once one exists the
     * picker goes straight to images, which keeps the screen at a single video.
     */
    @Override
    public void chooseImage() {
        if (!mHasPickVideo) {
            if (mPickPicturePopWin != null) {
                if (mPickPicturePopWin.isShowing()) {
                    // Dismissing first means a tap while the popup is already open shows it again
                    // in place instead of stacking it.
                    mPickPicturePopWin.dismiss();
                }
                mPickPicturePopWin.showAsDropDown(mToolBar);
            }
        } else {
            pickPictureByMimeType(PictureMimeType.ofImage());
        }
    }

    /**
     * Asks for storage and camera access, then opens the gallery; the single boolean is true only
     * when all three are granted. Image slots are max minus current tiles (a max of 9 with 4 tiles
     * allows 5, the video tile included), a video is limited to 1, and only videos are compressed.
     * The selection returns under REQUEST_CODE_IMAGE.
     */
    private void pickPictureByMimeType(final int mimeType) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                         Manifest.permission.READ_EXTERNAL_STORAGE,
                         Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            //判断权限通过，执行后续逻辑
                            int pictureCount = mChooseImageLayout.getMaxCount() - mChooseImageLayout.getPicturesCount();
                            if (mimeType == PictureMimeType.ofVideo()) {
                                //视频默认1
                                pictureCount = 1;
                            }
                            boolean compress = mimeType == PictureMimeType.ofVideo();
                            PictureSelector
                                    .create(mActivity)
                                    .openGallery(mimeType) //全部 图片 视频
                                    .maxSelectNum(pictureCount)// 最大图片选择数量 int
                                    .imageSpanCount(4)// 每行显示个数 int
                                    .selectionMode(2) // 多选
                                    .compressGrade(3)// luban压缩档次
                                    .isCamera(true)// 是否显示拍照按钮 true or false
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .compress(compress)// 是否压缩 true or false
                                    .videoQuality(1)// 视频录制质量 0 or 1 int  0：低质量 1：高质量
                                    .limitDuration(10, "请上传10秒以内的视频～")
                                    .recordVideoSecond(10) //最多10秒
                                    .forResult(REQUEST_CODE_IMAGE);//结果回调onActivityResult code
                        } else {
                            ToastUtils.showShortToast(AddProductActivity.this, "未授权，请在手机设置中允许西南购使用");
                        }
                    }
                });
    }

    /**
     * Uses the deepest level that is set, checking 3, then 2, then 1: with level 3 null and level
     * 2 set, level 2's id is stored. The label comes from the event's toString, not from the
     * chosen level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategorySelected(CategoryEvent event) {
        if (event != null) {
            GetSysLabelResponse category = event.getLevel3();
            if (category == null) {
                category = event.getLevel2();
            }
            if (category == null) {
                category = event.getLevel1();
            }
            mTvProductAddCategory.setText(event.toString());
            mRequest.setSysCateId(String.valueOf(category.getV()));
        }
    }

    /**
     * Stores the unit and price steps from the price screen and shows only a summary label made by
     * formatPrice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductPriceSetEvent(ProductPriceEvent event) {
        if (event != null) {
            mRequest.setPriceType(event.getUnit());
            mRequest.setPriceGrads(event.getPriceSteps());
            mTvProductAddPrice.setText(formatPrice(event.getPriceSteps()));
        }
    }

    /**
     * Goes through the same confirmation as the navigation arrow instead of finishing straight
     * away.
     */
    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    /**
     * Empty grads give an empty label; grads that contain the substring "-1" anywhere, such as
     * "-1", show the negotiable-price text; anything else shows that a price is set.
     */
    private String formatPrice(String priceGrads) {
        String price;
        if (TextUtils.isEmpty(priceGrads)) {
            price = "";
        } else {
            if (priceGrads.contains("-1")) {
                price = "价格面议";
            } else {
                price = "已设置价格";
            }
        }
        return price;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens are ignored, leaving both the views and the request as they
        // were.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case REQUEST_CODE_EDIT_NAME:
                    String name = data.getStringExtra("value");
                    mTvProductAddName.setText(name);
                    mRequest.setName(name);
                    break;
                case REQUEST_CODE_EDIT_DESC:
                    String desc = data.getStringExtra("value");
                    if (TextUtils.isEmpty(desc)) {
                        mTvProductDescText.setText("");
                    } else {
                        mTvProductDescText.setText("已填写");
                    }
                    mRequest.setDesc(desc);
                    break;
                // The package screen returns four separate extras; once they are stored,
                // getPackageInfo builds the summary shown on the row.
                case REQUEST_CODE_PACKAGE:
                    String v = data.getStringExtra("V");
                    String m = data.getStringExtra("M");
                    String c = data.getStringExtra("C");
                    String u = data.getStringExtra("UNIT");
                    mRequest.setPackageV(v);
                    mRequest.setPackageM(m);
                    mRequest.setPackageC(c);
                    mRequest.setPackageCUnit(u);
                    mTvProductPackage.setText(mRequest.getPackageInfo());
                    break;
                case REQUEST_CODE_MEASURE:
                    String measure = data.getStringExtra("MEASURE");
                    mTvProductAddSize.setText(measure);
                    mRequest.setMeasure(measure);
                    break;
                // Scans the selection in order; the first video found is compressed to
                // mTempVideoPath and uploaded, and the return skips any other items and the image
                // upload. With no video, all paths are uploaded in one batch.
                case REQUEST_CODE_IMAGE:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> pathList = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        if (PictureMimeType.isVideo(localMedia.getPictureType())) {
                            //选了视频则只上传视频
                            ((AddProductPresenter) mPresenter).compressAndUploadVideo(localMedia.getPath(), mTempVideoPath);
                            return;
                        }
                        pathList.add(localMedia.getPath());
                    }
                    ((AddProductPresenter) mPresenter).uploadImages(pathList);
                    break;
                case REQUEST_CODE_SEARCH_CATEGORY:
                    // A null result leaves the previous category text and id as they were.
                    CategoryResponse response = (CategoryResponse) data.getSerializableExtra("key_search_category");
                    if (response != null) {
                        mTvProductAddCategory.setText(response.getSysCateName());
                        mRequest.setSysCateId(response.getSysCateId());
                    }
                    break;
                case REQUEST_CODE_CHOOSE_TYPE:
                    //选择产品类型
                    ArrayList<ProductType> types = (ArrayList<ProductType>) data.getSerializableExtra("key_product_type_list");
                    String typeNames = "";
                    List<ProdType> list = new ArrayList<>();
                    if(types != null && types.size() > 0){
                        for(ProductType productType : types){
                            typeNames += productType.getName() + ",";
                            ProdType prodType = new ProdType();
                            prodType.setTypeId(productType.getId());
                            prodType.setTypeName(productType.getName());
                            list.add(prodType);
                        }
                        // Same join as in showProduct: "A,B," is trimmed to "A,B". With no types
                        // chosen the text is cleared.
                        mTvProductType.setText(typeNames.substring(0, typeNames.length() - 1));
                    } else {
                        mTvProductType.setText("");
                    }
                    //这里可能没有选择产品类型，就为空
                    mRequest.setProdTypes(list);
                    break;
                case REQUEST_CODE_CHOOSE_TRANSPORTATION:
                    // A missing extra defaults to -1 and is treated as buyer-pays; a value outside
                    // -1, 0 and 1 clears the label but leaves the template and freight id
                    // unchanged.
                    int transportionType = data.getIntExtra("transportionType", -1);
                    String transportation = "";
                    switch (transportionType){
                        case -1:
                            // For -1 and 0 a bare template holding only the id is built, so
                            // addProduct's freight check passes.
                            mRequest.setFreightId(transportionType);
                            transportTemplate = new TransportTemplate();
                            transportTemplate.setFid(String.valueOf(mRequest.getFreightId()));
                            transportation = getResources().getString(R.string.buyer_to_pay);
                            break;
                        case 0:
                            mRequest.setFreightId(transportionType);
                            transportTemplate = new TransportTemplate();
                            transportTemplate.setFid(String.valueOf(mRequest.getFreightId()));
                            transportation = getResources().getString(R.string.free_shipping);
                            break;
                        case 1:
                            // A template choice replaces the whole template, and its fid must be
                            // an integer string, for example "37" gives freightId 37.
                            transportTemplate = (TransportTemplate) data.getSerializableExtra("template");
                            mRequest.setFreightId(Integer.parseInt(transportTemplate.getFid()));
                            if(TextUtils.isEmpty(transportTemplate.getFname())){
                                transportation = getResources().getString(R.string.use_transportation_template);
                            }else{
                                transportation = transportTemplate.getFname();
                            }
                            break;
                    }
                    mTvTransportation.setText(transportation);
                    break;
            }
        }
    }
}
