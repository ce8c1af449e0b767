package cn.sylarel.xinangou.lib.base.utils;

import android.content.Context;

import com.lzh.nonview.router.Router;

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
}
