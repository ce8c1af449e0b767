/*
 * Stand-in for the router library (com.lzh.nonview.router), which no registry serves. A URL whose
 * scheme, host and path match a registered rule starts that activity, with the query parameters as
 * String extras; any other URL (another bundle's route, a web page) goes out as an ACTION_VIEW
 * intent, as the real router hands it on to the host.
 */
package com.lzh.nonview.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lzh.nonview.router.module.RouteCreator;
import com.lzh.nonview.router.module.RouteMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Router {

    private static final List<RouteCreator> sCreators = new ArrayList<>();

    private final Uri mUri;

    private Router(Uri uri) {
        mUri = uri;
    }

    public static void addRouteCreator(RouteCreator creator) {
        sCreators.add(creator);
    }

    public static Router create(String url) {
        return new Router(Uri.parse(url == null ? "" : url));
    }

    /** The intent this URL opens: a registered activity, or else a view intent for the host. */
    public Intent getIntent(Context context) {
        String key = mUri.buildUpon().clearQuery().fragment(null).build().toString();
        for (RouteCreator creator : sCreators) {
            Map<String, RouteMap> rules = creator.createRouteRules();
            RouteMap rule = rules == null ? null : rules.get(key);
            if (rule != null) {
                Intent intent = new Intent(context, rule.getActivity());
                for (String name : mUri.getQueryParameterNames()) {
                    intent.putExtra(name, mUri.getQueryParameter(name));
                }
                return intent;
            }
        }
        return new Intent(Intent.ACTION_VIEW, mUri);
    }

    public void open(Context context) {
        Intent intent = getIntent(context);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignored) {
            // Nothing on this device handles the URL: the router drops it.
        }
    }
}
