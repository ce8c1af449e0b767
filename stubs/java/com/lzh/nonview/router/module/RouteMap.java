/*
 * Stand-in for the router library (com.lzh.nonview.router), which no registry serves: the rule
 * that one route opens one activity.
 */
package com.lzh.nonview.router.module;

import android.app.Activity;

public class RouteMap {

    private final Class<? extends Activity> mActivity;

    public RouteMap(Class<? extends Activity> activity) {
        mActivity = activity;
    }

    public Class<? extends Activity> getActivity() {
        return mActivity;
    }
}
