package cn.sylarel.xinangou.app.store.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * An HTML editor: a web page whose body the user edits in place. The page reports every change of
 * its body back, so getHtml always gives the current HTML; images are added at the end.
 */
public class RichEditor extends WebView {

    private static final String PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
            + "<style>body{min-height:200px;padding:8px;font-size:15px}img{max-width:100%}</style></head>"
            + "<body contenteditable=\"true\">BODY</body><script>document.body.addEventListener('input',"
            + "function(){editor.onChange(document.body.innerHTML);});</script></html>";
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mHtml;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "editor");
        load();
    }

    public String getHtml() {
        return mHtml;
    }

    public void setHtml(String html) {
        mHtml = html;
        load();
    }

    public void insertImage(String url) {
        String img = "<img src=\"" + TextUtils.htmlEncode(url) + "\" alt=\"\"><br>";
        mHtml = (mHtml == null ? "" : mHtml) + img;
        evaluateJavascript("document.body.insertAdjacentHTML('beforeend','" + img.replace("'", "\\'") + "');", null);
    }

    /** Called by the page, off the main thread, after each edit. */
    @JavascriptInterface
    public void onChange(final String html) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mHtml = html;
            }
        });
    }

    private void load() {
        loadDataWithBaseURL(null, PAGE.replace("BODY", mHtml == null ? "" : mHtml), "text/html", "utf-8", null);
    }
}
