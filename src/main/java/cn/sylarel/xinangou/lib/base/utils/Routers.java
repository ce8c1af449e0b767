package cn.sylarel.xinangou.lib.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lzh.nonview.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a link: a route of a bundle ("sylarel://host?query"), whose query parameters reach the
 * screen as String extras, or a web address, which the router hands on to the host.
 */
public final class Routers {

    private Routers() {
    }

    public static void open(String url, Context context) {
        Router.create(url).open(context);
    }

    /**
     * Opens the image viewer, which lives in another bundle: the host's route sylarel://imagePreview
     * with the urls (String list extra "urls") and the index to show first (int extra "index").
     */
    public static void openImagePreview(Context context, List<String> urls, int index) {
        Intent intent = Router.create("sylarel://imagePreview").getIntent(context);
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("index", index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No viewer on this device: the router drops the link, as open() does.
        }
    }

    /**
     * Stand-in for the chat service, which is not rebuilt here: opens the host's chat route
     * sylarel://session with the chat account id as the query parameter accid.
     */
    public static void openSession(Context context, String accid) {
        open("sylarel://session?accid=" + Uri.encode(accid), context);
    }
}
