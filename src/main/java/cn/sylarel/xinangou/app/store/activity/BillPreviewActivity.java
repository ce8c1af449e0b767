/*
 * Shows a bill preview by loading a server-supplied image URL into a WebView, and lets the user
 * save that image to the album, share the image or PDF link, edit shop contact info, or open
 * clause settings. doAction shows the loading dialog and asks the presenter for paths, and the
 * presenter answers through showPDFpath, which loads the page and arms a 20-second timeout. Every
 * share request first sets choosePDF and then calls getShareInfo, and showShareDialog reads that
 * flag when the presenter answers, so the flag must be set before the request. A RePreviewEvent
 * from the event bus, or a result from the contact screen, restarts the same load.
 */
package cn.sylarel.xinangou.app.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.xinangou.app.store.R;
import cn.sylarel.xinangou.app.store.dialog.PreviewDialog;
import cn.sylarel.xinangou.app.store.model.event.RePreviewEvent;
import cn.sylarel.xinangou.app.store.model.event.SelectEvent;
import cn.sylarel.xinangou.app.store.model.response.PDFpath;
import cn.sylarel.xinangou.app.store.presenter.BillPreviewContract;
import cn.sylarel.xinangou.app.store.presenter.BillPreviewPresenter;
import cn.sylarel.xinangou.app.store.uitls.BitmapUtils;
import cn.sylarel.xinangou.app.store.uitls.PreferencesUtil;
import cn.sylarel.xinangou.lib.base.BaseActivity;
import cn.sylarel.xinangou.lib.base.http.BaseSubscriber;
import cn.sylarel.xinangou.lib.base.http.SchedulersCompat;
import cn.sylarel.xinangou.lib.base.manager.FileManager;
import cn.sylarel.xinangou.lib.base.manager.ShopManager;
import cn.sylarel.xinangou.lib.base.model.response.ShareInfoResult;
import cn.sylarel.xinangou.lib.base.utils.Routers;
import cn.sylarel.xinangou.lib.base.widgets.MaterialToolBar;
import cn.sylarel.xinangou.lib.share.ShareBottomDialog;
import cn.sylarel.xinangou.lib.share.ShareInfo;
import cn.sylarel.xinangou.lib.statistics.AnalyticsManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

public class BillPreviewActivity extends BaseActivity<BillPreviewPresenter> implements BillPreviewContract.View, View.OnClickListener {
    private static final String KEY_BILL_ID = "billId";

    private MaterialToolBar mToolBar;
    private ImageView mIvClose;
    private LinearLayout mLlTips;
    private WebView mWebView;
    private Button mBtnSave;
    private Button mBtnSend;
    private Button mBtnSet;
    private Button mBtnPrint;
    /**
     * Starts as an empty object rather than null, so onClick can call its getters before
     * showPDFpath replaces it with the presenter's answer.
     */
    private PDFpath mPDFpath = new PDFpath();
    /**
     * Request code for the contact screen; onActivityResult only reloads when the result carries
     * this code.
     */
    private static int REQUEST_CONTACT = 100;
    private PreviewDialog mPreviewDialog;
    private LinearLayout webParentView;
    /**
     * Chooses which path goes into the share link: true puts the PDF path in, false puts the image
     * path in.
     */
    private boolean choosePDF = false;
    private String mBillId = "";

    /**
     * The bill id travels under KEY_BILL_ID and is read back in getExtras, then used for every
     * presenter call.
     */
    public static void start(Activity activity, String billId) {
        Intent intent = new Intent(activity, BillPreviewActivity.class);
        intent.putExtra(KEY_BILL_ID, billId);
        activity.startActivity(intent);
    }

    @Override
    protected BillPreviewPresenter initPresenter() {
        return new BillPreviewPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill_preview;
    }

    @Override
    protected void assignViews() {
        mLlTips = findViewById(R.id.ll_bill_preview_modify_info_tips);
        mWebView = findViewById(R.id.wv_bill_preview);
        mBtnSave = findViewById(R.id.btn_bill_preview_save_to_album);
        mBtnSend = findViewById(R.id.btn_bill_preview_send_to_customer);
        // This second lookup overwrites mWebView, so the view with id iv_bill_preview is the one
        // configured, loaded and detached below.
        mWebView = findViewById(R.id.iv_bill_preview);
        mToolBar = findViewById(R.id.toolbar);
        mIvClose = findViewById(R.id.iv_bill_preview_close);
        mBtnSet = findViewById(R.id.btn_billing_preview_set);
        mBtnPrint = findViewById(R.id.btn_billing_preview_print);
        mPreviewDialog = new PreviewDialog(this);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setBlockNetworkImage(false);
        // The parent is kept so that the WebView can be detached on failure and attached again in
        // showPDFpath once getParent() returns null.
        webParentView = (LinearLayout) mWebView.getParent();
        // Both the older and the request-based error callbacks detach the WebView and show a toast
        // asking the user to preview again.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webParentView.removeAllViews();
                ToastUtils.showShortToast(BillPreviewActivity.this,"资源加载失败，请重新预览");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                webParentView.removeAllViews();
                ToastUtils.showShortToast(BillPreviewActivity.this,"资源加载失败，请重新预览");
            }
        });
        // The tips bar stays hidden once the user has closed it, because the close button stores
        // this preference flag.
        if (PreferencesUtil.getClosePreviewSetting(BillPreviewActivity.this, "key_preview_tips_state")) {
            mLlTips.setVisibility(View.GONE);
        } else {
            mLlTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void registerListeners() {
        mLlTips.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnSet.setOnClickListener(this);
        mBtnPrint.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing extra leaves mBillId null, and that null is then passed to the presenter.
        mBillId = extras.getString(KEY_BILL_ID);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void doAction() {
        mPreviewDialog.autoShow();
        mPresenter.getPDFpath(mBillId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_billing_preview_set:
                // Opens the clause settings route from the last loaded response; before the first
                // response it reads from the empty PDFpath.
                Routers.open(mPDFpath.getClauseUrl(), this);
                break;
            case R.id.btn_billing_preview_print:
                // Print skips the format choice and requests share info with the PDF flag set.
                choosePDF = true;
                mPresenter.getShareInfo(mBillId);
                break;
            case R.id.ll_bill_preview_modify_info_tips:
                // Without a shop the user is routed to quick shop creation; otherwise the contact
                // screen opens for a result so the preview can reload afterwards.
                if (!ShopManager.getInstance().checkShopExists()) {
                    Routers.open("sylarel://makeShopQuick", mContext);
                } else {
                    Intent intent = new Intent(this, StoreDataContactActivity.class);
                    startActivityForResult(intent, REQUEST_CONTACT);
                    AnalyticsManager.onEvent(this, "kdb_openbill_preview_fix");
                }
                break;
            case R.id.iv_bill_preview_close:
                PreferencesUtil.setClosePreviewSetting(BillPreviewActivity.this, "key_preview_tips_state");
                mLlTips.setVisibility(View.GONE);
                break;
            case R.id.btn_bill_preview_save_to_album:
                // Saving only starts once an image path has been loaded.
                if (!TextUtils.isEmpty(mPDFpath.getPicPath())) {
                    AnalyticsManager.onEvent(this, "kdb_openbill_preview_save");
                    saveImage(mPDFpath.getPicPath());
                }
                break;
            case R.id.btn_bill_preview_send_to_customer:
                if (!TextUtils.isEmpty(mPDFpath.getPdfPath())) {
                    AnalyticsManager.onEvent(this, "kdb_openbill_preview_share");
                    // The flag is reset here because a previous print or PDF selection may have
                    // left it true.
                    choosePDF = false;
                    mPresenter.getShareInfo(mBillId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code RESULT_OK and result code 101 both show the loading dialog and reload the
        // paths after a 500 ms delay.
        if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
            mPreviewDialog.autoShow();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getPDFpath(mBillId);
                }
            }, 500);
        } else if (requestCode == REQUEST_CONTACT && resultCode == 101) {
            mPreviewDialog.autoShow();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresenter.getPDFpath(mBillId);
                }
            }, 500);
        }
    }

    @Override
    public void showPDFpath(PDFpath path) {
        // Stores the paths for the save, share and settings buttons, and then shows only the image
        // path in the WebView.
        mPDFpath = path;
        // A previous error or timeout may have detached the WebView, so it is re-attached before
        // loading.
        if (mWebView.getParent() == null) {
            webParentView.addView(mWebView);
        }
        mWebView.loadUrl(mPDFpath.getPicPath());
        // After 20 s, a page still below 100% progress counts as failed: for example, at 80% the
        // dialog closes, the WebView is detached and a toast asks for a new preview. At 100% only
        // the dialog closes.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView.getProgress() < 100) {
                    mPreviewDialog.dismiss();
                    webParentView.removeAllViews();
                    ToastUtils.showShortToast(BillPreviewActivity.this,"资源加载失败，请重新预览");
                } else {
                    mPreviewDialog.dismiss();
                }
            }
        }, 20000);
        // At 100% progress the dialog is asked to close itself, and a forced dismiss follows after
        // 2 s if it is still showing.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mPreviewDialog.autoDismiss();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPreviewDialog.isShow()) {
                                mPreviewDialog.dismiss();
                            }
                        }
                    }, 2000);
                }

            }
        });
    }

    @Override
    public void showShareDialog(ShareInfoResult shareInfoResult) {
        // The returned link is a template with {pdf} and {img} placeholders: the chosen one gets
        // the URL-encoded path and the other becomes empty. For example, with choosePDF true,
        // "…?pdf={pdf}&img={img}" becomes "…?pdf=<encoded pdf path>&img=". If encoding throws, the
        // title URL stays unset.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(shareInfoResult.getTitle());
        try {
            if (choosePDF) {
                shareInfo.setTitleUrl(shareInfoResult.getLink().replace("{pdf}", URLEncoder.encode(mPDFpath.getPdfPath(), "utf-8")).replace("{img}", ""));
            } else {
                shareInfo.setTitleUrl(shareInfoResult.getLink().replace("{img}", URLEncoder.encode(mPDFpath.getPicPath(), "utf-8")).replace("{pdf}", ""));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        shareInfo.setText(shareInfoResult.getContent());
        shareInfo.setImageUrl(shareInfoResult.getPic());
        if (choosePDF) {
            // The PDF share sheet adds a hint telling the user to share to WeChat and then
            // download and print from a computer.
            ShareBottomDialog.newInstance(shareInfo, true, "请分享至微信，用电脑下载打印").show(getSupportFragmentManager());
        } else {
            ShareBottomDialog.newInstance(shareInfo, true).show(getSupportFragmentManager());
        }
        AnalyticsManager.onEvent(this, "kdb_openbill_preview_share_wechat");
    }

    @Override
    public void showPDFError() {
        mPreviewDialog.dismiss();
    }

    /**
     * Runs two mapping steps and then applies the project's IO scheduler transformer. The first
     * step fetches the image through Glide at original size with a blocking get(), and the second
     * writes it as a UUID-named .jpg in the download directory. The resulting path, or null,
     * reaches onNext as a toast.
     */
    private void saveImage(String path) {
        Observable.just(path)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String path) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = Glide.with(BillPreviewActivity.this).asBitmap().load(path).
                                    submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        } catch (Exception e) {
                            // a failed download leaves bitmap null
                        }
                        return bitmap;
                    }
                })
                .map(new Func1<Bitmap, String>() {
                    @Override
                    public String call(Bitmap bitmap) {
                        String result = null;
                        File saveFile = new File(FileManager.getInstance().getDownloadDir(), UUID.randomUUID().toString() + ".jpg");
                        // On success the media scanner is asked to index the file so it shows in
                        // the album; on failure the file is deleted and null is returned.
                        if (BitmapUtils.saveBitmap(bitmap, saveFile)) {
                            try {
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            result = saveFile.getAbsolutePath();
                        } else {
                            saveFile.delete();
                        }
                        return result;
                    }
                })
                .compose(SchedulersCompat.<String>applyIoSchedulers())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        // An empty or null path means the download or the write failed.
                        if (TextUtils.isEmpty(s)) {
                            ToastUtils.showShortToast(BillPreviewActivity.this, "保存失败");
                        } else {
                            ToastUtils.showShortToast(BillPreviewActivity.this, "图片保存到" + s);
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rePreview(RePreviewEvent event) {
        mPreviewDialog.autoShow();
        mPresenter.getPDFpath(mBillId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelected(SelectEvent event) {
        // The event type's string value "PDF" selects the PDF link, and any other value selects
        // the image link; share info is then requested with that choice.
        if (event.getType().toString().equals("PDF")) {
            AnalyticsManager.onEvent(this, "kdb_openbill_preview_share_pdf");
            choosePDF = true;
        } else {
            AnalyticsManager.onEvent(this, "kdb_openbill_preview_share_img");
            choosePDF = false;
        }
        mPresenter.getShareInfo(mBillId);
    }
}
